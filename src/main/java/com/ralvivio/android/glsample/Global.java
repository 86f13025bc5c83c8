/*
 * Holds the GL10 handle in a static field so any class can reach it.
 */
package com.ralvivio.android.glsample;

import javax.microedition.khronos.opengles.GL10;

public class Global
{
	public static GL10 gl; // opengl 本体
}

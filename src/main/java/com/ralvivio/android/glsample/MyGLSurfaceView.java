/*
 * A GLSurfaceView subclass that adds nothing beyond the context constructor.
 */
package com.ralvivio.android.glsample;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MyGLSurfaceView extends GLSurfaceView
{
	public MyGLSurfaceView(Context context)
	{
		super(context);
	}
}

/*
 * Converts between degrees and radians; toRad(180) gives π as a float.
 */
package com.ralvivio.android.glsample;

public class Angle {
	public static float toRad(float deg) {
		return (float)(deg / 180.0f * Math.PI);
	}
	public static float toDeg(float rad) {
		return (float)(rad * 180.0f / Math.PI);
	}
}

/*
 * Groups file names with an offset, an axis, a speed and a brake value; the constructor clones the
 * files array.
 */
package com.ralvivio.android.glsample;

public class RoterParam {
	public String[] files;
	public Vector3 offset, axis;
	public float speed, brake;
	
	public RoterParam(String[] files, Vector3 offset, Vector3 axis, float speed, float brake){
		this.files = files.clone();
		this.offset = new Vector3(offset);
		this.axis = new Vector3(axis);
		this.speed = speed;
		this.brake = brake;
	}
}

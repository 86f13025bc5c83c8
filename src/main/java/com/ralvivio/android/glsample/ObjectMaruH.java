/*
 * Places a model-based object at a fixed position with a fixed initial orientation; the other init
 * arguments are ignored, update does nothing, and drawing defers to ObjectModel and then turns off
 * 2D texturing.
 */
package com.ralvivio.android.glsample;

import javax.microedition.khronos.opengles.GL10;

public class ObjectMaruH extends ObjectModel {
	private Vector3 work;
	
	@SuppressWarnings("unused")
	private static final float SIZE = 0.5F;
	
	/**
	 * 初期化
	 */
	public void init(float x, float y, float z, float rootX, float rootY, float rootZ, float stringLen){
		this.pos.set(x, y, z);
		
		//　初期向き
		this.quat.set(1F, 0F, 0F, 0F);
	}
	
	/**
	 * 更新
	 */
	public void update(){

	}
	
	/**
	 * 描画
	 */
	@Override
	public void draw(GL10 gl){
		super.draw(gl);
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}

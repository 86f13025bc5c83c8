/*
 * Particle that keeps the base movement and size but fades out: alpha stays full for the first
 * quarter of its life, then falls linearly to zero, so at life ratio 0.625 it is halved.
 */
package com.ralvivio.android.glsample;

public class ParticleAir extends ParticleBase {

	public void set(ParticleBase val) {
		super.set(val);
	}
	
	@Override
	public void getColor(float[] argb) {
		super.getColor(argb);
		float ratio = lifeRatio();
		if (ratio > 0.25f) {
			float r = (ratio - 0.25f) / 0.75f;	// 寿命の1/4以降はα→0
			argb[3] *= (1.0f - r);
		}
	}

	@Override
	public float getSize() {
		return super.getSize();
	}
	
	@Override
	public ParticleBase clone() {
		ParticleBase res = new ParticleAir();
		res.set(this);
		return res;
	}
}

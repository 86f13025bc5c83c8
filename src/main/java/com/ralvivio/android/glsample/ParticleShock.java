/*
 * Particle that loses 0.005 of y velocity and is damped by 0.98 on each update, keeping its base
 * size; it stays fully opaque for the first half of its life and then fades linearly to zero.
 */
package com.ralvivio.android.glsample;

public class ParticleShock extends ParticleBase {
	
	public void set(ParticleBase val) {
		super.set(val);
	}
	
	@Override
	public void updateSub() {
		final float GRAVITY = 0.005f;
		vel.add(0, -GRAVITY, 0);
		final float FRICTION = 0.98f;
		vel.mul(FRICTION);
	}

	@Override
	public void getColor(float[] argb) {
		super.getColor(argb);
		float ratio = lifeRatio();
		final float RATIO = 0.5f;
		if (ratio > RATIO) {
			// At life ratio 0.75, r = 0.25 / 0.5 = 0.5, so alpha is halved.
			float r = (ratio - RATIO) / (1.0f - RATIO);	// 寿命後半はα→0
			argb[3] *= (1.0f - r);
		}
	}

	@Override
	public float getSize() {
		return super.getSize();
	}
	
	@Override
	public ParticleBase clone() {
		ParticleBase res = new ParticleShock();
		res.set(this);
		return res;
	}
}

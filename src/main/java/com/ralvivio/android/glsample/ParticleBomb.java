/*
 * Particle whose velocity gains 0.002 on y and is then scaled by 0.9 on each update, so it slows
 * quickly; it fades after the first quarter of its life like ParticleAir and grows from half to
 * one and a half times its base size.
 */
package com.ralvivio.android.glsample;

public class ParticleBomb extends ParticleBase {

	public void set(ParticleBase val) {
		super.set(val);
	}
	
	@Override
	public void updateSub() {
		final float GRAVITY = 0.002f;
		vel.add(0, GRAVITY, 0);
		final float FRICTION = 0.9f;
		vel.mul(FRICTION);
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
		float size = super.getSize();
		float ratio = lifeRatio();
		// Linear in life ratio: at 0 the factor is 0.5, at 0.5 it is 0.5 × 2 = 1.0, and near the
		// end it approaches 1.5.
		return size * 0.5f * (1.0f + 2.0f * ratio);	// 0.5→1.5
	}
	
	@Override
	public ParticleBase clone() {
		ParticleBase res = new ParticleBomb();
		res.set(this);
		return res;
	}
}

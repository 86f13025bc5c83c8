/*
 * Base particle: position, per-update velocity, size, RGBA color and a lifetime of span update
 * calls tracked by count. update changes nothing once count reaches span; otherwise it runs the
 * subclass hook updateSub, adds velocity to position and counts the step, and subclasses derive
 * color and size from lifeRatio.
 */
package com.ralvivio.android.glsample;

/**
 * パーティクルに必要なデータ
 */
public class ParticleBase {
	protected Vector3 pos = new Vector3();
	protected Vector3 vel = new Vector3();
	protected float size = 1.0f;
	protected float r = 1.0f, g = 1.0f, b = 1.0f, a = 1.0f;
	protected int span = 0, count = 0;
	
	public void init(
		float x, float y, float z,
		float vx, float vy, float vz,
		float size,
		float r, float g, float b, float a,
		int span
	) {
		pos.set(x, y, z);
		vel.set(vx, vy, vz);
		this.size = size;
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		this.span = span;
		count = 0;
	}
	
	public void update() {
		if (isEnable()) {
			updateSub();
			pos.add(vel);
			count++;
		}
	}
	
	public boolean isEnable() {
		// With span 0 a particle is dead from the start, and update never moves it.
		return span > count;
	}
	
	public float lifeRatio() {
		// Runs from 0 at birth towards 1 at end of life, e.g. count 30 of span 60 gives 0.5; with
		// span 0 the float division gives NaN.
		return (float)count / span;
	}

	public void set(ParticleBase val) {
		pos.set(val.pos);
		vel.set(val.vel);
		size = val.size;
		r = val.r;
		g = val.g;
		b = val.b;
		a = val.a;
		span = val.span;
		// count is reset rather than copied, so a copy or clone starts a fresh life from the
		// source's state.
		count = 0;
	}

	public void updateSub() {
	}

	public void getColor(float[] argb) {
		argb[0] = r;
		argb[1] = g;
		argb[2] = b;
		argb[3] = a;
	}

	public float getSize() {
		return size;
	}
	
	public ParticleBase clone() {
		ParticleBase res = new ParticleBase();
		res.set(this);
		return res;
	}
}

/*
 * Simulates a tethered balloon. Each update applies a constant +Y acceleration, a wind drag and a
 * string constraint, then damps velocity, adds it to pos and refreshes the collision sphere. draw
 * renders the model and then a line from just below the balloon to the string root.
 */
package com.ralvivio.android.glsample;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ObjectBalloon extends ObjectCollision {

	private Vector3 gravity = new Vector3(0.0f, 0.003f, 0.0f);
	private Vector3 vel = new Vector3( 0.0f, 0.0f, 0.0f);
	private Vector3 acc = new Vector3( 0.0f, 0.0f, 0.0f);
	private Vector3 wind = new Vector3(0.01f, 0.0f, 0.0f);

	private Vector3 stringRoot = new Vector3(0.0f, 0.0f, 0.0f);
	private float stringLen = 13.636364f;

	private float frictionAir = 0.03f;

	private Vector3 stringDir = new Vector3();
	private Vector3 work = new Vector3();

	private static final float SIZE = 0.5f;
	private float[] stringVertices = new float[2*3];

	public ObjectBalloon() {
		setCollisionRadius(1.0f);
	}

	public void update() {

		quat.rotateAxis(Vector3.Y_ONE, Angle.toRad(0.5f));

		acc.set(Vector3.ZERO);
		acc.add(gravity);

		// Skipped for zero wind, which has no direction to normalize. The push fades as velocity
		// along the wind nears wind speed: wind 0.01 and velocity 0 give 0.01 * 0.03 = 0.0003.
		if (!wind.equal(Vector3.ZERO)) {
			work.set(wind).normalize();
			float windPow = wind.length();
			float velPow = Vector3.Dot(vel, work);
			float a = (windPow - velPow) * frictionAir;
			work.mul(a);
			acc.add(work);
		}

		// Keep the balloon within the string length
		Vector3.Sub(stringDir, pos, stringRoot);
		float len = stringDir.length();
		// At or past full length, the acceleration and velocity components along the string are
		// cancelled and the overshoot pulls the balloon back. For example, length 14.64 against
		// 13.64 subtracts one unit along the string.
		if (len >= stringLen) {
			stringDir.normalize();
			Vector3.Mul(work, stringDir, Vector3.Dot(acc, stringDir));
			acc.sub(work);
			Vector3.Mul(work, stringDir, Vector3.Dot(vel, stringDir));
			acc.sub(work);
			Vector3.Mul(work, stringDir, (len - stringLen));
			acc.sub(work);
		}

		vel.add(acc);

		vel.mul(1.0f - frictionAir);

		pos.add(vel);

		updateCollision();
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		// After this returns, texturing stays disabled and the vertex array stays enabled.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		stringVertices[0]=pos._x;
		stringVertices[1]=pos._y - SIZE;
		stringVertices[2]=pos._z;
		stringVertices[3]=stringRoot._x;
		stringVertices[4]=stringRoot._y;
		stringVertices[5]=stringRoot._z;

		FloatBuffer polygonVertices = GraphicUtil.makeVerticesBuffer(stringVertices);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, polygonVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glDrawArrays(GL10.GL_LINES,0,2);
	}

	public void init(float x, float y, float z, float rootX, float rootY, float rootZ, float stringLen) {
		pos.set(x, y, z);
		vel.set(Vector3.ZERO);
		acc.set(Vector3.ZERO);
		quat.set(1.0f, 0.0f, 0.0f, 0.0f);

		stringRoot.set(rootX, rootY, rootZ);
		this.stringLen = stringLen;
	}

	public void setWind(Vector3 val) {
		wind.set(val);
	}
}

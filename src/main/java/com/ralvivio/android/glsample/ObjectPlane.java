/*
 * Advances a fixed-wing aircraft by one frame on each update call. Stick inputs, scaled by the
 * rotor factor, rotate the attitude quaternion about the body axes, and the nose is then pulled
 * toward the direction of travel. On the ground at low power the body is eased level in pitch and
 * roll. Thrust, speed-squared lift, gravity and a wind term are summed into acc, which feeds vel
 * and then pos, and pos is clamped between the ground height and ceil_height. The inherited axis,
 * work and workQ fields are rewritten several times per call, so each value holds only until the
 * next step overwrites it.
 */
package com.ralvivio.android.glsample;

/**
 * 飛行機（小）のクラス
 *
 */
public class ObjectPlane extends ObjectPlayer {
    /**
     * Lift is liftRatio times the squared speed, so a speed of 0.5 gives 0.040 * 0.25 = 0.01 of
     * acceleration per frame.
     */
    private float	liftRatio = 0.040f;
	/**
	 * These levelling gains, not Option.flatX or Option.flatZ, scale the ground-levelling
	 * rotations in update.
	 */
	private	float	flatZ = 0.01f;
	private	float	flatX = 0.01f;

	private	Vector3	work1 = new Vector3();
	/**
	 * Scratch vector that holds the nose-correction axis, then the velocity direction used by the
	 * lift step.
	 */
	private Vector3	work2 = new Vector3();

	/**
	 * コンストラクタ
	 */
	public ObjectPlane() {
		// The inherited frictionAir both damps velocity and couples the wind, so halving it also
		// halves the wind's pull.
		frictionAir *= 0.5f;
	}

	@Override
	public void update(float lh, float lv, float rh, float rv, float ceil_height, boolean stable, float rotor) {
		if (Option.saveRotate) {
			workQ.set(quat);
		}

		float	height = HeliParams.Cur().height();

		// With 3D mode off, the throttle stick rv is remapped so that its low end yields zero
		// power.
		float	power = calRotorPower(rv, Option.is3DMode());
		lh *= rotor;
		lv *= rotor;
		rh *= rotor;
		// Below 0.06 the rotor factor is applied a second time, so a rotor value of 0.05 leaves
		// 0.0025 of each stick input.
		if(rotor < 0.06f){
			lh *= rotor;
			lv *= rotor;
			rh *= rotor;
		}

		//ラダー
		axisY.set(Vector3.Y_ONE);
		// The world-space body Y axis must be recomputed from the current quat before each
		// rotation, because each earlier rotation changes it.
		axisY.mul(quat);
		quat.rotateAxis(axisY, Angle.toRad(rotY * lh));

		//エレベータ
		axisX.set(Vector3.X_ONE);
		axisX.mul(quat);
		quat.rotateAxis(axisX, Angle.toRad(-rotX * lv));

		//エルロン
		axisZ.set(Vector3.Z_ONE);
		axisZ.mul(quat);
		// With lockZRot set, roll follows the rudder stick lh at rate rotY instead of the aileron
		// stick.
		if(Option.lockZRot == false) {
			quat.rotateAxis(axisZ, Angle.toRad(-rotZ * rh));
		} else {
			quat.rotateAxis(axisZ, Angle.toRad(-rotY * lh));
		}

		//機首を進行方向へ向ける
		work.set(vel); work.normalize();
		// Aims at the velocity direction tipped slightly downward, so the nose tends to drop
		// toward the flight path.
		work.add(0, -0.1f, 0); work.normalize();
		// The turn axis is perpendicular to both the aim direction and the nose axis, so rotating
		// about it swings the nose toward the aim.
		Vector3.CrossNormal(work2, work, axisZ);

		float dot = Vector3.Dot(work, axisZ);
		// Rounding can push the dot product just past ±1, and acos would then return NaN.
		dot = Math.max(-1.0f, Math.min(dot, 1.0f));
		float rad = (float)Math.acos(dot);

		// Only part of the angle is applied, and it grows with speed: a gap of 0.2 rad at speed
		// 0.5 turns 0.2 * 0.15 * 0.5 = 0.015 rad this frame.
		rad *= 0.15f;
		rad *= vel.length();
		quat.rotateAxis(work2, rad);

		//着地の挙動
		if(power <= 0.06f && pos._y == height) {
			// The exact height match works because the landing clamp at the end of the previous
			// update wrote pos._y = height. Full elevator deflection gives a ratio of 0 and stops
			// the pitch levelling.
			float ratio = 1.0f - Math.abs(lv);
			axisZ.set(Vector3.Z_ONE);
			axisZ.mul(quat);
			axisX.set(Vector3.X_ONE);
			axisX.mul(quat);
			axisY.set(Vector3.Y_ONE);
			axisY.mul(quat);

			// The division by axisZ._y is skipped when it is zero, so the direction is still built
			// without dividing by zero.
			if(axisZ._y != 0.0f) {
				work.set(-axisX._z / axisZ._y, 0, axisX._x / axisZ._y);
			} else {
				work.set(-axisX._z, 0, axisX._x);
			}
			work.normalize();
			work._y = 0.3f;
			work.normalize();

			// Two opposite candidate angles are built. Each one is tried on the copy in workQ, and
			// only the one that leaves the body Y axis more upright (larger world y) is applied to
			// quat.
			float rad1 = (float)Math.atan2(Vector3.Dot(work, axisY), Vector3.Dot(work, axisZ));
			work._x *= -1.0f;
			work._z *= -1.0f;
			float rad2 = (float)Math.atan2(Vector3.Dot(work, axisY), Vector3.Dot(work, axisZ));

			workQ.set(quat).rotateAxis(axisX, flatX * rad1 * ratio);
			work.set(Vector3.Y_ONE).mul(workQ);
			float y1 = work._y;

			workQ.set(quat).rotateAxis(axisX, flatX * rad2 * ratio);
			work.set(Vector3.Y_ONE).mul(workQ);
			float y2 = work._y;


			if(y1 > y2) {
				quat.rotateAxis(axisX, flatX * rad1 * ratio);
			} else {
				quat.rotateAxis(axisX, flatX * rad2 * ratio);
			}

			// At flight levels 0 and 3, roll levelling is always at full strength; at other
			// levels, aileron deflection weakens it.
			if(Option.f_level == 0 ||
			   Option.f_level == 3) {
				ratio = 1.0f;
			} else {
				ratio = 1.0f - Math.abs(rh);
			}
			axisX.set(Vector3.X_ONE);
			axisX.mul(quat);
			// Roll levelling runs only while the wing axis has a vertical component, which also
			// keeps the division below from dividing by zero.
			if(axisX._y != 0.0f) {
				axisY.set(Vector3.Y_ONE);
				axisY.mul(quat);
				axisZ.set(Vector3.Z_ONE);
				axisZ.mul(quat);

				work.set(-axisZ._z / axisX._y, 0, axisZ._x / axisX._y);
				work.normalize();

				rad1 = (float)Math.atan2(Vector3.Dot(work, axisY), Vector3.Dot(work, axisX));

				work._x *= -1.0f;
				work._z *= -1.0f;
				rad2 = (float)Math.atan2(Vector3.Dot(work, axisY), Vector3.Dot(work, axisX));

				workQ.set(quat).rotateAxis(axisZ, -(flatZ * rad1 * ratio));
				work.set(Vector3.Y_ONE).mul(workQ);
				y1 = work._y;

				workQ.set(quat).rotateAxis(axisZ, -(flatZ * rad2 * ratio));
				work.set(Vector3.Y_ONE).mul(workQ);
				y2 = work._y;


				if(y1 > y2) {
					quat.rotateAxis(axisZ, -(flatZ * rad1 * ratio));
				} else {
					quat.rotateAxis(axisZ, -(flatZ * rad2 * ratio));
				}
			}
		}

		//推力
		{
			// Thrust acts along the body's forward axis and resets acc, so every other force this
			// frame is added on top of it.
			acc.set(0,0,propeller * power);
			acc.mul(quat);
		}

		// The squared speed is taken before this frame's acceleration is applied to vel.
		float sp = vel.lengthSq();
		//揚力
		{
			work.set(0, 1.0f, -0.1f);
			work.mul(quat);
			work.normalize();

			work2.set(vel);
			work2.normalize();

			// The lift direction is flipped whenever it leans along the velocity, so lift never
			// pushes the craft forward.
			if( Vector3.Dot(work, work2) > 0.0f)
				work.mul(-1.0f);

			work.mul(liftRatio * sp);
			acc.add(work);
		}

		acc.add(gravity);

		// Moves the velocity component along the wind toward the wind speed. For example, with
		// wind 0.01 along x and no x velocity, it adds 0.01 * frictionAir along x.
		if(!wind.equal(Vector3.ZERO)) {
			work.set(wind);
			work.normalize();
			float ss = wind.length();
			float ds = Vector3.Dot(vel, work);
			float v = (ss - ds) * frictionAir;
			work.mul(v);
			acc.add(work);
		}

		// At or above the ceiling, horizontal acceleration is cancelled for this frame.
		if(pos._y >= ceil_height)
			acc._x = acc._z = 0.0f;

		//移動処理
		vel.add(acc);
		// Damping is applied after acceleration, so each frame keeps (1 - frictionAir) of the new
		// velocity.
		vel.mul(1.0f - frictionAir);
		pos.add(vel);

		//着地
		if(pos._y <= height) {
			// The exact assignment here is what lets the next frame's ground test compare pos._y
			// == height.
			pos._y = height;
			vel._y = 0.0f;
		}

		if(pos._y >= ceil_height) {
			pos._y = ceil_height;
			vel._y = 0.0f;
		}

		// Collision data is refreshed only after pos has reached its final, clamped value for the
		// frame.
		updateCollision();
	}
}

/*
 * Base state for a flying player object: velocity, acceleration, body axes and tuning values. The
 * tuning values are copied from Option's statics when the object is created, so later Option
 * changes reach only players created afterwards. Here update only refreshes collision; ObjectPlane
 * overrides it with the physics and reuses the work and workQ scratch fields.
 */
package com.ralvivio.android.glsample;

public class ObjectPlayer extends ObjectCollision {
	/** 重力 */
	protected Vector3		gravity = new Vector3(0.0f, -Option.gravity, 0.0f);
	/** 速度 */
	public Vector3			vel = new Vector3(0.0f, 0.0f, 0.0f);
	/** 加速度 */
	protected Vector3		acc = new Vector3(0.0f, 0.0f, 0.0f);

	/** 機体軸X(横軸) */
	protected Vector3		axisX = new Vector3(Vector3.X_ONE);
	/** 機体軸Y(縦軸) */
	protected Vector3		axisY = new Vector3(Vector3.Y_ONE);
	/** 機体軸Z(前後軸) */
	protected Vector3		axisZ = new Vector3(Vector3.Z_ONE);

	/** X軸の回転力 */
	protected float			rotX = Option.rotX;
	/** Y軸の回転力 */
	protected float			rotY = Option.rotY;
	/** Z軸の回転力 */
	protected float			rotZ = Option.rotZ;

	/** 自機推力 */
	protected float			propeller = Option.propeller;
	/** 空気抵抗 */
	protected float			frictionAir = Option.frictionAir;
	/** プロペラ停止時の摩擦 */
	protected float			frictionProp = Option.frictionProp;

	/**
	 * Default wind of 0.01 along x until setWind replaces it.
	 */
	protected Vector3		wind = new Vector3(0.01f, 0, 0);
	/**
	 * The fall threshold is stored already multiplied by Define.BASE, so isFall compares it
	 * directly against velocity.
	 */
	protected float			fallSpeed = Option.fallSpeed * Define.BASE;

	protected Vector3		work = new Vector3();
	protected Quaternion	workQ = new Quaternion();

	/**
	 * Places the object at start, clears its motion, and faces it half a turn around world Y.
	 */
	public void init(Vector3 start) {
		pos._x = start._x;
		pos._y = start._y;
		pos._z = start._z;
		vel.set(Vector3.ZERO);
		acc.set(Vector3.ZERO);
		quat.set(1, 0, 0, 0);
		quat.rotateAxis(Vector3.Y_ONE, Angle.toRad(180));	//左右反転
	}

	/**
	 * 機体軸Zを取得
	 * @return	機体軸Z
	 */
	public final Vector3 getAxisZ() {
		// Returns the live field rather than a copy, so a caller that changes it changes this
		// object's axis.
		return axisZ;
	}

	/**
	 * 機体軸Yを取得
	 * @return	機体軸Y
	 */
	public final Vector3 getAxisY() {
		return axisY;
	}

	public void update(float lh, float lv, float rh, float rv, float ceil_height, boolean stable, float rotor) {
		updateCollision();
	}

	public void setWind(Vector3 val) {
		wind.set(val);
	}

	public boolean isFall() {
		// Reports a fall only while the downward speed is above fallSpeed; rising or slow sinking
		// returns false.
		return Vector3.Dot(vel, Vector3.Y_ONE) < -fallSpeed;
	}

	/**
	 * ロータの出力
	 * @param val　スティック値（０～１）
	 * @param mode_3d　3Dモード
	 * @return 出力
	 */
	public float calRotorPower(float val, boolean mode_3d) {
		// Outside 3D mode the stick is rescaled and floored at 0: 0.5 gives 0.33, 1 gives 1, and
		// anything below about 0.254 gives 0.
		if(mode_3d == false)  {
			val = 1.34f * val - 0.34f;
			val = Math.max(0, val);
		}
		return val;
	}
}

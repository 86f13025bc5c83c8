/*
 * Mutable 3D float vector for the GL code. Instance methods change this vector in place and return
 * it, so calls chain, as in v.set(a).sub(b).normalize(). The capitalized static methods write into
 * a caller-supplied out vector and return it, which lets callers reuse objects. Matrix transforms
 * read a 16-float array row by row, taking translation from elements 3, 7 and 11.
 */
package com.ralvivio.android.glsample;

public class Vector3 {
	// 0値とか。
	static public final Vector3 ZERO = new Vector3(0, 0, 0);
	// 1値とか。
	static public final Vector3 ONE = new Vector3(1, 1, 1);
	// X軸1値とか。
	static public final Vector3 X_ONE = new Vector3(1, 0, 0);
	// Y軸1値とか。
	static public final Vector3 Y_ONE = new Vector3(0, 1, 0);
	// Z軸1値とか。
	static public final Vector3 Z_ONE = new Vector3(0, 0, 1);

	// x値とかだよ。
	public float _x;
	// y値とかだよ。
	public float _y;
	// z値とかだよ。
	public float _z;

	/**
	 * コンストラクタ
	 */
	public Vector3() {
		_x = 0.0f;
		_y = 0.0f;
		_z = 0.0f;
	}

	/**
	 * コンストラクタ
	 */
	public Vector3(float x, float y, float z) {
		_x = x;
		_y = y;
		_z = z;
	}

	/**
	 * コンストラクタ
	 */
	public Vector3(Vector3 val) {
		_x = val._x;
		_y = val._y;
		_z = val._z;
	}

	/**
	 * 設定
	 */
	public Vector3 set(Vector3 val) {
		_x = val._x;
		_y = val._y;
		_z = val._z;
		return this;
	}

	/**
	 * 設定
	 */
	public Vector3 set(float x, float y, float z) {
		_x = x;
		_y = y;
		_z = z;
		return this;
	}

	/**
	 * 加算
	 */
	public Vector3 add(Vector3 val) {
		_x += val._x;
		_y += val._y;
		_z += val._z;
		return this;
	}

	/**
	 * 加算
	 */
	public Vector3 add(float x, float y, float z) {
		_x += x;
		_y += y;
		_z += z;
		return this;
	}

	/**
	 * 減算
	 */
	public Vector3 sub(Vector3 val) {
		_x -= val._x;
		_y -= val._y;
		_z -= val._z;
		return this;
	}

	/**
	 * 減算
	 */
	public Vector3 sub(float x, float y, float z) {
		_x -= x;
		_y -= y;
		_z -= z;
		return this;
	}

	/**
	 * 乗算(スカラ)
	 */
	public Vector3 mul(float val) {
		_x *= val;
		_y *= val;
		_z *= val;
		return this;
	}

	/**
	 * 除算(スカラ)
	 */
	public Vector3 div(float val) {
		// Dividing by zero gives infinity or NaN under float rules and throws no exception.
		_x /= val;
		_y /= val;
		_z /= val;
		return this;
	}

	/**
	 * 乗算(4x4行列)
	 */
	public Vector3 mul(float[] mat) {
		return transformCoord(mat);
	}

	/**
	 * 乗算(クォータニオン)
	 */
	public Vector3 mul(Quaternion quat) {
		return transformQuaternion(quat);
	}

	/**
	 * 比較
	 */
	public boolean equal(Vector3 val) {
		// Floats are compared exactly, so values that differ only by rounding count as unequal.
		return ((_x == val._x) && (_y == val._y) && (_z == val._z));
	}

	/**
	 * ノルム
	 */
	public float length() {
		return (float) Math.sqrt(_x * _x + _y * _y + _z * _z);
	}

	/**
	 * ノルム2乗
	 */
	public float lengthSq() {
		// Skips the square root, which is enough when only comparing lengths.
		return _x * _x + _y * _y + _z * _z;
	}

	/**
	 * 正規化
	 */
	public Vector3 normalize() {
		float len = length();
		// A zero vector is left as it is instead of becoming NaN.
		if (len != 0.0f) {
			len = 1.0f / len;
			_x *= len;
			_y *= len;
			_z *= len;
		}
		return this;
	}

	/**
	 * 引数の4x4行列に変換を行う。
	 */
	public Vector3 transformCoord(float[] m) {
		// The locals hold all three results before set, since each row reads the original
		// components. The point is taken with w = 1, and w is not divided out. Example: an
		// identity matrix with m[3] = 5 moves (1,2,3) to (6,2,3).
		final float x = _x * m[0] + _y * m[1] + _z * m[2] + m[3];
		final float y = _x * m[4] + _y * m[5] + _z * m[6] + m[7];
		final float z = _x * m[8] + _y * m[9] + _z * m[10] + m[11];
		set(x, y, z);
		return this;
	}

	/**
	 * 引数の4x4行列に変換を行う。
	 */
	public Vector3 transformNormal(float[] m) {
		// Same rows without the fourth column, so translation has no effect, as a direction needs.
		final float x = _x * m[0] + _y * m[1] + _z * m[2];
		final float y = _x * m[4] + _y * m[5] + _z * m[6];
		final float z = _x * m[8] + _y * m[9] + _z * m[10];
		set(x, y, z);
		return this;
	}

	/**
	 * 引数のクォータニオンに変換を行う。
	 */
	public Vector3 transformQuaternion(Quaternion q) {
		// qv = (v,0)のクォータニオンを作る
		Quaternion v = new Quaternion(0.0f, _x, _y, _z);
		Quaternion res = new Quaternion();
		// v' = Q^-1 v Q
		Quaternion.Conjugate(res, q).mul(v).mul(q);
		// Qv' = (v',0)なのでxyz成分を返せばよい
		set(res._v);

		return this;
	}

	/**
	 * 加算
	 */
	public static Vector3 Add(Vector3 out, Vector3 v1, Vector3 v2) {
		// Every component is computed before set, so out may be the same object as v1 or v2.
		out.set(v1._x + v2._x, v1._y + v2._y, v1._z + v2._z);
		return out;
	}

	/**
	 * 減算
	 */
	public static Vector3 Sub(Vector3 out, Vector3 v1, Vector3 v2) {
		out.set(v1._x - v2._x, v1._y - v2._y, v1._z - v2._z);
		return out;
	}

	/**
	 * 乗算
	 */
	public static Vector3 Mul(Vector3 out, Vector3 v, float r) {
		out.set(v._x * r, v._y * r, v._z * r);
		return out;
	}

	/**
	 * 乗算
	 */
	public static Vector3 Mul(Vector3 out, float r, Vector3 v) {
		// Same result as the other Mul; the scalar may come first or second.
		out.set(v._x * r, v._y * r, v._z * r);
		return out;
	}

	/**
	 * 除算
	 */
	public static Vector3 Div(Vector3 out, Vector3 v, float r) {
		out.set(v._x / r, v._y / r, v._z / r);
		return out;
	}

	/**
	 * 内積
	 */
	public static float Dot(Vector3 val1, Vector3 val2) {
		return val1._x * val2._x + val1._y * val2._y + val1._z * val2._z;
	}

	/**
	 * 外積
	 */
	public static Vector3 Cross(Vector3 out, Vector3 val1, Vector3 val2) {
		// Example: X_ONE × Y_ONE = (0·0−0·1, 0·0−1·0, 1·1−0·0) = (0,0,1), which is Z_ONE.
		out.set(val1._y * val2._z - val1._z * val2._y, // x
				val1._z * val2._x - val1._x * val2._z, // y
				val1._x * val2._y - val1._y * val2._x); // z

		return out;
	}

	/**
	 * 正規化外積
	 */
	public static Vector3 CrossNormal(Vector3 out, Vector3 val1, Vector3 val2) {
		Cross(out, val1, val2);
		// Parallel inputs give a zero cross product, and normalize leaves it zero.
		out.normalize();

		return out;
	}

	/**
	 * 線形補完
	 */
	static public Vector3 Lerp(Vector3 out, Vector3 val1, Vector3 val2, float s) {
		// s = 0 gives val1 and s = 1 gives val2; values outside [0,1] extrapolate.
		out.set(val1._x + (val2._x - val1._x) * s, val1._y + (val2._y - val1._y)
				* s, val1._z + (val2._z - val1._z) * s);
		return out;
	}

	/**
	 * 正規化ベクトル取得
	 */
	static public Vector3 Normalize(Vector3 out, Vector3 val) {
		// Copying first leaves val unchanged, and out may be val itself.
		out.set(val);
		out.normalize();
		return out;
	}
}

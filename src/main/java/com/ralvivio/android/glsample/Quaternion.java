/*
 * Stores a quaternion as a scalar _t and a vector part _v, and builds rotations from an axis and
 * angle or from Y, X and Z angles. These rotations can be combined, interpolated and turned into a
 * 16-float matrix. Instance methods such as set, mul, rotateAxis and slerp change this object and
 * return it for chaining. The capitalized static methods write into a caller-supplied out object
 * and return it.
 */
package com.ralvivio.android.glsample;

public class Quaternion {
	public float _t;
	public Vector3 _v;
	
	/**
	 * Shared instance: since the mutating methods change this in place, calling set, mul,
	 * rotateAxis or slerp on it alters it for every user.
	 */
	public static final Quaternion IDENTITY = new Quaternion(1, 0, 0, 0);
	
	// 引数なしコインストラクタ
	public Quaternion(){
		_t = 1;
		_v = new Vector3(0, 0, 0);
	}
	
	// 要素を指定するコンストラクタ
	public Quaternion(float t, float x, float y, float z){
		_t = t;
		_v = new Vector3(x, y, z);
	}
	
	public Quaternion(float t, Vector3 v){
		_t = t;
		_v = new Vector3(v);
	}

	// 値コピーコンストラクタ
	public Quaternion(Quaternion val){
		_t = val._t;
		_v = new Vector3(val._v);
	}

	public Quaternion set(float t, float x, float y, float z){
		_t=t;
		_v.set(x, y, z);
		return this;
	}
	
	public Quaternion set(Quaternion val){
		_t=val._t;
		_v.set(val._v);
		return this;
	}
	
	public Quaternion mul(Quaternion val){
		float t;
		Vector3 v, v1;
		
		// The new scalar and vector are built in temporaries and stored only at the end, because
		// the vector part still needs the old _t and _v; this also lets val be this object.
		t = _t * val._t - Vector3.Dot(_v, val._v);
		v = new Vector3();
		v1 = new Vector3();
		Vector3.Mul(v, _t, val._v);
		Vector3.Mul(v1, val._t, _v);
		v.add(v1);
		Vector3.Cross(v1, _v, val._v);
		v.add(v1);

		_t=t;
		_v.set(v);
		return this;
	}
	
	public boolean equal(Quaternion val){
		if(_t != val._t) return false;
		if(_v._x != val._v._x || _v._y != val._v._y || _v._z != val._v._z) return false;
		return true;
	}
	
	public float length(){
		return (float)Math.sqrt(_t * _t + _v.lengthSq());
	}
	
	public float lengthSq(){
		return _t * _t + _v.lengthSq();
	}
	
	public Quaternion rotateAxis(Vector3 axis, float rad){
		float _s, c;
		Vector3 _q;
		
		_s = (float)Math.sin(rad * 0.5f);
		c = (float)Math.cos(rad * 0.5f);

		_q = new Vector3();
		// The axis is normalized before scaling by the half-angle sine, so its length does not
		// matter; the steps below are the same product as mul with (c, _q) on the right.
		Vector3.Normalize(_q, axis).mul(_s);

		float t;
		Vector3 v, v1;

		t = _t * c - Vector3.Dot(_v, _q);
		v = new Vector3();
		v1 = new Vector3();
		Vector3.Mul(v, _t, _q);
		Vector3.Mul(v1, c, _v);
		v.add(v1);	//   S * vector.V
		Vector3.Cross(v1, _v, _q);
		v.add(v1);

		_t = t;
		// Unlike mul, _v is replaced by a new object, so a reference taken earlier to _v no longer
		// follows this quaternion.
		_v = v;
		
		return this;
	}

	public Quaternion slerp(Quaternion q2, float ratio){
		double qr, ph, s1, s2;

		qr = _t * q2._t + _v._x * q2._v._x
						+ _v._y * q2._v._y
						+ _v._z * q2._v._z;
		// When the dot product is exactly 1 or -1, this object is returned unchanged. For ratio 0,
		// s1 is 1 and s2 is 0, which leaves this as it was; for ratio 1, s1 is 0 and the result is
		// q2 or its negation.
		if((1.0f - qr * qr) != 0.0){
			ph = Math.acos(qr);
			// For a negative dot product, the angle is taken from the negated dot, which gives π -
			// ph, and q2 is taken negated below so that the shorter arc is followed.
			if((qr < 0.0f) && (ph > Math.PI * 0.5f)){
				ph = Math.acos(-_t * q2._t - _v._x * q2._v._x
						- _v._y * q2._v._y
						- _v._z * q2._v._z);
			}
			s1 = Math.sin((1.0 - ratio) * ph) / Math.sin(ph);
			s2 = Math.sin(ratio * ph) / Math.sin(ph) * ((qr < 0.0f) ? -1.0 : 1.0);
			
			_t = (float)(_t * s1 + q2._t * s2);
			_v._x = (float)(_v._x * s1 + q2._v._x * s2);
			_v._y = (float)(_v._y * s1 + q2._v._y * s2);
			_v._z = (float)(_v._z * s1 + q2._v._z * s2);
		}

		return this;
	}
	
	public static float Dot(Quaternion q1, Quaternion q2){
		// 四元数の内積
		return q1._t * q2._t + Vector3.Dot(q1._v, q2._v);
	}

	public static Quaternion Identity(Quaternion out){
		out.set(1, 0, 0, 0);
		return out;
	}
	
	public static Quaternion Conjugate(Quaternion out, Quaternion val){
		return out.set(val._t, -val._v._x, -val._v._y, -val._v._z);
	}

	public static Quaternion RotationYXZ(Quaternion out, float y, float x, float z){
		Quaternion work = new Quaternion();
		
		RotationAxis(out, Vector3.Y_ONE, y);
		RotationAxis(work, Vector3.X_ONE, x);
		out.mul(work);
		RotationAxis(work, Vector3.Z_ONE, z);
		out.mul(work);
		
		return out;
	}
	
	public static Quaternion RotationAxis(Quaternion out, Vector3 axis, float rad){
		float _s, c;

		_s = (float)Math.sin(rad * 0.5f);
		c = (float)Math.cos(rad * 0.5f);

		// Dividing the sine by the axis length lets any non-zero axis be used; a zero-length axis
		// gives non-finite components. Example: axis (0,0,1) with rad π/2 gives (0.7071, 0, 0,
		// 0.7071).
		_s /= axis.length();
		return out.set(c, axis._x * _s, axis._y * _s, axis._z * _s);
	}
	
	public static Quaternion Multiply(Quaternion out, Quaternion q1, Quaternion q2){
		// out must be a different object from q1 and q2, because out._t and out._v are written
		// before the inputs are read again.
		out._t = q1._t * q2._t - Vector3.Dot(q1._v, q2._v);

		Vector3 work = new Vector3();
		Vector3.Mul(out._v, q1._t, q2._v);
		Vector3.Mul(work, q2._t, q1._v);
		out._v.add(work);	//   S * vector.V
		Vector3.Cross(work, q1._v, q2._v);
		out._v.add(work);
		
		return out;
	}
	
	public static Quaternion Normalize(Quaternion out, Quaternion val){
		float sl = 1f / val.length();
		return out.set(val._t * sl, val._v._x * sl, val._v._y * sl, val._v._z * sl);
	}
	
	public static Quaternion Inverse(Quaternion out, Quaternion val){
		// Divides the conjugate by the squared length, so for a unit quaternion the result equals
		// the conjugate.
		float sl = 1f / val.lengthSq();
		return out.set(val._t * sl, -val._v._x * sl, -val._v._y * sl, -val._v._z * sl);
	}

	public float[] toMatrix(float[] mat){
		float x2, y2, z2;
		float tx, ty, tz;
		float xy, xz, yz;

		x2 = _v._x * 2f * _v._x;
		y2 = _v._y * 2f * _v._y;
		z2 = _v._z * 2f * _v._z;
		tx = _t * 2f * _v._x;
		ty = _t * 2f * _v._y;
		tz = _t * 2f * _v._z;
		xy = _v._x * 2f * _v._y;
		xz = _v._x * 2f * _v._z;
		yz = _v._y * 2f * _v._z;

		// Example: (0.7071, 0, 0, 0.7071) gives z2 = 1 and tz = 1, so mat[0] = 0, mat[1] = -1,
		// mat[4] = 1, mat[5] = 0 and mat[10] = 1; elements 3, 7, 11 and 12 to 14 stay 0 and
		// mat[15] is 1.
		mat[0] = 1f - y2 - z2;
		mat[1] = xy - tz;
		mat[2] = xz + ty;
		mat[3] = 0;
		mat[4] = xy + tz;
		mat[5] = 1f - x2 - z2;
		mat[6] = yz - tx;
		mat[7] = 0;
		mat[8] = xz - ty;
		mat[9] = yz + tx;
		mat[10] = 1f - x2 - y2;
		mat[11] = 0;
		mat[12] = 0;
		mat[13] = 0;
		mat[14] = 0;
		mat[15] = 1;

		return mat;
	}
}

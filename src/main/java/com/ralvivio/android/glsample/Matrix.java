/*
 * Static helpers for 4x4 float matrices held in 16-element arrays. Shadow builds a planar shadow
 * projection from a light and a plane, and Inverse inverts a general matrix by cofactors. Both
 * write into the caller's out array and return it.
 */
package com.ralvivio.android.glsample;

public class Matrix {

	/**
	 * A scratch vector shared by every Shadow call, so calls must not overlap across threads.
	 */
	private static Vector3 work = new Vector3();

	/*
	 * 平面の法線 n、光源 l、平面上の点 g から影行列を求める
	 */
	public static float[] Shadow(float[] out, Vector3 l, Vector3 g,
			Vector3 n) {
		// work holds the negated normal for the rest of the method; d is its dot product with the
		// light, and c is the point's offset along it less d.
		work.set(n);
		work.mul(-1.0f);
		float d = Vector3.Dot(work, l);
		float c = Vector3.Dot(g, work) - d;
		// Each of the first three groups of four entries is the light scaled by one component of
		// the negated normal, with c added on the diagonal and that component in the fourth slot.
		// The last group is -l scaled by (c + d), ending in -d.
		out[0] = l._x * work._x + c;
		out[1] = l._y * work._x;
		out[2] = l._z * work._x;
		out[3] = work._x;
		out[4] = l._x * work._y;
		out[5] = l._y * work._y + c;
		out[6] = l._z * work._y;
		out[7] = work._y;
		out[8] = l._x * work._z;
		out[9] = l._y * work._z;
		out[10] = l._z * work._z + c;
		out[11] = work._z;
		out[12] = -l._x * c - l._x * d;
		out[13] = -l._y * c - l._y * d;
		out[14] = -l._z * c - l._z * d;
		out[15] = -d;
		return out;
	}

	static float[] Inverse(float[] out, float[] in) {
		// All sixteen _ij values are computed before out is written, so out may be the same array
		// as in.
		float _11 = in[5] * (in[10] * in[15] - in[11] * in[14])
				+ in[6] * (in[11] * in[13] - in[9] * in[15])
				+ in[7] * (in[9] * in[14] - in[10] * in[13]);
		float _12 = in[9] * (in[14] * in[3] - in[15] * in[2])
				+ in[10] * (in[15] * in[1] - in[13] * in[3])
				+ in[11] * (in[13] * in[2] - in[14] * in[1]);
		float _13 = in[13] * (in[2] * in[7] - in[3] * in[6])
				+ in[14] * (in[3] * in[5] - in[1] * in[7])
				+ in[15] * (in[1] * in[6] - in[2] * in[5]);
		float _14 = in[1] * (in[6] * in[11] - in[7] * in[10])
				+ in[2] * (in[7] * in[9] - in[5] * in[11])
				+ in[3] * (in[5] * in[10] - in[6] * in[9]);
		float _21 = in[6] * (in[11] * in[12] - in[8] * in[15])
				+ in[7] * (in[8] * in[14] - in[10] * in[12])
				+ in[4] * (in[10] * in[15] - in[11] * in[14]);
		float _22 = in[10] * (in[15] * in[0] - in[12] * in[3])
				+ in[11] * (in[12] * in[2] - in[14] * in[0])
				+ in[8] * (in[14] * in[3] - in[15] * in[2]);
		float _23 = in[14] * (in[3] * in[4] - in[0] * in[7])
				+ in[15] * (in[0] * in[6] - in[2] * in[4])
				+ in[12] * (in[2] * in[7] - in[3] * in[6]);
		float _24 = in[2] * (in[7] * in[8] - in[4] * in[11])
				+ in[3] * (in[4] * in[10] - in[6] * in[8])
				+ in[0] * (in[6] * in[11] - in[7] * in[10]);
		float _31 = in[7] * (in[8] * in[13] - in[9] * in[12])
				+ in[4] * (in[9] * in[15] - in[11] * in[13])
				+ in[5] * (in[11] * in[12] - in[8] * in[15]);
		float _32 = in[11] * (in[12] * in[1] - in[13] * in[0])
				+ in[8] * (in[13] * in[3] - in[15] * in[1])
				+ in[9] * (in[15] * in[0] - in[12] * in[3]);
		float _33 = in[15] * (in[0] * in[5] - in[1] * in[4])
				+ in[12] * (in[1] * in[7] - in[3] * in[5])
				+ in[13] * (in[3] * in[4] - in[0] * in[7]);
		float _34 = in[3] * (in[4] * in[9] - in[5] * in[8])
				+ in[0] * (in[5] * in[11] - in[7] * in[9])
				+ in[1] * (in[7] * in[8] - in[4] * in[11]);
		float _41 = in[4] * (in[9] * in[14] - in[10] * in[13])
				+ in[5] * (in[10] * in[12] - in[8] * in[14])
				+ in[6] * (in[8] * in[13] - in[9] * in[12]);
		float _42 = in[8] * (in[13] * in[2] - in[14] * in[1])
				+ in[9] * (in[14] * in[0] - in[12] * in[2])
				+ in[10] * (in[12] * in[1] - in[13] * in[0]);
		float _43 = in[12] * (in[1] * in[6] - in[2] * in[5])
				+ in[13] * (in[2] * in[4] - in[0] * in[6])
				+ in[14] * (in[0] * in[5] - in[1] * in[4]);
		float _44 = in[0] * (in[5] * in[10] - in[6] * in[9])
				+ in[1] * (in[6] * in[8] - in[4] * in[10])
				+ in[2] * (in[4] * in[9] - in[5] * in[8]);
		// The sub-determinants where row plus column is odd are the cofactors with the opposite
		// sign, so they are negated here and below. This expands along in's first row.
		float detA = in[0] * _11 - in[4] * _12 + in[8] * _13 - in[12] * _14;
		// A singular input makes detA zero, and the reciprocal then fills out with infinities or
		// NaN, so callers must pass an invertible matrix. For example, diag(2,2,2,1) gives _11 = 4
		// and detA = 8, so out[0] = 0.5.
		detA = 1.0f / detA;
		out[0] = _11 * detA;
		out[1] = -_12 * detA;
		out[2] = _13 * detA;
		out[3] = -_14 * detA;
		out[4] = -_21 * detA;
		out[5] = _22 * detA;
		out[6] = -_23 * detA;
		out[7] = _24 * detA;
		out[8] = _31 * detA;
		out[9] = -_32 * detA;
		out[10] = _33 * detA;
		out[11] = -_34 * detA;
		out[12] = -_41 * detA;
		out[13] = _42 * detA;
		out[14] = -_43 * detA;
		out[15] = _44 * detA;
		return out;
	}
}

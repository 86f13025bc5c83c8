/*
 * Perspective camera for OpenGL ES 1.x, described by an eye position, a target and an up vector.
 * It also keeps a field of view in radians, an aspect ratio and near and far planes. Distance and
 * rotation helpers move either the eye or the target around the other. Getters return new Vector3
 * objects, so editing a returned vector does not move the camera. beginView loads the projection
 * and the look-at view and pushes the modelview matrix. endView must follow it to pop that matrix
 * and turn off depth testing.
 */
package com.ralvivio.android.glsample;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public class Camera {
	private Vector3 _position;
	private Vector3 _target;
	private Vector3 _up;
	private float _fov;
	private float _aspect;
	private float _near;
	private float _far;
	/**
	 * Scratch vector reused by getDistance, getDirection and calQuaternion; its content is not
	 * kept between calls.
	 */
	private Vector3 _work;
	
	public Camera() {
		init(Vector3.ZERO, Vector3.Z_ONE);
	}
	public Camera(Vector3 pos, Vector3 target_pos) {
		init(pos, target_pos); 
	}
	public void init(Vector3 pos, Vector3 target_pos) {
		_position = new Vector3(pos);
		_target = new Vector3(target_pos);
		_up = new Vector3(Vector3.Y_ONE);
		_fov = Angle.toRad(45);
		_aspect = 1.5f;
		_near = 1.0f;
		_far = 1500.0f;
		_work = new Vector3();
	}
	
	/*
	 * 注視点までの距離を取得
	 */
	public float getDistance() {
		return Vector3.Sub(_work, getPosition(), getTarget()).length();
	}
	/**
	 * Keeps the target fixed and puts the eye dist units behind it along the current view
	 * direction.
	 */
	public void setPositionDistance(float dist) {
		Vector3 dir = getDirection();
		dir.mul(dist);
		setPosition(getTarget().sub(dir));
	}
	public void addPositionDistance(float add) {
		setPositionDistance(getDistance() + add);
	}
	/**
	 * Keeps the eye fixed and puts the target dis units ahead along the view direction.
	 */
	public void setTargetDistance(float dis) {
		Vector3 dir = getDirection();
		dir.mul(dis);
		setTarget(getPosition().add(dir));
	}
	public void addTargetDistance(float add) {
		setTargetDistance(getDistance() + add);
	}
	
	/*
	 * 注視点の方向ベクトルを取得
	 */
	public Vector3 getDirection() {
		// The normalised eye-to-target vector is built in _work and returned as a new object, so
		// callers may change it freely.
		Vector3.Sub(_work, _target, _position);
		_work.normalize();
		return new Vector3(_work);
	}
	public float getAngleX() {
		Vector3 dir = getTarget().sub(getPosition()); 
		return (float)Math.atan2(dir._y, dir._z);
	}
	public float getAngleY() {
		Vector3 dir = getTarget().sub(getPosition()); 
		// Angle in the XZ plane measured from the X axis; a direction of (1,0,1) gives π/4.
		return (float)Math.atan2(dir._z, dir._x);
	}
	public float getAngleZ() {
		Vector3 dir = getTarget().sub(getPosition()); 
		return (float)Math.atan2(dir._y, dir._x);
	}
	
	/*
	 * 回転
	 */
	public void rotatePositionVertical(float rad) {
		Vector3 dir = new Vector3(_position);
		dir.sub(_target);
		Vector3 cross = new Vector3();
		// The cross product of the offset and up gives the sideways axis, so rotating around it
		// swings the eye up or down over the target.
		Vector3.Cross(cross, dir, _up);
		
		Quaternion q = new Quaternion();
		Quaternion.RotationAxis(q, cross, rad);
		dir.mul(q);
		setPosition(dir.add(_target));
	}
	public void rotatePositionHorizontal(float rad) {
		Vector3 dir = getPosition().sub(_target);
		Quaternion q = new Quaternion();
		// Rotating the offset around the up vector orbits the eye sideways around the target.
		Quaternion.RotationAxis(q, _up, rad);
		dir.mul(q);
		setPosition(dir.add(_target));
	}
	public void rotateTargetVertical(float rad) {
		Vector3 to = getTarget().sub(_position);
		Vector3 cross = new Vector3();
		// Turns the target up or down around the eye, using the sideways axis from the
		// eye-to-target vector and up.
		Vector3.Cross(cross, to, _up);
		Quaternion q = new Quaternion();
		Quaternion.RotationAxis(q, cross, rad);
		to.mul(q);
		setTarget(to.add(_position));
	}
	public void rotateTargetHorizontal(float rad) {
		Vector3 dir = getTarget().sub(_position);
		Quaternion q = new Quaternion();
		Quaternion.RotationAxis(q, _up, rad);
		dir.mul(q);
		setTarget(dir.add(_position));
	}

	/*
	 * カメラの方向からクォータニオンを算出
	 */
	public Quaternion calQuaternion(Quaternion out) {
		_work.set(getDirection());
		// theta is the yaw around Y, measured from +Z, and phi is the pitch above the XZ plane.
		// For example, a direction of (0,0,1) gives w=1, theta=0 and phi=0, so the result stays
		// the identity.
		float w = (float)Math.sqrt(_work._x * _work._x + _work._z * _work._z);
		float theta = (float)Math.atan2(_work._x,  _work._z);
		float phi   = (float)Math.atan2(_work._y,  w );
		
		out.set(Quaternion.IDENTITY);
		out.rotateAxis(Vector3.X_ONE, phi);
		out.rotateAxis(Vector3.Y_ONE, -theta);
		return out;
	}
	
	/*
	 * 座標関係
	 */
	public Vector3 getPosition() {
		return new Vector3(_position);
	}
	public void setPosition(Vector3 pos) {
		_position.set(pos);
	}
	public void setPosition(float x, float y, float z) {
		_position.set(x, y, z);
	}
	public void addPosition(Vector3 add) {
		_position.add(add);
	}
	public void addPosition(float x, float y, float z) {
		_position._x += x;
		_position._y += y;
		_position._z += z;
	}
	
	/*
	 * 注視点関係
	 */
	public Vector3 getTarget() {
		return new Vector3(_target);
	}
	public void setTarget(Vector3 target) {
		_target.set(target);
	}
	public void setTarget(float x, float y, float z) {
		_target.set(x, y, z);
	}
	public void addTarget(Vector3 add) {
		_target.add(add);
	}
	public void addTarget(float x, float y, float z) {
		_target._x += x;
		_target._y += y;
		_target._z += z;
	}

	/*
	 * up軸
	 */
	public Vector3 getUp() {
		return new Vector3(_up);
	}
	public void setUp(Vector3 up) {
		_up.set(up);
	}
	public void setUp(float x, float y, float z) {
		_up.set(x, y, z);
	}
	
	/*
	 * 視野角
	 */
	public float getFOV() {
		return _fov;
	}
	public void setFOV(float fov) {
		this._fov = fov;
	}
	public void addFOV(float add) {
		setFOV(getFOV() + add);
	}

	/*
	 * アスペクト比
	 */
	public float getAspect() {
		return _aspect;
	}
	public void setAspect(float aspect) {
		// An aspect of 0 falls back to 2/3 instead of producing a zero-width frustum.
		if(aspect == 0) {
			this._aspect = 2.0f / 3.0f; 
		} else {
			_aspect = aspect;
		}
	}
	
	/*
	 * 手前面 : left, bottom, nearの計算用
	 */
	public float getNearPlane() {
		return _near;
	}
	public void setNearPlane(float near) {
		this._near = near;
	}
	
	/*
	 * 奥面   : 計算無し
	 */
	public float getFarPlane() {
		return _far;
	}
	public void setFarPlane(float far) {
		this._far = far;
	}

	/*
	 * 射影マトリックスを設定
	 */
	public void setProjection(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Half-height of the near plane comes from half the field of view. With the defaults of
		// 45°, near 1 and aspect 1.5, top is about 0.414 and right is about 0.621.
		float top    =  (float) Math.tan(_fov * 0.5f) * _near;
		float right  =  top * _aspect;
		gl.glFrustumf(-right, right, -top, top, _near, _far);
	}

	/*
	 * カメラとしての動作開始
	 */
	public void beginView(GL10 gl) {
		setProjection(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The pushed matrix is the identity, and the look-at is applied on top of it. The endView
		// pop therefore returns to the identity.
		gl.glPushMatrix();
		GLU.gluLookAt(gl,
				_position._x, _position._y, _position._z,
				_target._x,  _target._y, _target._z,
				_up._x, _up._y, _up._z);
	}
	/**
	 * Must be paired with an earlier beginView so that the modelview stack stays balanced.
	 */
	public void endView(GL10 gl) {
		gl.glPopMatrix();
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}
	
	/*
	 * 視点・注視点・up軸からビュー行列を作成
	 */
	public float[] calMatrixLookAt(float[] matout) {
		return calMatrixLookAt(matout, _position, _target, _up);
	}
	public float[] calMatrixLookAt(float[] matout, Vector3 eye, Vector3 at, Vector3 up) {
		Vector3 axis = new Vector3();
		Vector3 xAxis = new Vector3();
		Vector3 yAxis = new Vector3();
		
		Vector3.Sub(axis, at, eye);
		// xAxis is up × forward and yAxis is forward × xAxis. Forward points from the eye to the
		// target and is not negated.
		Vector3.Cross(xAxis, up, axis);
		Vector3.Cross(yAxis, axis, xAxis);
		xAxis.normalize();
		yAxis.normalize();
		axis .normalize();
		
		// The rows hold the normalised axes. Elements 3, 7 and 11 hold the negated dot product of
		// each axis with the eye, so the eye maps to the origin.
		matout[ 0]= xAxis._x;  matout[ 1]= xAxis._y;  matout[ 2]= xAxis._z;
		matout[ 3]= -(eye._x * xAxis._x + eye._y * xAxis._y + eye._z * xAxis._z);
		
		matout[ 4]= yAxis._x;  matout[ 5]= yAxis._y;  matout[ 6]= yAxis._z;
		matout[ 7]= -(eye._x * yAxis._x + eye._y * yAxis._y + eye._z * yAxis._z);
		
		matout[ 8]= axis._x;  matout[ 9]= axis._y;  matout[10]= axis._z;
		matout[11]= -(eye._x * axis._x + eye._y * axis._y + eye._z * axis._z);
		
		matout[12]=   0;  matout[13]=   0;  matout[14]=   0;  matout[15]=   1;

		return matout;
	}
}

/*
 * Sphere with a centre and a radius for overlap tests. The sphere keeps its own Vector3, but
 * getPos hands that vector out directly. detectCollision compares squared distances, so no square
 * root is needed, and touching spheres count as colliding.
 */
package com.ralvivio.android.glsample;

public class CollisionSphere {
	public CollisionSphere() {
		set(Vector3.ZERO, 1);
	}
	public CollisionSphere(float radius) {
		set(Vector3.ZERO, radius);
	}
	public CollisionSphere(Vector3 pos) {
		set(pos, 1);
	}
	public CollisionSphere(Vector3 pos, float radius) {
		set(pos, radius);
	}
	
	public void set(Vector3 pos, float radius) {
		// A new Vector3 is made here, so changing the caller's vector later does not move the
		// sphere.
		this.pos = new Vector3(pos);
		this.radius = radius;
	}
	
	public void setPos(Vector3 val) {
		pos.set(val);
	}
	public void setPos(float x, float y, float z) {
		pos.set(x, y, z);
	}
	/**
	 * 注意：コレは、Vector3自体を返すので、posが直接変更される
	 */
	public final Vector3 getPos() {
		return pos;
	}
	
	public void setRadius(float val) {
		radius = val;
	}
	public float getRadius() {
		return radius;
	}
	
	public boolean detectCollision(CollisionSphere col) {
		float x = pos._x - col.pos._x;
		float y = pos._y - col.pos._y;
		float z = pos._z - col.pos._z;
		float dist2 = x * x + y * y + z * z;
		float radius = this.radius + col.radius;
		float radius2 = radius * radius;
		// Centres 3 apart with radii 1 and 2 give 9 <= 9, so spheres that just touch report a
		// collision.
		return dist2 <= radius2;
	}

	private Vector3 pos;
	private float radius;
}

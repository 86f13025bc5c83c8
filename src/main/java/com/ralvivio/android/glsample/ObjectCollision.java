/*
 * Adds a collision sphere to ObjectModel, built from the inherited pos and
 * HeliParams.Cur().size(); setCollisionRadius can replace that radius. updateCollision must be
 * called after pos moves so that detectCollision tests current positions.
 */
package com.ralvivio.android.glsample;

public class ObjectCollision extends ObjectModel {

	/**
	 * Field initializers run after the ObjectModel constructor returns, so the inherited pos it
	 * left is what the sphere receives.
	 */
	private CollisionSphere collision = new CollisionSphere(pos,HeliParams.Cur().size());

	public ObjectCollision() {
		super(null, Vector3.ZERO, Quaternion.IDENTITY);
	}

	public ObjectCollision(ResModel model) {
		super(model, Vector3.ZERO, Quaternion.IDENTITY);
	}

	public ObjectCollision(ResModel model, Vector3 pos) {
		super(model, pos, Quaternion.IDENTITY);
	}

	public ObjectCollision(ResModel model, Vector3 pos, Quaternion quat) {
		super(model, pos, quat);
	}

	public void setCollisionRadius(float val) {
		collision.setRadius(val);
	}

	public void updateCollision() {
		collision.setPos(pos);
	}

	public boolean detectCollision(ObjectCollision obj) {
		return collision.detectCollision(obj.collision);
	}

}

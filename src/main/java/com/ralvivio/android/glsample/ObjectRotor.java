/*
 * Spins a rotor model about a fixed axis, easing its speed toward a slightly randomised target
 * each frame. The speed also picks which model of the supplied array is shown, from index 0 at
 * rest up to the last index. reset restores a 45 degree pose and model 0, and the sound volume and
 * speed ratio are both derived from rotSpeed.
 */
package com.ralvivio.android.glsample;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ObjectRotor extends ObjectModel {
	private float 	rotSpeed;		// 回転速度
	private float	speedRatio;
	private float	brake;
	private Vector3 axis;			// 回転軸
	private ResModel[] models;
	private int mdlNo;

	// 加速時の追従割合
	static final float	SPEED_UP_RATIO = 0.05f;

	/**
	 * 初期化
	 * @param model モデル配列
	 * @param pos 位置
	 * @param axis 回転軸
	 * @param speedRatio 速度比
	 * @param brake ブレーキ
	 */
	public void init(ResModel[] model, Vector3 pos, Vector3 axis, float speedRatio, float brake) {
		super.init(model[0], pos, new Quaternion());
		this.axis = new Vector3(axis);
		rotSpeed = 0;
		// Copies the array, so later slot changes in the caller's array do not alter this rotor's
		// model set.
		models = model.clone();
		this.speedRatio = speedRatio;
		this.brake = brake;
	}

	public void reset() {
		Quaternion.RotationAxis(quat, axis, (float)Math.toRadians(45));
		rotSpeed = 0;
		mdlNo = 0;
		setModel(models[mdlNo]);
	}

	public void update(float speed) {
		Random rand = new Random();

		// The target speed gets a random offset of up to ±0.05 on speedRatio each frame.
		float ss = speed * (speedRatio + (rand.nextFloat()*0.1f-0.05f));
		// Spinning up eases toward the target by a factor of 0.05 per frame, and slowing down
		// eases by brake.
		if(Math.abs(ss) > Math.abs(rotSpeed) ) {
			rotSpeed = rotSpeed * (1.0f - SPEED_UP_RATIO) + ss * SPEED_UP_RATIO;
		} else {
			rotSpeed = rotSpeed * (1.0f - brake) + ss * brake;
		}

		// rotSpeed is measured in turns per frame: 0.25 rotates a quarter turn.
		quat.rotateAxis(axis, (float)(rotSpeed * Math.PI * 2) );

		// The model index grows with speed, so with 4 models a rotSpeed of 0.5 shows index 2;
		// speeds of 1 or more clamp to the last model.
		int no = (int)Math.abs(rotSpeed * models.length);
		if(no >= models.length)
			no = models.length - 1;

		mdlNo = no;
		setModel(models[mdlNo]);
	}

	@Override
	public void drawShadow(GL10 g, float intensity) {
		// Every model other than the first draws its shadow at 10% intensity.
		if(mdlNo != 0)
			intensity *= 0.1f;
		// 描画
		super.drawShadow(g, intensity);
	}

	public float getSoundVolume() {
		// Volume is the squared speed, capped at 1, so half speed gives 0.25.
		float v = Math.min(Math.abs(rotSpeed), 1.0f);
		return v * v;
	}

	public float getSpeedRatio() {
		// The result is doubled and capped at 1, so half of speedRatio already reports 1.
		float val = rotSpeed / speedRatio;
		val = Math.min(val * 2.0f, 1.0f);
		return val;
	}
}

/*
 * Advances the player helicopter by one simulation step, working on the orientation, position,
 * velocity and scratch fields it inherits. Stick inputs are first scaled by rotor speed and
 * applied as body-axis rotations, then optionally undone if the craft tips past 60 degrees, then
 * nudged back toward level when auto-leveling is on. Acceleration is built from rotor thrust,
 * gravity, rotor friction, ground effect and wind, then integrated into velocity and position. The
 * height is clamped between the model's ground height and ceil_height, and updateCollision runs
 * last so collision data follows the new pose.
 */
package com.ralvivio.android.glsample;

import android.util.Log;

/**
 * ヘリコプター
 *
 */
public class ObjectHelicopter extends ObjectPlayer {
	
	// 機体自動水平の係数
	private float flatZ = Option.flatZ;
	private float flatX = Option.flatX;
	private float slide = Option.slide;
	
	@Override
	public void update(float rot_x, float rot_y, float rot_z, float w_p, float ceil_height, boolean auto_leveling, float rotor){
		// cal saveRotate
		if(Option.saveRotate){
			// Keeps the orientation from before this step so the inversion check below can roll it
			// back.
			workQ.set(quat);
		}
		
		// cal rotor power
		float power = calRotorPower(w_p, Option.is3DMode());
		
		// ローター回転数に応じて操作量を弱める
		rot_x *= rotor;
		// Input strength falls off linearly with rotor speed; below 0.06 it is scaled a second
		// time, so rotor 0.05 gives a factor of 0.0025.
		rot_y *= rotor;
		rot_z *= rotor;
		
		if(rotor < 0.06D){
			rot_x *= rotor;
			rot_y *= rotor;
			rot_z *= rotor;
		}
		
		// 回転の更新
		this.axisY.set(Vector3.Y_ONE).mul(this.quat);
		this.quat.rotateAxis(this.axisY, Angle.toRad(rotY * rot_x));
		
		this.axisX.set(Vector3.X_ONE).mul(this.quat);
		this.quat.rotateAxis(this.axisX, Angle.toRad(-rotX * rot_y));
		
		if(!Option.lockZRot){
			this.axisZ.set(Vector3.Z_ONE).mul(this.quat);
			this.quat.rotateAxis(this.axisZ, Angle.toRad(-rotZ * rot_z));
		}
		
		// 倒立考慮
		if(Option.saveRotate){
			work.set(0F, 1F, 0F).mul(this.quat);
			// work._y is the cosine of the angle between the body up axis and world vertical, and
			// cos 60° is 0.5, so a tilt past 60 degrees restores the saved orientation.
			if(work._y < Math.cos(Angle.toRad(60F))){
				this.quat.set(workQ);
			}
		}
		
		// 自動水平調整
		if(auto_leveling){
			// X軸回りの調整量
			float level = 1F - Math.abs(rot_y);
			
			this.axisZ.set(Vector3.Z_ONE).mul(this.quat);
			// The division below needs axisZ._y nonzero; when the nose is exactly horizontal,
			// pitch leveling is skipped.
			if(this.axisZ._y != 0){
				// Z
				this.axisX.set(Vector3.X_ONE).mul(this.quat);
				this.axisY.set(Vector3.Y_ONE).mul(this.quat);
				
				// This horizontal vector is perpendicular to the body X axis, since its dot
				// product with axisX is zero. After normalizing it, theta1 and theta2 are its
				// angle in the body Y-Z plane and the angle of its opposite, which are the two
				// ways to reach level.
				this.work.set(-this.axisX._z / this.axisZ._y, 0F, this.axisX._x / this.axisZ._y);
				this.work.normalize();
				
				float theta1 = (float)Math.atan2(Vector3.Dot(this.work, this.axisY), Vector3.Dot(this.work, this.axisZ));
				
				this.work._x *= -1F;
				this.work._z *= -1F;
				
				float theta2 = (float)Math.atan2(Vector3.Dot(this.work, this.axisY), Vector3.Dot(this.work, this.axisZ));
				
				// In idle-up mode on a craft that is not a quad rotor, the smaller correction
				// wins, so inverted flight is held. Otherwise each candidate is tried on workQ and
				// the one that leaves the up axis more vertical is kept.
				if(Option.idle_up && !Option.isQuadRoter()){
					if(Math.abs(theta1) < Math.abs(theta2)){
						this.quat.rotateAxis(this.axisX, this.flatX * theta1 * level);
					} else {
						this.quat.rotateAxis(this.axisX, this.flatX * theta2 * level);
					}
				} else {
					this.workQ.set(this.quat).rotateAxis(this.axisX, this.flatX * theta1 * level);
					this.work.set(Vector3.Y_ONE).mul(this.workQ);
					float dot1 = this.work._y;
					
					this.workQ.set(this.quat).rotateAxis(this.axisX, this.flatX * theta2 * level);
					this.work.set(Vector3.Y_ONE).mul(this.workQ);
					float dot2 = this.work._y;
					
					if(dot1 > dot2){
						this.quat.rotateAxis(this.axisX, this.flatX * theta1 * level);
					} else {
						this.quat.rotateAxis(this.axisX, this.flatX * theta2 * level);
					}
				}
			}
			
			// Z軸回りの調整量
			if(Option.f_level == 0 || Option.f_level == 3){
				// In f_level modes 0 and 3, roll leveling stays at full strength whatever the roll
				// input.
				level = 1F;
			} else {
				level = 1F - Math.abs(rot_z);
			}
			
			this.axisX.set(Vector3.X_ONE).mul(this.quat);
			if(this.axisX._y != 0){
				// X
				this.axisY.set(Vector3.Y_ONE).mul(this.quat);
				this.axisZ.set(Vector3.Z_ONE).mul(this.quat);
				
				// This is the same construction as the pitch step, using the body X axis's
				// vertical part to find the two roll corrections about axisZ.
				this.work.set(-this.axisZ._z / this.axisX._y, 0F, this.axisZ._x / this.axisX._y);
				this.work.normalize();
				
				float theta1 = (float)Math.atan2(Vector3.Dot(this.work, this.axisY), Vector3.Dot(this.work, this.axisX));
				
				this.work._x *= -1F;
				this.work._z *= -1F;
				
				float theta2 = (float)Math.atan2(Vector3.Dot(this.work, this.axisY), Vector3.Dot(this.work, this.axisX));
				
				if(Option.idle_up && !Option.isQuadRoter()){
					if(Math.abs(theta1) < Math.abs(theta2)){
						this.quat.rotateAxis(this.axisZ, -(this.flatZ * theta1 * level));
					} else {
						this.quat.rotateAxis(this.axisZ, -(this.flatZ * theta2 * level));
					}
				} else {
					this.workQ.set(this.quat).rotateAxis(this.axisZ, -(this.flatZ * theta1 * level));
					this.work.set(Vector3.Y_ONE).mul(this.workQ);
					float dot1 = this.work._y;
					
					this.workQ.set(this.quat).rotateAxis(this.axisZ, -(this.flatZ * theta2 * level));
					this.work.set(Vector3.Y_ONE).mul(this.workQ);
					float dot2 = this.work._y;
					
					if(dot1 > dot2){
						this.quat.rotateAxis(this.axisZ, -(this.flatZ * theta1 * level));
					} else {
						this.quat.rotateAxis(this.axisZ, -(this.flatZ * theta2 * level));
					}
				}
			}
		}

		// 速度更新
		this.acc.set(Vector3.ZERO);
		// Thrust is propeller times the power from calRotorPower, along body up, and is then
		// rotated into world space before gravity is added.
		this.acc.set(0F, this.propeller * power, 0F);

		this.acc.mul(this.quat);
		this.acc.add(this.gravity);
		
		// ローター回転が0.5以下の場合は摩擦計算を省く
		if(rotor > 0.5F){
			// ローターの回転摩擦
			this.axisY.set(Vector3.Y_ONE).mul(this.quat);
			this.work.set(this.axisY);
			// Removes part of the velocity along the rotor axis, in proportion to frictionProp.
			this.work.mul(Vector3.Dot(this.vel, this.axisY) * -this.frictionProp);
			this.acc.add(this.work);
		}

		//地面効果の力をつける
		float height = HeliParams.Cur().height();
		// roterPos is the world height of a point lifted height units along axisY from pos.
		float roterPos = this.work.set(axisY).mul(height).add(pos)._y;
		this.work.set(axisY).mul(propeller * -w_p);		//ローター回転方向
		float yPower = Vector3.Dot(this.work, new Vector3(0.0f,-1.0f,0.0f))* 170.0f;	//下向き成分を170倍した値を地面効果の基準にする
		// Ground effect applies only while the rotor point is below yPower. For example, yPower 1
		// and roterPos 0.8 give p = 20·0.2/1 = 4.
		float upPower = yPower - roterPos;
		if (upPower > 0.0f)
		{
			float p = 20.0f * upPower/yPower;
			p = Math.min(p,7.0f);	//上限は7
			this.work.mul(-1.0f*p);
			this.acc.add(this.work);
			Log.v("test","地面効果 : " + p);
		}

		//風の影響
		if(!this.wind.equal(Vector3.ZERO)){
			// 風の吹いている方向ベクトル
			this.work.set(this.wind).normalize();
			float windPow = this.wind.length();		// 風の強さ
			float velPow = Vector3.Dot(this.vel,this.work);	// 風向きの速度成分
			// For example, a wind of length 2, velocity 0.5 along the wind, and frictionAir 0.1
			// give a push of 0.15 along the wind.
			float windForce = (windPow - velPow) * this.frictionAir;		// 超過分の風の力
			this.work.mul(windForce);
			this.acc.add(this.work);
		}
		
		// 地面より下には行かない
		if(this.pos._y <= height){
			// While touching the ground or the ceiling, horizontal acceleration is zeroed, so the
			// craft cannot slide.
			this.acc._x = 0;
			this.acc._z = 0;
		}
		
		if(this.pos._y >= ceil_height){
			this.acc._x = 0;
			this.acc._z = 0;
		}
		
		this.vel.add(this.acc);
		// Velocity is damped by frictionAir every step, after acceleration is added.
		this.vel.mul(1 - this.frictionAir);
		
		// 座標更新
		this.pos.add(this.vel);
		
		// 地面より下には行かない
		if(this.pos._y <= height){
			// Clamp after integrating, so the position never stays below height or above
			// ceil_height.
			this.pos._y = height;
			this.vel._y = 0;
		}
		
		if(this.pos._y >= ceil_height){
			this.pos._y = ceil_height;
			this.vel._y = 0;
		}

		// ローターの位置更新
		updateCollision();
	}
}

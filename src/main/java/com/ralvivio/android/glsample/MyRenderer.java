/*
 * Runs one radio-control flight simulation on the GL callbacks: onDrawFrame calls updateMain
 * unless paused, then renderMain draws the frame. Stick input arrives as pixel positions of two
 * on-screen levers. Touch, joypad or demo playback set them, and the getLever methods turn them
 * into normalized control values, which the auto-pilot states can replace. Each frame feeds those
 * values to the aircraft object and its rotors. It then checks walls, floor, ceiling and balloons,
 * which trigger particles, sounds, a crash sequence or the next balloon set. onSurfaceCreated
 * creates the aircraft, rotors, camera and particle pools, and onSurfaceChanged computes the lever
 * layout and then calls reset. The workV, workV2 and workQ scratch objects are shared and
 * overwritten by most methods.
 */
package com.ralvivio.android.glsample;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.view.InputDevice;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds all simulation and drawing state. The LEVER_* fields are screen-pixel bounds recomputed in
 * onSurfaceChanged, while leverLX/LY/RX/RY are the current stick cursor positions in that same
 * pixel space.
 */
public class MyRenderer implements GLSurfaceView.Renderer {
private GLSampleActivity mContext;
/**
 * Speed given to the aircraft on a bounce; its sign is set per wall so the velocity always points
 * back into the hall.
 */
static final float BoundVel = 0.2f;				// 跳ね返りの速さ
/**
 * Degrees-to-radians factor; for example 90 * ToRad gives about 1.5708.
 */
static final float ToRad = (float)(Math.PI / 180.0f);
/**
 * Seeded from the clock and shared by wind jitter, random balloon placement, particle spread and
 * the shock-count coin flip.
 */
static private Random rand = new Random(System.currentTimeMillis());

// カメラ操作用パラメータ
static final float MinFov = Angle.toRad(15);
/**
 * Target field-of-view angles chosen by Option.zoom: 1 selects MidFov, 2 selects MinFov, and any
 * other value selects MaxFov.
 */
static final float MidFov = Angle.toRad(25);
static final float MaxFov = Angle.toRad(45);
/**
 * The FOV moves this far per frame, so going from 45 to 25 degrees takes ten frames.
 */
static final float ZoomSpeed = Angle.toRad(2);	// 1フレームのズーム速度

// ゲーム共通シーン用
private Vector3 wind;			// 風
private MySe mSe;
/**
 * Set to 90 by startEffectEnd and counted down in updateMain while input is blocked; reaching zero
 * triggers endEffectEnd and a full reset.
 */
private int effectEndCount;		// 演出開始からの終了までのフレーム数

// アニメーション・パーティクル用
private Vector3[] light;
/**
 * Point on the shadow plane, placed 0.05 above the tile origin (or the world origin when there is
 * no tile) so shadows sit just above the floor.
 */
private Vector3 shadowPos;

// 方眼紙
private ObjectModel tile;
private ObjectModel sky;


// ヘリコプタ固有用
private ObjectModel maruH_w;
private ObjectModel maruH_g;

/**
 * The player aircraft; a new instance is built in onSurfaceCreated and again in every reset.
 */
private ObjectPlayer obj;
private Camera camera;
/**
 * Last normalized stick values computed in updateMain; drawLever also reads them to tint the lever
 * bars.
 */
private float pos_rx;
private float pos_ry;
private float pos_lx;
private float pos_ly;

/**
 * When true, frames are still drawn but updateMain is skipped, so the scene freezes.
 */
private boolean pause = false;
/**
 * Incremented around asset loading in onSurfaceCreated and around tile reloads in reset; isLoading
 * reports whether any is in progress.
 */
private int loading = 0;

// バルーン
private ResModel mdlBalloon;
private ResModel mdlTaBalloon;
/**
 * Two preview models, indexed by the no argument of pushTaNextBalloon (0 for the next balloon, 1
 * for the one after).
 */
private ResModel mdlNextBalloon[];
/**
 * Index of the current balloon within the time-attack course, or the number of balloon sets
 * started since the last reset in other modes.
 */
private int balloonLevel;
/**
 * Balloons the aircraft can pop; collision and shadows apply only to this list.
 */
private ArrayList<ObjectBalloon> balloons;

// タイムアタック
private ArrayDeque<ObjectBalloon> ta_next_balloons;
/**
 * Zero disables time attack; otherwise taLevel-1 indexes Define.TA_BALLOON_POS and
 * Define.TA_FIELD.
 */
private int taLevel = 0;
/**
 * taStartTime is the wall-clock millisecond at which timing starts, and taAddTime is elapsed time
 * carried over a suspend/resume pair.
 */
private long taAddTime = 0;
private long taStartTime = 0;

// 一時変数
private Vector3 workV;
private Vector3 workV2;
private Quaternion workQ;


// 爆発
private ParticleBomb workBomb;		// 生成用
private ParticleShock workShock;	// 生成用
private ObjectParticle<ParticleBomb> particleBomb;
private ObjectParticle<ParticleShock> particleShock;

// ヘリコプタパーツ
private ResModel mdlHeli;
private ObjectRotor rotor[];

// コントローラ
private int LEVER_SIZE;
private int FRAME_SIZE;
private float leverLX;
private float leverLY;
private float leverRX;
private float leverRY;

/**
 * Travel bounds and centres of both levers, all in surface pixels with y growing downward.
 */
private float LEVER_TOP;
private float LEVER_BOTTOM;
private float LEVER_L_LEFT;
private float LEVER_L_CX;
private float LEVER_L_CY;
private float LEVER_L_RIGHT;
private float LEVER_R_RIGHT;
private float LEVER_R_CX;
private float LEVER_R_CY;
private float LEVER_R_LEFT;
private int texCursor;
private int texCursor2;
private int texFrame;

private int mWidth;			// サーフェイス全体の幅
private int mHeight;		// サーフェイス全体の高さ

public MyButton btn_zoom1;
public MyButton btn_zoom2;
public MyButton btn_zoom3;

public MyButton btn_3d_off;
public MyButton btn_3d_on;
public MyButton btn_setting;
public MyButton btn_reset;
public MyButton btn_back;

// デモ
private int texDemo;
private Demo demo;
private Option.MODE mode;

// 場
private HallParams hallParams;

// 簡易自動操縦
private final int AUTO_PILOT_NORMAL = 0;
private final int AUTO_PILOT_U1 = 1;
private final int AUTO_PILOT_U2 = 2;
private final int AUTO_PILOT_D1 = 3;
private final int AUTO_PILOT_D2 = 4;
private final int AUTO_PILOT_R1 = 5;
private final int AUTO_PILOT_R2 = 6;
private final int AUTO_PILOT_L1 = 7;
private final int AUTO_PILOT_L2 = 8;
private final int AUTO_PILOT_STABLE = 9;
private int autoPilot = AUTO_PILOT_NORMAL;
/**
 * Frames left in the current maneuver, or frames to wait in NORMAL before a new maneuver can
 * start.
 */
private int autoPilotCooldown = 0;

// 3D
private float[][] diffuse = {
		{ 1.0f, 1.0f, 1.0f, 1.0f },
		{ 0.5f, 0.5f, 0.5f, 0.5f },
		{ 0.5f, 0.5f, 0.5f, 0.5f }
};

// 2DRender
private float spriteScale = 1.0f;

// FPS
private long mFpsCountStartTime = System.currentTimeMillis();
private int mFramesInSecond = 0;
private int mFps = 0;

// TA描画用
private int texMapIcon;
private int texMapFrame;
private int texMapBalloon;
/**
 * Indices 0 to 9 hold the digit textures, and index 10 holds the colon that drawTime uses as a
 * separator.
 */
private int[] texNum = new int[11];
private int texTaBalloon;
private int texReady;
private int texGo;
/**
 * X pixel of the balloon-count display, set from the button width in onSurfaceChanged.
 */
private int taBalloonPos = 0;

// USBパッドNG描画
private int texUsbNg;

/**
 * Builds only non-GL state; textures, models, obj, rotor, camera and the particle pools stay null
 * until onSurfaceCreated runs.
 */
public MyRenderer(GLSampleActivity context) {
	mContext = context;
	mdlNextBalloon = new ResModel[2];
	balloons = new ArrayList<ObjectBalloon>();

	ta_next_balloons = new ArrayDeque<ObjectBalloon>();

	effectEndCount = 0;

	wind = new Vector3(0.1f, 0.0f, 0.0f);
	mSe = new MySe(context);

	workV = new Vector3();
	workV2 = new Vector3();
	workQ = new Quaternion();

	light = new Vector3[3];
	light[0] = new Vector3(1.0f, 10.0f, 2.0f);
	light[1] = new Vector3(-5.0f, 1.0f, 5.0f);
	light[2] = new Vector3(0.0f, -10.0f, 10.0f);
	shadowPos = new Vector3();

	balloonLevel = 0;


	demo = new Demo(mContext);
	mode = Option.MODE.PLAY;

	// Default field until reset selects one from Option or the time-attack course.
	hallParams = HallParams.ARRAY[2];

	workBomb = new ParticleBomb();
	workShock = new ParticleShock();

	// The integer passed to each MyButton is its identifier, set once here; positions come later
	// from onSurfaceChanged.
	btn_zoom1 = new MyButton(0);
	btn_zoom2 = new MyButton(1);
	btn_zoom3 = new MyButton(2);
	btn_3d_off = new MyButton(4);
	btn_3d_on = new MyButton(5);
	btn_setting = new MyButton(7);
	btn_reset = new MyButton(8);
	btn_back = new MyButton(9);


	// TA用初期化
	setTimeAttack(Option.ta_level);
}

@Override
// GLSurfaceView.Renderer
// 描画時に一定間隔で呼び出される
public void onDrawFrame(GL10 gl) {
	// Uses the full surface for the 3D pass; renderMain later switches to an orthographic
	// projection for the overlay in the same viewport.
	gl.glViewport(0, 0, mWidth, mHeight);
	
	// Updating before clearing and drawing keeps each frame's picture consistent with that frame's
	// simulation step.
	if (!pause) {
		updateMain();
	}

	gl.glClearColor(0.5f, 0.75f, 1.0f, 1.0f);
	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

	renderMain(gl);
	
	dispFps();
}

/**
 * Advances the simulation by one frame: wind, input source, auto-pilot, aircraft and rotor
 * physics, boundary handling, balloons, particles and camera, in that order. The boundary checks
 * need the positions from obj.update, and the camera follows the updated position.
 */
public void updateMain() {
	// 風
	if (Option.getWindEnable()) {
		// Random walk of the horizontal wind, up to ±0.001 per axis per frame. The magnitude is
		// then clamped to at most 0.05 with the direction kept; a length of 0.07, for example, is
		// scaled to 0.05.
		wind._x += (rand.nextFloat() - 0.5f) * 2.0f * 0.001f;
		wind._z += (rand.nextFloat() - 0.5f) * 2.0f * 0.001f;

		float scalar = Math.max(0.0f, Math.min(wind.length(), 0.05f));
		wind.normalize();
		wind.mul(scalar);
	}
	else {
		wind.set(Vector3.ZERO);
	}

	// During demo playback, updateDemo can change Option.idle_up from the recorded frame, so the
	// 3D on/off buttons are switched to match only when it actually changed.
	if (mode == Option.MODE.DEMO) {
		boolean oldIdleUp = Option.idle_up;
		updateDemo();

		if (oldIdleUp != Option.idle_up) {
			if (Option.idle_up) {
				btn_3d_on.set_on();
				btn_3d_off.set_off();
			}
			else {
				btn_3d_on.set_off();
				btn_3d_off.set_on();
			}
		}
	} else {
		// updateDemo still runs outside DEMO mode because it records frames in RECORD mode; the
		// joypad then overwrites the lever positions in joypad mode.
		updateDemo();
		if (Option.ctrlMode == Option.CTRL_MODE._JOY) {
			updateJoypad();
		}
	}
	

	// 簡易自動操縦
	if (Option.idle_up && Option.isQuadRoter()) {
		// Auto-pilot runs only with idle-up on a quad rotor. In NORMAL, once the cooldown has
		// expired, a stick past AUTO_PILOT_TO_STEP1_VAL starts a maneuver, checked in the order
		// up, down, right, left, each with an AUTO_PILOT_FINISH frame budget.
		switch(autoPilot) {
		case AUTO_PILOT_NORMAL:
			if( autoPilotCooldown > 0 ) {
				autoPilotCooldown--;
			}
			else {
				if (getLeverLV() >= Define.AUTO_PILOT_TO_STEP1_VAL) {
					autoPilot = AUTO_PILOT_U1;
					autoPilotCooldown = Define.AUTO_PILOT_FINISH;
				}
				else if (getLeverLV() <= -Define.AUTO_PILOT_TO_STEP1_VAL) {
					autoPilot = AUTO_PILOT_D1;
					autoPilotCooldown = Define.AUTO_PILOT_FINISH;
				}
				else if (getLeverRH() >= Define.AUTO_PILOT_TO_STEP1_VAL) {
					autoPilot = AUTO_PILOT_R1;
					autoPilotCooldown = Define.AUTO_PILOT_FINISH;
				}
				else if (getLeverRH() <= -Define.AUTO_PILOT_TO_STEP1_VAL) {
					autoPilot = AUTO_PILOT_L1;
					autoPilotCooldown = Define.AUTO_PILOT_FINISH;
				}
			}
			break;

		case AUTO_PILOT_U1:
		case AUTO_PILOT_D1:
		case AUTO_PILOT_R1:
		case AUTO_PILOT_L1:
			// Phase 1 ends on timeout, going to STABLE, or once the aircraft's up axis y drops
			// below AUTO_PILOT_TO_STEP2_VAL, which moves it to the matching phase 2.
			if( --autoPilotCooldown <= 0 ) {
				autoPilot = AUTO_PILOT_STABLE;
			} else if (workV.set(obj.getAxisY())._y < Define.AUTO_PILOT_TO_STEP2_VAL) {
				autoPilot++;
			}
			break;

		case AUTO_PILOT_U2:
		case AUTO_PILOT_D2:
		case AUTO_PILOT_R2:
		case AUTO_PILOT_L2:
			// Phase 2 lasts until the up axis recovers above AUTO_PILOT_TO_STABLE_VAL or the frame
			// budget runs out.
			if (--autoPilotCooldown <= 0) {
				autoPilot = AUTO_PILOT_STABLE;
			} else if (workV.set(obj.getAxisY())._y > Define.AUTO_PILOT_TO_STABLE_VAL) {
				autoPilot = AUTO_PILOT_STABLE;
			}
			break;

		case AUTO_PILOT_STABLE:
			// STABLE lasts a single frame and then imposes AUTO_PILOT_COOLDOWN frames before the
			// next maneuver can trigger.
			autoPilot = AUTO_PILOT_NORMAL;
			autoPilotCooldown = Define.AUTO_PILOT_COOLDOWN;
			break;
		}
	}
	else {
		// Turning idle-up off, or flying a non-quad aircraft, aborts any maneuver at once with no
		// cooldown.
		autoPilot = AUTO_PILOT_NORMAL;
		autoPilotCooldown = 0;
	}

	boolean playShock = false;

	final float heliHeight = HeliParams.Cur().height();

	// canInput is false during the time-attack countdown and during the crash sequence; physics
	// and boundary checks are skipped in both cases.
	if (canInput()) {
		// ヘリコプタ挙動
		obj.setWind(wind);

		// 主人公操作
		boolean isFall = obj.isFall();

		// In NORMAL state these read the levers; during a maneuver the getters return the
		// auto-pilot's fixed values instead.
		pos_lx = getLeverLH();
		pos_ly = getLeverLV();
		pos_rx = getLeverRH();
		pos_ry = getLeverRV();

		if (Option.is3DMode()) {
			// In 3D mode the throttle range 0..1 is remapped to -1..1, so a centred stick (0.5)
			// gives 0.
			pos_ry = pos_ry * 2.0f - 1.0f;
		}

		float lean;
		// The aircraft is told it is stable only when no maneuver is running.
		boolean stable = autoPilot == AUTO_PILOT_NORMAL;

		// The first rotor's speed ratio stands in for throttle when rotors exist; an aircraft with
		// no rotors gets the raw throttle value.
		if (rotor.length > 0) {
			// 最初のローターが基準
			obj.update(pos_lx, pos_ly, pos_rx, pos_ry, hallParams.height(), stable, rotor[0].getSpeedRatio());
		} else {
			obj.update(pos_lx, pos_ly, pos_rx, pos_ry, hallParams.height(), stable, pos_ry);

		}
		for (int i = 0; i < rotor.length; i++) {
			if (Option.is3DMode()) {
				// In 3D mode every rotor is driven at a constant 1.0, and the stick only affects
				// obj.
				rotor[i].update(1.0f);
			}
			else {
				rotor[i].update(pos_ry);
			}
		}

		// 音
		lean = Math.abs(pos_ry) * 0.25f;
		float rate = lean + 1.0f;

		if (!stable) {
			mSe.setMotorRate(1.25f);
		}
		else {
			mSe.setMotorRate(Math.min(rate, 1.25f));
		}

		// Volume follows throttle only in non-3D stable flight; otherwise it stays at full.
		if ( !Option.is3DMode() && stable ) {
			mSe.setMotorVolume(Math.min(pos_ry, 1.0f));
		} else {
			mSe.setMotorVolume(1.0f);
		}

		/* 主人公位置修正 */
		if (mode == Option.MODE.POS_LOCK) {
			obj.pos.set(hallParams.human()).add(0.0f, 0.0f, -6.818182f);
		} else if (mode == Option.MODE.XZ_LOCK) {
			obj.pos._x = hallParams.human()._x;
			obj.pos._z = hallParams.human()._z + -6.818182f;
		} else if (mode == Option.MODE.Y_LOCK) {
			obj.pos._y = hallParams.human()._y;
		}


		/* 壁判定 */
		// 実験用にOFFにできるようにする
		if (Option.getWallCollision()) {
			if (obj.pos._x < -hallParams.width() / 2.0f
					|| obj.pos._x > hallParams.width() / 2.0f
					|| obj.pos._z < -hallParams.width() / 2.0f
					|| obj.pos._z > hallParams.width() / 2.0f
					) {
				startEffectEnd();
			} else if (isFall && obj.pos._y <= heliHeight) {
				startEffectEnd();
			}
		} else {
			float wall = hallParams.width() / 2.0f;
			// 壁
			for (int i = 0; i < 2; i++) {
				// i = 0 checks the positive walls and i = 1 the negative ones. With width 20 (wall
				// 10), x = 10.3 becomes x = 10 with vel.x = -0.2, and shock particles spawn at x =
				// 10.5 pointing along -x.
				int dir = i == 0 ? 1: -1;

				if (obj.pos._x * dir > wall) {
					obj.pos._x = dir * wall;
					obj.vel._x = BoundVel * -dir;

					shock(obj.pos._x + 0.5f * dir, obj.pos._y + 0.5f, obj.pos._z, workV2.set(-dir, 0.0f, 0.0f), 10);
					mSe.playShockOnce();
				}
				if (obj.pos._z * dir > wall) {
					obj.pos._z = dir * wall;
					obj.vel._z = BoundVel * -dir;

					shock(obj.pos._x, obj.pos._y + 0.5f, obj.pos._z + 0.5f * dir, workV2.set(0.0f, 0.0f, -dir), 10);
					mSe.playShockOnce();
				}
			}

			// 床
			if (isFall && obj.pos._y <= heliHeight) {
				obj.vel._y = BoundVel;
				shock(obj.pos._x, obj.pos._y - 0.5f, obj.pos._z, workV2.set(0.0f, 1.0f, 0.0f), 10);
				mSe.playShockOnce();
			}
		}

		// 天井
		if (obj.pos._y >= hallParams.height()) {
			// At the ceiling, an up axis y above -0.5 means the aircraft is not inverted enough to
			// hover against it, so it crashes or bounces. Between -0.75 and -0.5 the rotor wash
			// spreads along the ceiling, and at -0.75 or below nothing happens.
			if (obj.getAxisY()._y > -0.5f) {
				if (Option.getWallCollision()) {
					startEffectEnd();
				} else {
					obj.vel._y = -BoundVel;

					shock(obj.pos._x, obj.pos._y - 0.5f, obj.pos._z, workV2.set(0.0f, -1.0f, 0.0f), 10);
					mSe.playShockOnce();
				}
			} else if (obj.getAxisY()._y > -0.75f) {
				float range = 0.0f;
				workV.set(obj.getAxisY());

				float angle = workV._y;
				// Wash distance from the tilt: angle is the cosine of the tilt, and (0.5*angle +
				// heliHeight) / tan(acos(angle)) grows as the aircraft leans. The horizontal part
				// of the axis adds more, and the result is capped at 3.
				range = (float)((0.5f * angle + heliHeight) / Math.tan(Math.acos(angle)));
				workV._y = 0.0f;
				range += workV.length() * 1.5f;
				if (range > 3.0f) {
					range = 3.0f;
				}
				workV.normalize();
				workV.mul(range);
				shock(obj.pos._x + workV._x, obj.pos._y + 0.5f, obj.pos._z + workV._z, workV2.set(0.0f, 1.0f, 0.0f), 1);
				playShock = true;
			}
		} else {
			// 床
			if (obj.pos._y <= heliHeight) {
				// On the floor, an up axis y below 0.5 counts as tipped over and crashes or
				// bounces. Values from 0.5 up to 0.75 emit wash particles, and a nearly upright
				// aircraft emits none.
				if (obj.getAxisY()._y < 0.5f) {
					if (Option.getWallCollision()) {
						startEffectEnd();
					} else {
						obj.vel._y = BoundVel;

						shock(obj.pos._x, obj.pos._y + 0.5f, obj.pos._z, workV2.set(0.0f, 1.0f, 0.0f), 10);
						mSe.playShockOnce();
					}
				} else if (obj.getAxisY()._y < 0.75f) {
					float range = 0.0f;
					workV.set(obj.getAxisY());

					float angle = workV._y;
					// Example with angle 0.6 and heliHeight 0.5: acos gives 0.927, tan gives
					// 1.333, and (0.3 + 0.5) / 1.333 = 0.6. The horizontal length 0.8 * 0.5 adds
					// 0.4, so the range is 1.0.
					range = (float)((0.5f * angle + heliHeight) / Math.tan(Math.acos(angle)));
					workV._y = 0.0f;
					range += workV.length() * 0.5f;
					// On the floor, a range above 1.2 is replaced by zero rather than clamped, so
					// the particles then appear directly under the aircraft.
					if (range > 1.2f) {
						range = 0.0f;
					}
					workV.normalize();
					workV.mul(range);
					shock(obj.pos._x + workV._x, obj.pos._y - 0.5f, obj.pos._z + workV._z, workV2.set(0.0f, 1.0f, 0.0f), 1);
					playShock = true;
				}
			}
		}
	}
	else if (isEffectEnd()) {
		// Counts the crash sequence down; the frame it reaches zero, endEffectEnd restores the
		// motor and resets the scene.
		effectEndCount--;
		if (!isEffectEnd()) {
			endEffectEnd();
		}
	}

	// The shock sound follows whether wash particles were emitted this frame, starting or stopping
	// each frame.
	if (playShock) {
		mSe.playShock();
	} else {
		mSe.stopShock();
	}

	// バルーン更新
	for (int i = 0; i < balloons.size(); i++) {
		ObjectBalloon ball = balloons.get(i);
		ball.setWind(wind);
		ball.update();
	}

	// Previews are updated with zero wind, unlike the collidable balloons.
	Iterator<ObjectBalloon> p = ta_next_balloons.iterator();
	while (p.hasNext()) {
		ObjectBalloon ball = p.next();
		ball.setWind(Vector3.ZERO);
		ball.update();
	}
	
	// 衝突
	int i = 0;
	while (i < balloons.size()) {
		ObjectBalloon ball = balloons.get(i);
		if (ball != null && obj.detectCollision(ball)) {
			// クリア判定
			mSe.playBalloon();
			bomb(ball.pos._x, ball.pos._y, ball.pos._z);

			balloons.remove(i);
			if (balloons.isEmpty()) {
				setBalloons(balloonLevel+1);
			}
			break;
		}
		
		i++;
	}
	
	// エフェクト更新
	particleBomb.update();
	particleShock.update();

	// カメラ更新
	Vector3.Lerp(workV, camera.getTarget(), obj.pos, Define.CAMERA_SPEED);
	camera.setTarget(workV);
	// The FOV steps toward the zoom target by ZoomSpeed and clamps on arrival. zoom 1 can approach
	// MidFov from either side, while 2 and other values only move one way because MinFov and
	// MaxFov are the extremes.
	float fov = camera.getFOV();
	if (Option.zoom == 1) {
		if (fov < MidFov) {
			fov += ZoomSpeed;
			if (fov > MidFov) {
				fov = MidFov;
			}
			camera.setFOV(fov);
		} else if (fov > MidFov) {
			fov -= ZoomSpeed;
			if (fov < MidFov) {
				fov = MidFov;
			}
			camera.setFOV(fov);
		}
	} else if (Option.zoom == 2) {
		if (fov > MinFov) {
			fov -= ZoomSpeed;
			if (fov < MinFov) {
				fov = MinFov;
			}
			camera.setFOV(fov);
		}
	} else {
		if (fov < MaxFov) {
			fov += ZoomSpeed;
			if (fov > MaxFov) {
				fov = MaxFov;
			}
			camera.setFOV(fov);
		}
	}
}

/**
 * Draws the 3D scene, then the 2D overlay. Opaque lit parts come first, then blended shadows and
 * particles with depth writes off, then the rotors and the time-attack previews sorted back to
 * front, and finally buttons, levers and time-attack text in pixel coordinates.
 */
public void renderMain(GL10 gl) {
	camera.beginView(gl);
	
	// 背景
	sky.draw(gl);

	// ライト
	gl.glEnable(GL10.GL_LIGHTING);
	// w = 0 in the position vector makes every light a directional light in fixed-function GL.
	float[] lDir = { 0.0f, 0.0f, 0.0f, 0.0f };
	int i;
	for (i = 0; i < light.length; i++) {
		gl.glEnable(GL10.GL_LIGHT0 + i);
		lDir[0] = light[i]._x;
		lDir[1] = light[i]._y;
		lDir[2] = light[i]._z;
		gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_POSITION, lDir, 0);
		gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_DIFFUSE, diffuse[i], 0);
	}
	float[] ambient = { 1.0f, 1.0f, 1.0f, 1.0f };
	// Ambient is set only on GL_LIGHT0; the other lights keep the GL default.
	gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambient, 0);

	// トンネル背景、アルファが必要だが裏は見えないので、裏は透明カリングで描画しない
	gl.glEnable(GL10.GL_CULL_FACE);
	gl.glCullFace(GL10.GL_BACK);

	// 方眼
	if (tile != null) {
		tile.draw(gl);
	}
	
	// マル
	gl.glEnable(GL10.GL_BLEND);		// アルファ有効
	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	// Depth test is off while the helipad mark is drawn, so it always shows over the tile beneath
	// it.
	gl.glDisable(GL10.GL_DEPTH_TEST);
	double dx = obj.pos._x;
	double dz = obj.pos._z;
	double rad = dx * dx + dz * dz;
	// The mark turns green when the aircraft is within 1.6 units horizontally of the origin, at or
	// below landing height, and nearly upright (up y > 0.9).
	if (Math.sqrt(rad) < 1.6 && obj.pos._y <= HeliParams.Cur().height() && obj.getAxisY()._y > 0.9f) {
		maruH_g.draw(gl);
	} else {
		maruH_w.draw(gl);
	}
	gl.glEnable(GL10.GL_DEPTH_TEST);
	gl.glDisable(GL10.GL_BLEND);	// アルファ無効

	// ヘリ
	if (!isEffectEnd()) {
		obj.draw(gl);
	}
	
	// バルーン＆ヘリコプタ
	gl.glDisable(GL10.GL_CULL_FACE);
	
	for (i = 0; i < balloons.size(); i++) {
		ObjectBalloon ball = balloons.get(i);
		ball.draw(gl);
	}
	
	gl.glDisable(GL10.GL_LIGHTING);
	
	// 影
	gl.glEnable(GL10.GL_BLEND);		// アルファ有効
	// Shadows are blended without writing depth, so later geometry is not hidden by them. The
	// projection source is a point 100 units along light[0] from the aircraft, onto the plane
	// through shadowPos with a Y normal.
	gl.glDepthMask(false);
	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	workV.set(light[0]).mul(100.0f).add(obj.pos);
	GraphicUtil.pushShadowMatrix(gl, workV, shadowPos, Vector3.Y_ONE);
	for (i = 0; i < balloons.size(); i++) {
		ObjectBalloon ball = balloons.get(i);
		ball.drawShadow(gl, 0.25f);
	}
	
	// ヘリ
	if( !isEffectEnd() ) {
		obj.drawShadow(gl, 0.25f);
		// Rotor shadows are drawn inside the aircraft's matrix because rotor transforms are
		// relative to the aircraft.
		obj.pushMatrix(gl);
		for (i = 0; i < rotor.length; i++) {
			rotor[i].drawShadow(gl, 0.25f);
		}
		obj.popMatrix(gl);
	}
	GraphicUtil.popMatrix(gl);

	// 爆発など
	particleShock.draw(gl, camera);
	// Explosion particles use additive blending, while shock particles above used standard alpha
	// blending.
	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);		// 加算
	particleBomb.draw(gl, camera);

	// Depth writes, normal blending, lighting and back-face culling are restored before the rotors
	// are drawn.
	gl.glDepthMask(true);
	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	gl.glEnable(GL10.GL_LIGHTING);					
	gl.glEnable(GL10.GL_CULL_FACE);	
	gl.glCullFace(GL10.GL_BACK);		// 裏面カリング

	// ヘリ以降カリングする
	// ヘリコプタパーツ
	if (!isEffectEnd()) {
		obj.pushMatrix(gl);
		for (i = 0; i < rotor.length; i++) {
			rotor[i].draw(gl);
		}
		obj.popMatrix(gl);
	}
	
	// TA_次バルーン
	if (ta_next_balloons.size() > 0) {
		Iterator<ObjectBalloon> p = ta_next_balloons.iterator();
		ObjectBalloon list[] = new ObjectBalloon[ta_next_balloons.size()];

		int j = 0;
		while (p.hasNext()) {
			list[j++] = p.next();
		}
		// カメラから遠い順に並べる
		Arrays.sort(list, new Comparator<ObjectBalloon>() {
			@Override
			public int compare(ObjectBalloon lhs, ObjectBalloon rhs) {
				// Squared distance is enough for ordering and avoids a square root; the comparator
				// overwrites workV.
				float l0 = workV.set(lhs.pos).sub(camera.getPosition()).lengthSq();
				float l1 = workV.set(rhs.pos).sub(camera.getPosition()).lengthSq();
				if (l0 < l1) {
					return 1;
				} else if (l0 > l1) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		for (int k = 0; k < list.length; k++) {
			list[k].draw(gl);
		}
	}

	gl.glDisable(GL10.GL_LIGHTING);
	gl.glDisable(GL10.GL_CULL_FACE);

	// 2D
	camera.endView(gl);

	// ボタン
	gl.glMatrixMode(GL10.GL_PROJECTION);
	gl.glLoadIdentity();
	// Orthographic projection with top = 0 puts the origin at the top-left with y growing down,
	// matching the touch coordinates used by onTouch.
	gl.glOrthof(0.0f, mWidth, mHeight, 0.0f, -0.5f, 0.5f);
	gl.glMatrixMode(GL10.GL_MODELVIEW);
	gl.glLoadIdentity();

	// デモ
	if( mode == Option.MODE.DEMO) {
		GraphicUtil.drawTexture(gl, 190, 30, 160, 40, texDemo, 0.7f, 0.7f, 0.7f, 0.7f);
	}

	// 操作棒
	if( Option.ctrlMode != Option.CTRL_MODE._JOY || mode == Option.MODE.DEMO) {
		drawLever(gl);
	}
	
	btn_zoom1.draw();
	btn_zoom2.draw();
	btn_zoom3.draw();
	
	btn_3d_off.draw();
	btn_3d_on.draw();
	
	btn_setting.draw();
	btn_reset.draw();
	btn_back.draw();

	// USBパッドNG描画
	if (Option.ctrlMode == Option.CTRL_MODE._JOY) {
		drawJoypadNg(gl);
	}
	
	// TA関連
	drawMinimap(gl);
	// Clock and balloon counter appear only in time attack; the minimap is always drawn.
	if( taLevel > 0 ) {
		drawTime(gl);
		drawTABalloonCount(gl);
	}

	gl.glDisable(GL10.GL_BLEND);	// アルファ無効
}

/**
 * Draws a badge in the bottom-right corner, 8 pixels from the edges, when the joypad mode has no
 * joystick-class input device. On API levels below ICE_CREAM_SANDWICH nothing is drawn at all.
 */
private void drawJoypadNg(GL10 gl) {
	final int WIDTH = (int)(129.6f * spriteScale);
	final int HEIGHT = (int)(64.8f * spriteScale);
	final int CENTER_X = mWidth - (WIDTH / 2 + 8) ;
	final int CENTER_Y = mHeight - (HEIGHT / 2 + 8);

	// ジョイスティックが接続されていれば描画しない
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		int[] ids = InputDevice.getDeviceIds();
		for (int i = 0; i < ids.length; i++) {
			InputDevice dev = InputDevice.getDevice(ids[i]);

			// Any one device reporting the joystick source class suppresses the badge.
			if (dev != null && (dev.getSources() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
				return;
			}
		}

		GraphicUtil.drawTexture(gl, CENTER_X, CENTER_Y, WIDTH, HEIGHT, texUsbNg, 1, 1, 1, 1);
	}
}

/**
 * Draws both lever frames, their bars and the cursors. Bar colors encode deflection: the
 * horizontal bar is green at rest and reaches white at |value| 0.2 (r = b = |x| * 5). A non-3D
 * throttle bar goes from white at 0 to cyan at full (r = 1 - throttle).
 */
public void drawLever(GL10 gl) {
	// 固定
	GraphicUtil.drawTexture(gl, LEVER_L_CX, LEVER_L_CY, FRAME_SIZE, FRAME_SIZE, texFrame, 1, 1, 1, 0.5f);
	// 横棒
	float r = 1.0f, g = 1.0f, b = 1.0f;
	float alpha = 0.8f;

	// ロールロック
	if (Option.lockZRot && (Option.ctrlMode == Option.CTRL_MODE._3 || Option.ctrlMode == Option.CTRL_MODE._4)) {
		r = g = b = 1.0f;
		if (Option.ctrlMode == Option.CTRL_MODE._4) {
			r = 1.0f - pos_ry;
		}
		else {
			r = b = Math.abs(pos_ly) * 2;
		}
		GraphicUtil.drawTexture(gl, LEVER_L_CX, leverLY, FRAME_SIZE - 10, 12, texCursor2, r, g, b, alpha);
		GraphicUtil.drawTexture(gl, LEVER_L_CX, leverLY, 32, 32, texCursor, 1, 1, 1, 1);
	}
	else {
		// 通常
		r = g = 1.0f;
		if (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._2 || Option.ctrlMode == Option.CTRL_MODE._JOY) {
			r = b = Math.abs(pos_lx) * 5 ;
		}
		else {
			r = b = Math.abs(pos_rx) * 5 ;
		}
		GraphicUtil.drawTexture(gl, leverLX, LEVER_L_CY, 12, FRAME_SIZE - 10, texCursor2, r, g, b, alpha);

		// 縦棒
		r = g = b = 1.0f;
		if (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._3 || Option.ctrlMode == Option.CTRL_MODE._JOY) {
			r = b = Math.abs(pos_ly) * 2;
		}
		else {
			if (Option.is3DMode()) {
				if (pos_ry >= 0.0f) {
					// In 3D mode the throttle bar fades to blue as the value rises toward 0.5 (r =
					// g = 1 - 2p) and loses green below zero (g = 1 + p).
					r = g = 1.0f - pos_ry * 2;
				}
				else {
					g = 1.0f + pos_ry;
				}
			} else {
				r = 1.0f - pos_ry;
			}
		}
		GraphicUtil.drawTexture(gl, LEVER_L_CX, leverLY, FRAME_SIZE - 10, 12, texCursor2, r, g, b, alpha);
		GraphicUtil.drawTexture(gl, leverLX, leverLY, 32, 32, texCursor, 1, 1, 1, 1);
	}

	// 固定
	GraphicUtil.drawTexture(gl, LEVER_R_CX, LEVER_R_CY, FRAME_SIZE, FRAME_SIZE, texFrame, 1, 1, 1, 0.5f);
	// 横棒
	r = g = b = 1.0f;
	// ロールロック
	if (Option.lockZRot && (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._2 || Option.ctrlMode == Option.CTRL_MODE._JOY)) {
		if (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._JOY) {
			r = 1.0f - pos_ry;
		}
		else {
			r = b = Math.abs(pos_ly) * 2;
		}
		GraphicUtil.drawTexture(gl, LEVER_R_CX, leverRY, FRAME_SIZE - 10, 12, texCursor2, r, g, b, alpha);
		GraphicUtil.drawTexture(gl, LEVER_R_CX, leverRY, 32, 32, texCursor, 1, 1, 1, 1);
	}
	else {
		// 通常
		r = g = 1.0f;
		if (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._2 || Option.ctrlMode == Option.CTRL_MODE._JOY) {
			r = b = Math.abs(pos_rx) * 2;
		}
		else {
			r = b = Math.abs(pos_lx) * 2;
		}
		GraphicUtil.drawTexture(gl, leverRX, LEVER_R_CY, 12, FRAME_SIZE - 10, texCursor2, r, g, b, alpha);
			
		// 縦棒
		r = g = b = 1.0f;
		if (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._3 || Option.ctrlMode == Option.CTRL_MODE._JOY) {
			if (Option.is3DMode()) {
				if (pos_ry >= 0.0f) {
					r = g = 1.0f - pos_ry * 2;
				}
				else {
					g = 1.0f + pos_ry;
				}
			}
			else {
				r = 1.0f - pos_ry;
			}
		}
		else {
			r = b = Math.abs(pos_ly) * 2;
		}
		GraphicUtil.drawTexture(gl, LEVER_R_CX, leverRY, FRAME_SIZE - 10, 12, texCursor2, r, g, b, alpha);
		GraphicUtil.drawTexture(gl, leverRX, leverRY, 32, 32, texCursor, 1, 1, 1, 1);
	}
}

/**
 * Draws the minimap at bottom centre. Positions map linearly from world x/z to icon offsets, x /
 * width * MINI_WIDTH; with width 20, x = 5 lands a quarter of MINI_WIDTH right of centre.
 * Brightness falls with altitude, scale = 1 - y/height * 0.5, so an object at the ceiling is half
 * as bright.
 */
public void drawMinimap(GL10 gl) {
	final int FRAME_WIDTH = (int)(120 * 1.08f * spriteScale);
	final int FRAME_HEIGHT = (int)(129.0f * spriteScale);
	final int ICON_WIDTH = (int)(20 * 0.90f * spriteScale);
	final int ICON_HEIGHT = (int)(20 * 0.90f * spriteScale);
	final int BALLOON_WIDTH = (int)(20 * 0.60f * spriteScale);
	final int BALLOON_HEIGHT = (int)(20 * 0.60f * spriteScale);
	final int PLAYER_WIDTH = (int)(20 * 0.60f * spriteScale);
	final int PLAYER_HEIGHT = (int)(20 * 0.60f * spriteScale);
	final int MINI_WIDTH = FRAME_WIDTH - ICON_WIDTH/2;
	final int MINI_HEIGHT = FRAME_HEIGHT - ICON_HEIGHT/2;
	final int MINI_CENTER_X = mWidth / 2;
	final int MINI_CENTER_Y = mHeight - MINI_HEIGHT / 2 - 8;

	float x;
	float y;
	float angle;
	float scale;
	float r;
	float g;
	float b;
	
	gl.glPushMatrix();
	gl.glTranslatef(MINI_CENTER_X, MINI_CENTER_Y, 0);
	GraphicUtil.drawTexture(gl, 0, 0, FRAME_WIDTH, FRAME_HEIGHT, texMapFrame, 1, 1, 1, 0.75f);

	// プレイヤーの位置と回転から算出
	ObjectCollision player;
	player = obj;
	workV.set(player.pos);
	x = (workV._x / hallParams.width() * MINI_WIDTH);
	y = (workV._z / hallParams.width() * MINI_HEIGHT);
	scale = 1.0f - workV._y / hallParams.height() * 0.5f;
	r = 1 * scale;
	g = 1 * scale;
	b = 1 * scale;
	// Heading comes from the aircraft's Z axis flattened onto the ground plane; atan2 gives its
	// angle, and 90 degrees are added to turn the icon to face that way.
	workV.set(Vector3.Z_ONE).mul(player.quat);
	workV._y = 0;
	workV.normalize();
	angle = (float) Math.atan2(workV._z, workV._x);
	
	// ヘリアイコン
	gl.glPushMatrix();
	gl.glTranslatef(x, y, 0);
	gl.glRotatef((float) (angle / Math.PI * 180.0) + 90.0f, 0, 0, 1);
	GraphicUtil.drawTexture(gl, 0, 0, ICON_WIDTH, ICON_HEIGHT, texMapIcon, r, g, b, 1);
	gl.glPopMatrix();

	// The camera's position is drawn in green with the balloon icon.
	workV.set(camera.getPosition());
	x = (workV._x / hallParams.width() * MINI_WIDTH);
	y = (workV._z / hallParams.width() * MINI_HEIGHT);
	GraphicUtil.drawTexture(gl, x, y, PLAYER_WIDTH, PLAYER_HEIGHT, texMapBalloon, 0, 1, 0, 1);

	// TA次の風船
	Iterator<ObjectBalloon> p = ta_next_balloons.iterator();
	// Each successive preview is dimmed more, by 1/2 for the next and 1/3 for the one after.
	float factor = 2.0f;
	while (p.hasNext()) {
		workV.set(p.next().pos);
		x = (workV._x / hallParams.width() * MINI_WIDTH);
		y = (workV._z / hallParams.width() * MINI_HEIGHT);
		scale = (1.0f - workV._y / hallParams.height() * 0.5f) / factor;
		r = 1 * scale;
		g = 0.5f * scale;
		b = 0.5f * scale;

		GraphicUtil.drawTexture(gl, x, y, BALLOON_WIDTH, BALLOON_HEIGHT, texMapBalloon, r, g, b, 1);
		factor++;
	}

	for (int i = 0; i < balloons.size(); i++) {
		workV.set(balloons.get(i).pos);
		x = (workV._x / hallParams.width() * MINI_WIDTH);
		y = (workV._z / hallParams.width() * MINI_HEIGHT);
		scale = 1.0f - workV._y / hallParams.height() * 0.5f;
		r = 1 * scale;
		g = 0.5f * scale;
		b = 0.5f * scale;

		GraphicUtil.drawTexture(gl, x, y, BALLOON_WIDTH, BALLOON_HEIGHT, texMapBalloon, r, g, b, 1);
	}
	gl.glPopMatrix();
}

/**
 * Shows "Ready" with a 3-2-1 digit during the countdown and the clock at zero. After the start it
 * shows "GO" for the first second, then draws the elapsed time as mm:ss:cc.
 */
public void drawTime(GL10 gl) {
	final int DRAW_X = mWidth / 2 - (int)(64 * spriteScale);
	final int DRAW_Y = (int)(16 * spriteScale);
	int readyCnt;
	int timeValue;
	int[] num = {0,0,10,0,0,10,0,0};
	
	if( (readyCnt = getTAReady()) > 0 ) {
		GraphicUtil.drawTexture(gl, mWidth / 2, mHeight / 2 - 64, 256, 128, texReady, 1, 1, 1, 1);
		GraphicUtil.drawTexture(gl, mWidth / 2, mHeight / 2 + 64, 64, 128, texNum[readyCnt], 1, 1, 1, 1);
		timeValue = 0;
	} else {
		timeValue = getTATime();
		if( timeValue < 1000 ) {
			GraphicUtil.drawTexture(gl, mWidth / 2, mHeight / 2 - 64, 256, 128, texGo, 1, 1, 1, 1);
		}
	}
	// 83456 ms gives digits 0,1 : 2,3 : 4,5, shown as 01:23:45; the entries set to 10 are the
	// colon separators.
	num[0] = timeValue / 600000;		//10M
	num[1] = (timeValue % 600000) / 60000;	//1M
	// [2] : ':'
	num[3] = (timeValue % 60000) / 10000;	//10s
	num[4] = (timeValue % 10000) / 1000;	//1s
	// [5] : ':'
	num[6] = (timeValue % 1000) / 100;	//100ms
	num[7] = (timeValue % 100) / 10;	//10ms
	
	for( int i = 0; i < num.length; i++) { 
		GraphicUtil.drawTexture(gl, DRAW_X +16*spriteScale*i, DRAW_Y, 16*spriteScale, 32*spriteScale, texNum[num[i]], 1, 1, 1, 1);
	}
}

/**
 * Shows remaining balloons as two digits; 12 draws texNum[1] and then texNum[2].
 */
public void drawTABalloonCount(GL10 gl) {

	final int DRAW_Y = (int)(32 * spriteScale);
	
	// Depends on taLevel > 0, which renderMain checks before calling.
	int cnt = getTABalloonCount();
	
	GraphicUtil.drawTexture(gl, taBalloonPos, DRAW_Y, 64*spriteScale, 64*spriteScale, texTaBalloon, 1, 1, 1, 1);
	GraphicUtil.drawTexture(gl, taBalloonPos+64*spriteScale, DRAW_Y, 32*spriteScale, 64*spriteScale, texNum[cnt/10], 1, 1, 1, 1);
	GraphicUtil.drawTexture(gl, taBalloonPos+96*spriteScale, DRAW_Y, 32*spriteScale, 64*spriteScale, texNum[cnt%10], 1, 1, 1, 1);
}

@Override
public void onSurfaceChanged(GL10 gl, int width, int height) {
	// Kept globally so that reset can load tile models without a gl parameter.
	Global.gl = gl;	// あまりにも多く連想されるためグローバル変数を使う
	
	// サーフェイスサイズ
	mWidth = width;
	mHeight = height;

	// Scales 2D sizes to a 600-pixel-high reference; a 720-pixel surface gives 1.2.
	spriteScale = mHeight / (480.0f * 1.25f);

	LEVER_SIZE = (int)(170 * spriteScale);
	FRAME_SIZE = (int)(LEVER_SIZE + 60 * spriteScale);

	// The levers sit at mid-height or higher if needed to keep a 32 * scale margin at the bottom.
	// At 720 px high, LEVER_SIZE is 204 and LEVER_TOP is min(360, 477.6) = 360.
	LEVER_TOP = Math.min(height / 2, height - 32 * spriteScale - LEVER_SIZE);
	LEVER_BOTTOM = LEVER_TOP + LEVER_SIZE;

	LEVER_L_LEFT = 32 * spriteScale;
	LEVER_L_RIGHT = LEVER_L_LEFT + LEVER_SIZE;

	LEVER_R_RIGHT = width - 32 * spriteScale;
	LEVER_R_LEFT = LEVER_R_RIGHT - LEVER_SIZE;

	LEVER_L_CX = LEVER_L_LEFT + LEVER_SIZE / 2;
	LEVER_L_CY = LEVER_TOP + LEVER_SIZE / 2;
	LEVER_R_CX = LEVER_R_LEFT + LEVER_SIZE / 2;
	LEVER_R_CY = LEVER_TOP + LEVER_SIZE / 2;
	
	// reset must run after the lever bounds above are set, because it recentres the levers and
	// parks the throttle using them.
	reset();

	workV.set(hallParams.start());
	workV._y = HeliParams.Cur().height();
	camera.setTarget(workV);
	
	// Snaps the FOV to the zoom target instead of animating toward it after a resize.
	if (Option.zoom == 1) {
		camera.setFOV(MidFov);
	} else if (Option.zoom == 2) {
		camera.setFOV(MinFov);
	} else {
		camera.setFOV(MaxFov);
	}

	// Buttons are 10% of the surface height tall with a 4:3 width; positions are multiples of that
	// size from the top corners.
	MyButton.height = (int)(mHeight * 0.1f);
	MyButton.width  = (int)(MyButton.height * 1.333f);
	btn_zoom1.set_pos((int)(MyButton.width*0.6f), (int)(MyButton.height*0.6f));
	btn_zoom2.set_pos((int)(MyButton.width*0.6f), (int)(MyButton.height*1.7f));
	btn_zoom3.set_pos((int)(MyButton.width*0.6f), (int)(MyButton.height*2.8f));

	btn_setting.set_pos(mWidth - (int)(MyButton.width * 1.7f), (int)(MyButton.height * 0.6f));

	if (Option.f_level == 7) {	// f_level 7 のときは戻るボタンを左へずらす
		btn_back.set_pos(mWidth - (int)(MyButton.width * 2.8f), (int)(MyButton.height * 0.6f));
	}
	else {
		btn_back.set_pos(mWidth - (int)(MyButton.width * 1.7f), (int)(MyButton.height * 0.6f));
	}
	btn_reset.set_pos(mWidth - (int)(MyButton.width * 0.6f), (int)(MyButton.height * 0.6f));
	
	btn_3d_off.set_pos(mWidth - (int)(MyButton.width * 0.6f), (int)(MyButton.height * 1.7f));
	btn_3d_on.set_pos(mWidth - (int)(MyButton.width * 0.6f), (int)(MyButton.height * 2.8f));

	taBalloonPos = (int)(MyButton.width * 1.7f);
}

/**
 * Adds one collidable balloon. In time attack it is raised by its string length and uses the
 * time-attack model.
 */
private void addBalloon(float x, float y, float z, float length) {
	ObjectBalloon ball;

	// シーンに配置
	ball = new ObjectBalloon();
	// Positions and length are given in course units and scaled by Define.BASE into world units
	// here.
	ball.init( x * Define.BASE, y * Define.BASE, z * Define.BASE,
			x * Define.BASE, y * Define.BASE, z * Define.BASE, 
			 length * Define.BASE);
	if( taLevel > 0 ) {
		ball.setModel(mdlTaBalloon);
		ball.pos._y += length * Define.BASE;
	} else {
		ball.setModel(mdlBalloon);
	}
	balloons.add(ball);
}

/**
 * Queues a preview balloon, raised by its string length; no selects the model, 0 for next and 1
 * for the one after.
 */
private void pushTaNextBalloon(float x, float y, float z, float length, int no) {
	ObjectBalloon ball;

	// シーンに配置
	ball = new ObjectBalloon();
	ball.setModel(mdlNextBalloon[no]);
	ball.init( x * Define.BASE, y * Define.BASE, z * Define.BASE,
			x * Define.BASE, y * Define.BASE, z * Define.BASE,
			length * Define.BASE);
	ball.pos._y += length * Define.BASE;
	ta_next_balloons.add(ball);
}

private void clearTaNextBalloon() {
	ta_next_balloons.clear();
}

private void clearBalloon() {
	balloons.clear();
}

/**
 * Replaces previews and sets up one stage. Demo and record use four fixed balloons, and time
 * attack takes the course point at balloonLevel plus up to two previews. Other modes place four
 * random balloons when the balloon option is above zero, otherwise none.
 */
private void setBalloons(int balloonLevel) {
	clearTaNextBalloon();

	if (mode == Option.MODE.DEMO || mode == Option.MODE.RECORD) {
		addBalloon(6.0f, 0.0f, 6.0f, 2.0f);
		addBalloon(-6.0f, 0.0f, 6.0f, 2.5f);
		addBalloon(-6.0f, 0.0f, -6.0f, 3.0f);
		addBalloon(6.0f, 0.0f, -6.0f, 3.5f);
	} else {
		if( taLevel > 0 ) {
			// タイムアタック時
			if( Define.TA_BALLOON_POS[taLevel-1].length <= balloonLevel ) {
				mContext.finishTimeAttack(getTATime());
			} else {
				Vector3 v = Define.TA_BALLOON_POS[taLevel-1][balloonLevel];
				// Course vectors store the ground position in x and z and the string length in y.
				addBalloon(v._x, 0f, v._z, v._y);

				for(int i = 0; i < 2; i++) {
					if( Define.TA_BALLOON_POS[taLevel-1].length > balloonLevel+1+i ) {
						v = Define.TA_BALLOON_POS[taLevel-1][balloonLevel+1+i];
						pushTaNextBalloon(v._x, 0f, v._z, v._y, i);
					}
				}
			}
		} else {
			// ランダム
			if (Option.getBalloonLevel() > 0) {
				// 範囲
				float field = hallParams.width() * 0.5f / Define.BASE - 3.0f;

				if (hallParams == HallParams.ARRAY[8]) {
					field *= 0.25f;
				}

				float hMin = 1;
				float hRange = 1.0f;

				// String lengths by option level: 1 gives 1 to 4, 2 gives 0.25 to 1.75, 3 gives
				// 0.125 to 0.875 course units.
				switch (Option.getBalloonLevel()) {
				case 1:
					hMin = 1.0f;
					hRange = 3.0f;
					break;
				case 2:
					hMin = 0.25f;
					hRange = 1.5f;
					break;
				case 3:
					hMin = 0.125f;
					hRange = 0.75f;
					break;
				}

				// バルーンを4象限に1個ずつ生成
				for (int i = 0; i < 4; i++) {
					// Bits of i pick the quadrant: 0 is (+x,+z), 1 is (-x,+z), 2 is (+x,-z), 3 is
					// (-x,-z). Each coordinate is at least 1 unit from the axis.
					float signX = (i & 1) == 0 ? 1.0f : -1.0f;
					float signZ = (i & 2) == 0 ? 1.0f : -1.0f;

					float x = (1 + rand.nextFloat() * (field)) * signX;
					float z = (1 + rand.nextFloat() * (field)) * signZ;
					float y = rand.nextFloat() * hRange + hMin;
					addBalloon(x, 0, z, y);
				}
			}
		}
	}

	// Stored even when no balloons were placed, so getTABalloonCount and the next-level call see
	// the new value.
	this.balloonLevel = balloonLevel;
}

/**
 * Spawns 150 explosion particles into a pool created with capacity 300. Each direction is the Z
 * unit vector turned by a random pitch in [-π, π) about X and a random yaw in [0, 2π) about Y,
 * with a speed from 0.1 to 0.5.
 */
private void bomb(float x, float y ,float z) {
	for (int i = 0; i < 150; i++) {
		Quaternion.Identity(workQ);
		workQ.rotateAxis(Vector3.X_ONE, (float)((rand.nextFloat() - 0.5f) * 2.0f * Math.PI))
				.rotateAxis(Vector3.Y_ONE, (float)(rand.nextFloat() * 2.0f * Math.PI));
		workV.set(Vector3.Z_ONE);
		workV.mul(0.1f + rand.nextFloat() * 0.4f);
		workV.mul(workQ);
		
		workBomb.init(
				x, y, z,
				workV._x, workV._y, workV._z,
				0.90909094f,	// 寿命
				1, 1, 1, 1, // color
				20 + rand.nextInt(30)	// num
				);
		particleBomb.add(workBomb);
	}
}

/**
 * Spawns num or num + 1 spark particles (even odds) spreading from a surface with the given
 * normal, each tilted up to 75 degrees from the normal and spun randomly around it at speeds up to
 * 0.15.
 */
private void shock(float x, float y, float z, Vector3 normal, int num) {
	if( rand.nextFloat() < 0.5 ) {
		num++;
	}

	for(int i = 0; i < num; i++) {
		// A vertical normal would give a zero cross product with Y, so the X axis is used as the
		// tilt axis instead.
		if (normal._x ==0 && normal._z == 0) {
			workV.set(1, 0, 0);
		} else {
			Vector3.Cross(workV, normal, Vector3.Y_ONE);
		}
		Quaternion.Identity(workQ);
		workQ.rotateAxis(workV, rand.nextFloat() * Angle.toRad(75.0f)).rotateAxis(normal, rand.nextFloat() * Angle.toRad(360.0f));
		workV.set(normal);
		workV.mul(rand.nextFloat() * 0.15f);
		workV.mul(workQ);
		workShock.init(
				x, y, z,
				workV._x, workV._y, workV._z,
				0.045454543f,	// 寿命
				1, 1, 1, 1, // color
				10 + rand.nextInt(10) // num
				);
		particleShock.add(workShock);
	}
}

/**
 * Starts the crash sequence: motor off, fall sound, explosion at the aircraft, and 90 frames
 * during which canInput is false and the aircraft is not drawn.
 */
private void startEffectEnd() {
	mSe.stopMotor();
	mSe.playFall();
	bomb(obj.pos._x, obj.pos._y, obj.pos._z);
	effectEndCount = 90;
}

/**
 * Called once the countdown expires; the motor restarts before reset rebuilds the scene.
 */
private void endEffectEnd() {
	mSe.playMotor(1.0f);
	reset();
}

private boolean isEffectEnd() {
	return effectEndCount > 0;
}

/**
 * Loads every texture and model for the new GL context and builds the aircraft, rotors and camera;
 * it must finish before updateMain or renderMain run. The loading counter is held above zero for
 * the whole call.
 */
@Override
public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	loading++;
	
	// ボタン
	texCursor = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.cursor);
	texCursor2 = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.box);
	texFrame = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.frame);

	// ボタンアニメーション読み込み＆ボタンリソース読み込み
	btn_zoom1.init(gl, mContext.getResources(), R.drawable.zoom1, R.drawable.zoom1_on);
	btn_zoom2.init(gl, mContext.getResources(), R.drawable.zoom2, R.drawable.zoom2_on);
	btn_zoom3.init(gl, mContext.getResources(), R.drawable.zoom3, R.drawable.zoom3_on);

	btn_3d_off.init(gl, mContext.getResources(), R.drawable.m3d_off, R.drawable.m3d_off_on);
	btn_3d_on.init(gl, mContext.getResources(), R.drawable.m3d_on, R.drawable.m3d_on_on);

	btn_setting.init(gl, mContext.getResources(), R.drawable.setting, R.drawable.setting_on);
	btn_reset.init(gl, mContext.getResources(), R.drawable.reset, R.drawable.reset_on);
	btn_back.init(gl, mContext.getResources(), R.drawable.back, R.drawable.back_on);

	texDemo = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.demo);

	// 背景
	sky = new ObjectModel(new ResModel(gl, mContext, Define.BACKGROUND_MODEL_FILE[Option.back_type]));

	// ヘリポートのマル
	maruH_w = new ObjectModel(new ResModel(gl, mContext, Define.MARU_H_W_FILE));
	maruH_g = new ObjectModel(new ResModel(gl, mContext, Define.MARU_H_G_FILE));

	// ヘリコプタ
	HeliParams param = HeliParams.Cur();
	mdlHeli = new ResModel(gl, mContext, param.model());

	// Same type switch as reset; any type other than PLANE gets a helicopter.
	switch(param.type()) {
	case HELI:
		obj = new ObjectHelicopter();
		break;

	case PLANE:
		obj = new ObjectPlane();
		break;

	default:
		obj = new ObjectHelicopter();
		break;
	}

	obj.setModel(mdlHeli);
	workV.set(hallParams.start());
	workV._y = param.height();
	obj.init(workV);
	obj.updateCollision();

	// ローター
	int rotorNum = param.RotorNum();
	// One ObjectRotor per rotor parameter, each with its own model list, offset, axis, speed and
	// brake.
	rotor = new ObjectRotor[rotorNum];
	for (int i = 0; i < rotorNum; i++) {
		RoterParam rtParam = param.rotor(i);

		ResModel[] modelRotor = new ResModel[rtParam.files.length];
		for (int j = 0; j < rtParam.files.length; j++) {
			modelRotor[j] = new ResModel(gl, mContext, rtParam.files[j]);
		}

		rotor[i] = new ObjectRotor();
		rotor[i].init(modelRotor, rtParam.offset, rtParam.axis, rtParam.speed, rtParam.brake);
	}

	// カメラ
	camera = new Camera();

	camera.setPosition(hallParams.human());
	workV.set(hallParams.start());
	workV._y = param.height();
	camera.setTarget(workV);

	// バルーン雛形
	mdlBalloon = new ResModel(gl, mContext, Define.BALLOON_MODEL_FILE);
	mdlTaBalloon = new ResModel(gl, mContext, Define.TA_BALLOON_MODEL_FILE);

	// ステージ生成
	setBalloons(0);
	for( int i = 0; i < Define.NEXT_BALLOON_MODEL_FILE.length; i++ ) {
		mdlNextBalloon[i] = new ResModel(gl, mContext, Define.NEXT_BALLOON_MODEL_FILE[i]);
	}

	// パーティクル
	int bomb = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.bomb);
	// Pool capacities are 300 explosion and 100 shock particles.
	particleBomb = new ObjectParticle<ParticleBomb>(bomb, 300);
	
	int shock = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.shock);
	particleShock = new ObjectParticle<ParticleShock>(shock, 100);

	// ミニマップ・数字・ＴＡ
	texMapIcon = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.map_icon);
	texMapFrame = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.map_frame);
	texMapBalloon = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.map_balloon);
	// Order matters: element i becomes texNum[i], so the digits land at their own values and the
	// colon at 10.
	int numId[] = {
			R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4,
			R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9,
			R.drawable.colon };
	for( int i = 0; i < numId.length; i++ ) {
		texNum[i] = GraphicUtil.loadTexture(gl, mContext.getResources(), numId[i]);
	}
	texTaBalloon = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.ta_balloon);
	texReady = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.ready);
	texGo = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.go);

	// USBパッドNG描画
	texUsbNg = GraphicUtil.loadTexture(gl, mContext.getResources(), R.drawable.usb_ng);

	// The motor sound starts only after all assets are loaded.
	playMotor();
	
	loading--;
}

/**
 * Counts frames; when at least 1000 ms have passed since the window start, the count becomes mFps
 * and a new window begins.
 */
private void dispFps() {
	long nowTime = System.currentTimeMillis();
	long countTime = nowTime - mFpsCountStartTime;
	
	if( countTime >= 1000 ) {
		mFps = mFramesInSecond;
		mFramesInSecond = 0;
		mFpsCountStartTime = nowTime;
	}
	
	mFramesInSecond++;
}

/**
 * Restarts the run. A record session falls back to PLAY, and the field type comes from the demo,
 * the time-attack course or Option. The tile is reloaded only on first use or when the field
 * changes. Then the aircraft, levers, time-attack timer, balloons and rotors are rebuilt.
 */
public void reset() {
	demo.stop();
	if (mode == Option.MODE.RECORD) {
		Option.setMode(Option.MODE.PLAY);
	}
	mode = Option.getMode();
	int toFieldType = Option.fieldType;
	if (mode == Option.MODE.DEMO || mode == Option.MODE.RECORD) {
		toFieldType = Demo.FIELD_TYPE;
	} else {
		if( taLevel > 0 ) {
			toFieldType = Define.TA_FIELD[taLevel-1];
		}
	}

	// 方眼セット
	if (tile == null || hallParams != HallParams.ARRAY[toFieldType]) {
		loading++;

		hallParams = HallParams.ARRAY[toFieldType];


		if( hallParams.modelNum() > 0 ) {
			tile = new ObjectModel(new ResModel(Global.gl, mContext, hallParams.model(0)));
			for (int i = 1; i < hallParams.modelNum(); i++) {
				tile.addChild(new ObjectModel(new ResModel(Global.gl, mContext, hallParams.model(i))));
			}

			shadowPos.set(tile.pos).add(0, 0.05f, 0.0f);
		} else {
			tile = null;
			shadowPos.set(0, 0.05f, 0.0f);
		}

		camera.setPosition(hallParams.human());

		loading--;
	}

	// プレーンの場合IDLE UPさせない
	if (HeliParams.Cur().type() == HeliParams.TYPE.PLANE) {
		Option.idle_up = false;
	}


	clearBalloon();

	// DEMO初期化
	final String filename = Define.DEVELOP ? Environment.getExternalStorageDirectory() + "/RCSim/" + Define.DEMO_FILE : Define.DEMO_FILE; 
	if (Define.DEVELOP) {
		File file = new File(filename);
		file.getParentFile().mkdir();
	}
	if (mode == Option.MODE.DEMO) {
		// In DEMO mode this restarts playback, so a demo that ends and calls reset loops from the
		// start.
		beginDemoPlay(filename);
	} else if (mode == Option.MODE.RECORD) {
		beginDemoRecord(filename);
	}

	// ヘリを戻す
	HeliParams param = HeliParams.Cur();

	switch (param.type()) {
	case HELI:
		obj = new ObjectHelicopter();
		break;

	case PLANE:
		obj = new ObjectPlane();
		break;

	default:
		obj = new ObjectHelicopter();
		break;
	}
	obj.setModel(mdlHeli);
	workV.set(hallParams.start());
	workV._y = param.height();
	obj.init(workV);
	obj.updateCollision();
	
	leaveLeverL();
	leaveLeverR();
	// The throttle stick starts at the bottom (zero throttle): right vertical in modes 1, 3 and
	// joypad, left vertical in modes 2 and 4.
	if (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._3 || Option.ctrlMode == Option.CTRL_MODE._JOY) {
		leverRY = LEVER_BOTTOM;
	} else {
		leverLY = LEVER_BOTTOM;
	}

	// ＴＡ
	if( taLevel > 0 ) {
		startTimeAttack();
	}

	// Called after startTimeAttack so the first course point loads with the new timer.
	setBalloons(0);

	for (int i = 0; i < rotor.length; i++) {
		rotor[i].reset();
	}
}

/**
 * Moves a lever to a touch and returns 0 for left, 1 for right, or -1 when ignored. Touches above
 * the band height - 1.5 * FRAME_SIZE are ignored, and the cursor is clamped into the lever square.
 */
public int onTouch(float x, float y, int state) {
	// デモ
	if (mode == Option.MODE.DEMO) return -1;

	int ev = -1;

	if (Option.ctrlMode == Option.CTRL_MODE._JOY) return ev;

	if( y < mHeight - FRAME_SIZE * 1.5f ) return ev;

	// state 1 can only move the right lever and state 0 only the left, so a state-0 touch on the
	// right half returns -1.
	if (x < (mWidth/2) && state != 1) {
		leverLX = Math.max(LEVER_L_LEFT, Math.min(x, LEVER_L_RIGHT));
		leverLY = Math.max(LEVER_TOP, Math.min(y, LEVER_BOTTOM));
		ev = 0;
	} else if ( state != 0 ) {
		leverRX = Math.max(LEVER_R_LEFT, Math.min(x, LEVER_R_RIGHT));
		leverRY = Math.max(LEVER_TOP, Math.min(y, LEVER_BOTTOM));
		ev = 1;
	}
	return ev;
}

/**
 * On release, springs back the lever named by state: 0 is left and 1 is right.
 */
public void onLeave(float x, float y, int state) {
	// デモ
	if (mode == Option.MODE.DEMO) return;

	if (Option.ctrlMode == Option.CTRL_MODE._JOY) return;

	if (state == 0) {
		leaveLeverL();
	}
	else if (state == 1) {
		leaveLeverR();
	}
}

/**
 * The horizontal axis always re-centres; the vertical axis re-centres only where it is not the
 * throttle (modes 1, 3 and joypad), so the throttle keeps its position.
 */
public void leaveLeverL() {
	leverLX = (LEVER_L_LEFT + LEVER_L_RIGHT) / 2;
	if (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._3 || Option.ctrlMode == Option.CTRL_MODE._JOY) {
		leverLY = (LEVER_TOP + LEVER_BOTTOM) / 2;
	}
}

public void leaveLeverR() {
	leverRX = (LEVER_R_LEFT + LEVER_R_RIGHT) / 2;
	if (Option.ctrlMode == Option.CTRL_MODE._2|| Option.ctrlMode == Option.CTRL_MODE._4) {
		leverRY = (LEVER_TOP + LEVER_BOTTOM) / 2;
	}
}

/**
 * Rudder value: the horizontal cursor is normalized to -1..1, shaped by exponential with the
 * rudder option, then scaled by sensitivity. With bounds 38.4 to 242.4, x = 191.4 gives 0.5 before
 * shaping. Modes 3 and 4 read the right stick, and every auto-pilot state returns 0.
 */
public float getLeverLH() {
	float val;
	float lever;
	
	switch(autoPilot) {
	case AUTO_PILOT_NORMAL:
		if (Option.ctrlMode == Option.CTRL_MODE._3 || Option.ctrlMode == Option.CTRL_MODE._4) {
			val = ((leverRX - LEVER_R_LEFT) / (LEVER_R_RIGHT - LEVER_R_LEFT) - 0.5f) * 2.0f;
			val = exponential(val, (1.0f + Option.rudder), 0.05f);
		}
		else {
			val = ((leverLX - LEVER_L_LEFT) / (LEVER_L_RIGHT - LEVER_L_LEFT) - 0.5f) * 2.0f;
			val = exponential(val, (1.0f + Option.rudder), 0.05f);
		}
		val *= Define.CTRL_SENSITIVITY[Option.ctrl];
		lever = val;
		break;
	default:
		lever = 0;
		break;
	}

	return lever;
}

/**
 * Elevator value. Screen y grows downward, so the top of travel gives +1 and the bottom -1 before
 * shaping. An up or down maneuver forces ±10, far outside the manual range; other maneuvers give
 * 0.
 */
public float getLeverLV() {
	float lever;
	float val;
	
	switch(autoPilot) {
	case AUTO_PILOT_U1:
	case AUTO_PILOT_U2:
		lever = 10.0f;
		break;
	case AUTO_PILOT_D1:
	case AUTO_PILOT_D2:
		lever = -10.0f;
		break;
	case AUTO_PILOT_NORMAL:
		if (Option.ctrlMode == Option.CTRL_MODE._2 || Option.ctrlMode == Option.CTRL_MODE._4) {
			lever = leverRY;
		}
		else {
			lever = leverLY;
		}
		val = ((0.5f - (lever - LEVER_TOP) / (LEVER_BOTTOM - LEVER_TOP)) * 2.0f);
		val = exponential(val, (1.0f + Option.elevator), 0.05f);
		val *= Define.CTRL_SENSITIVITY[Option.ctrl];
		lever = val;
		break;
	default:
		lever = 0;
		break;
	}

	return lever;
}

/**
 * Aileron value, computed like the rudder; modes 3 and 4 read the left stick. A right or left
 * maneuver forces ±10.
 */
public float getLeverRH() {
	float val;
	float lever;
	
	switch(autoPilot) {
	case AUTO_PILOT_R1:
	case AUTO_PILOT_R2:
		lever = 10.0f;
		break;
	case AUTO_PILOT_L1:
	case AUTO_PILOT_L2:
		lever = -10.0f;
		break;
	case AUTO_PILOT_NORMAL:
		if (Option.ctrlMode == Option.CTRL_MODE._3 || Option.ctrlMode == Option.CTRL_MODE._4) {
			val = ((leverLX - LEVER_L_LEFT) / (LEVER_L_RIGHT - LEVER_L_LEFT) - 0.5f) * 2.0f;
			val = exponential(val, (1.0f + Option.aileron), 0.05f);
		}
		else {
			val = ((leverRX - LEVER_R_LEFT) / (LEVER_R_RIGHT - LEVER_R_LEFT) - 0.5f) * 2.0f;
			val = exponential(val, (1.0f + Option.aileron), 0.05f);
		}
		val *= Define.CTRL_SENSITIVITY[Option.ctrl];
		lever = val;
		break;
	default:
		lever = 0.0f;
		break;
	}

	return lever;
}
	
/**
 * Throttle from 0 at the bottom to 1 at the top, with no dead zone or curve. The maneuver phases
 * substitute the fixed step velocities.
 */
public float getLeverRV() {
	float lever;
	
	switch(autoPilot) {
	case AUTO_PILOT_U1:
	case AUTO_PILOT_D1:
	case AUTO_PILOT_R1:
	case AUTO_PILOT_L1:
		lever = Define.AUTO_PILOT_STEP1_VEL;
		break;
	case AUTO_PILOT_U2:
	case AUTO_PILOT_D2:
	case AUTO_PILOT_R2:
	case AUTO_PILOT_L2:
		lever = Define.AUTO_PILOT_STEP2_VEL;
		break;
	case AUTO_PILOT_NORMAL:
		if (Option.ctrlMode == Option.CTRL_MODE._2 || Option.ctrlMode == Option.CTRL_MODE._4) {
			lever = leverLY;
		}
		else {
			lever = leverRY;
		}
		lever = 1.0f - (lever - LEVER_TOP) / (LEVER_BOTTOM - LEVER_TOP);
		break;
	default:
		lever = 0.0f;
		break;
	}

	return lever;
}

/**
 * Dead zone and expo curve. |val| below defval gives 0; otherwise the remainder is rescaled to
 * 0..1 and, when param is not 1, passed through (base^a - 1)/(base - 1) with base = e * param,
 * keeping the sign. With param 1 the input is returned unchanged beyond the dead zone. Example:
 * val 0.5, param 1.5 gives a = 0.474, base = 4.08, result about 0.31.
 */
public float exponential(float val, float param, float defval) {
	float sign = 0.0f;
	float absVal = Math.abs(val);

	if (absVal < defval) {
		val = 0;
	}
	else {
		absVal = (absVal - defval) / (1.0f - defval);
		if (param != 1.0f) {
			sign = Math.signum(val);
			float base = (float)(Math.E * param);
			val = (float)(sign * ((Math.pow(base, absVal) - 1.0) / (base - 1.0f)));
		}
	}

	return val;
}

public void playMotor() {
	mSe.playMotor(1.0f);
}

public void setSoundEnable(boolean val) {
	mSe.setEnable(val);
}

public boolean beginDemoRecord(String filename) {
	return demo.beginRecord(filename);
}

public boolean endDemoRecord() {
	return demo.endRecord();
}

public boolean beginDemoPlay(String filename) {
	return demo.beginPlay(filename);
}

/**
 * Always reports success; the result of demo.endPlay is not used.
 */
public boolean endDemoPlay() {
	demo.endPlay();
	return true;
}

/**
 * In playback, writes the recorded lever fractions back as pixels, swapping left/right x in modes
 * 3 and 4 and swapping the y values in modes 2 and 4, and restores wind and idle-up. A null frame
 * means the end, and reset restarts. In recording, each frame saves the levers as fractions of
 * LEVER_SIZE, so a centred lever stores 0.5.
 */
public void updateDemo() {
	if (demo.isPlay()) {
		Demo.Frame frame = demo.popPlay();
		if (frame != null) {
			if (Option.ctrlMode == Option.CTRL_MODE._1 || Option.ctrlMode == Option.CTRL_MODE._2 || Option.ctrlMode == Option.CTRL_MODE._JOY) {
				leverLX = frame.leverLX * LEVER_SIZE + LEVER_L_LEFT;
				leverRX = frame.leverRX * LEVER_SIZE + LEVER_R_LEFT;
			}
			else {
				leverLX = frame.leverRX * LEVER_SIZE + LEVER_L_LEFT;
				leverRX = frame.leverLX * LEVER_SIZE + LEVER_R_LEFT;
			}
			if (Option.ctrlMode == Option.CTRL_MODE._2|| Option.ctrlMode == Option.CTRL_MODE._4) {
				leverRY = frame.leverLY * LEVER_SIZE + LEVER_TOP;
				leverLY = frame.leverRY * LEVER_SIZE + LEVER_TOP;
			}
			else {
				leverLY = frame.leverLY * LEVER_SIZE + LEVER_TOP;
				leverRY = frame.leverRY * LEVER_SIZE + LEVER_TOP;
			}
			wind.set(frame.windX, frame.windY, frame.windZ);
			Option.idle_up = frame.id_up;
		}
		else {
			reset();
		}
	}
	else if (demo.isRecord()) {
		demo.pushRecord(
							  (leverLX - LEVER_L_LEFT) / LEVER_SIZE
							, (leverLY - LEVER_TOP) / LEVER_SIZE
							, (leverRX - LEVER_R_LEFT) / LEVER_SIZE
							, (leverRY - LEVER_TOP) / LEVER_SIZE
							, Option.idle_up
							, wind
							);
	}
}

public void setPause(boolean val) {
	pause = val;
}

public boolean isLoading() {
	return loading > 0;
}

public void updateJoypad() {
	// Joypad axes in -1..1 map to full lever travel, value/2 * span + centre. The vertical spans
	// are negative (TOP - BOTTOM), so a positive axis moves the cursor up.
	leverLX = Option.joypad.getValue(Joypad.RUDDER)/2.0f * (LEVER_L_RIGHT -LEVER_L_LEFT) + LEVER_L_CX;
	leverLY = Option.joypad.getValue(Joypad.ELEVATOR)/2.0f * (LEVER_TOP - LEVER_BOTTOM ) + LEVER_L_CY;
	leverRX = Option.joypad.getValue(Joypad.AILERON)/2.0f * (LEVER_R_RIGHT -LEVER_R_LEFT) + LEVER_R_CX;
	leverRY = Option.joypad.getValue(Joypad.THROTTLE)/2.0f * (LEVER_TOP - LEVER_BOTTOM ) + LEVER_R_CY;
}

/**
 * Also clears the current time-attack record in Option.ta; the next reset starts the timer.
 */
public void setTimeAttack(int level) {
	taLevel = level;
	
	Option.ta.resetCurrent();
}

public void startTimeAttack() {
	// Timing starts 3 seconds from now, which gives getTAReady its 3-2-1 countdown.
	taStartTime = System.currentTimeMillis() + 3000;
	taAddTime = 0;
}

/**
 * Elapsed milliseconds plus carried time. Before the start the difference is negative and its
 * absolute value is returned, but drawTime shows zero during that period.
 */
public int getTATime() {
	long val = System.currentTimeMillis() - taStartTime + taAddTime;
	if(val < 0) {
		val *= -1;
	}
	return (int) val;
}

/**
 * suspendTATime and resumeTATime must be called as a pair: suspend saves elapsed time, and resume
 * moves the start to now so that counting continues from the saved value.
 */
public void suspendTATime() {
	taAddTime = getTATime();
}

public void resumeTATime() {
	taStartTime = System.currentTimeMillis();
}

/**
 * Remaining balloons in the course; only meaningful when taLevel > 0, since it indexes taLevel-1.
 */
public int getTABalloonCount() {
	return Define.TA_BALLOON_POS[taLevel-1].length - balloonLevel;
}

/**
 * Whole seconds left before the start, rounded up and capped at 3: 2500 ms left gives 3, 999 ms
 * gives 1, and 0 means started.
 */
public int getTAReady() {
	long val = taStartTime - System.currentTimeMillis();
	
	if( val > 0 ) {
		val =  (val / 1000) + 1;

		if( val > 3 ) {
			val = 3;
		}
	} else {
		val = 0;
	}
	return (int) val;
}

/**
 * Input and physics run when time attack is off or its countdown has passed, and no crash sequence
 * is playing.
 */
public boolean canInput() {
	return (taLevel <= 0 || System.currentTimeMillis() >= taStartTime) && !isEffectEnd();
}
}

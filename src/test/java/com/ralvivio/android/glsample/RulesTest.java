/*
 * Checks the rules the game rests on, mostly without running the game loop: level flags, slider
 * curves, time attack ranking, joypad calibration, saving options, demo playback, model loading,
 * stick geometry, the countdown clock, collisions and the math types. Most tests set static Option
 * fields and read them back, so setUp first resets the custom flags and sets every slider to 100.
 * The two renderer tests open the game through Host and change private fields by reflection.
 */
package com.ralvivio.android.glsample;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Option.ta_level = 0;
		Option.ctrlMode = Option.CTRL_MODE._1;
		// Chained assignments clear the custom flags that level 7 reads; a slider of 100 leaves a
		// value unscaled, as CalFlat(1, 100) = 1 shows.
		Option.y_fix = Option.xz_fix = Option.kabe_enable = Option.wind_enable = false;
		Option.balloon_enable = Option.no_aileron = Option.save_idle_up = false;
		Option.setStableVal(100);
		Option.setAilVal(100);
		Option.setEleVal(100);
		Option.setThrVal(100);
		Option.setRudVal(100);
	}

	@Test
	public void levelsBuildOnOneAnother() {
		int heli = 0;
		// Heli 0 climbs the levels, and each assertion checks only what that level changes.
		Option.setLevel(heli, 0);
		assertEquals(Option.MODE.POS_LOCK, Option.getMode());
		assertTrue(Option.lockZRot);
		assertEquals(0, Option.getBalloonLevel());
		Option.setLevel(heli, 1);
		assertFalse(Option.lockZRot);
		Option.setLevel(heli, 2);
		assertEquals(Option.MODE.XZ_LOCK, Option.getMode());
		Option.setLevel(heli, 3);
		assertEquals(Option.MODE.PLAY, Option.getMode());
		assertTrue(Option.lockZRot);
		assertEquals(1, Option.getBalloonLevel());
		assertFalse(Option.getWindEnable());
		Option.setLevel(heli, 5);
		assertTrue(Option.getWindEnable());
		assertFalse(Option.getWallCollision());
		assertEquals(1, Option.ctrl);
		Option.setLevel(heli, 6);
		assertTrue(Option.getWallCollision());
		assertEquals(0, Option.ctrl);
		// a time attack overrides the level's wind, walls and mode
		Option.ta_level = 1;
		assertFalse(Option.getWallCollision());
		assertFalse(Option.getWindEnable());
		Option.ta_level = 0;

		// level 7 takes the custom flags and sliders
		Option.y_fix = true;
		Option.kabe_enable = true;
		Option.no_aileron = true;
		Option.save_idle_up = true;
		Option.setRudVal(150);
		Option.setLevel(heli, 7);
		assertEquals(Option.MODE.Y_LOCK, Option.getMode());
		assertTrue(Option.getWallCollision());
		assertFalse(Option.getWindEnable());
		assertEquals(0, Option.getBalloonLevel());
		assertTrue(Option.lockZRot);
		// At level 7, 3D follows save_idle_up for a helicopter, but never for aircraft 5.
		assertTrue(Option.is3DMode());
		assertEquals(HeliParams.ARRAY[heli].rot_y(7) * 2, Option.rotY, 1e-5f);
		// With both y_fix and xz_fix set, level 7 gives POS_LOCK, so xz_fix takes precedence over
		// y_fix.
		Option.xz_fix = true;
		Option.setLevel(heli, 7);
		assertEquals(Option.MODE.POS_LOCK, Option.getMode());
		// no 3D for a quad rotor; the joypad scales the forces except at level 8
		Option.setLevel(5, 7);
		assertFalse(Option.is3DMode());
		Option.ctrlMode = Option.CTRL_MODE._JOY;
		Option.setLevel(heli, 3);
		assertEquals(HeliParams.ARRAY[heli].propeller(3) * 1.4f, Option.propeller, 1e-6f);
		Option.setLevel(heli, 8);
		assertEquals(HeliParams.ARRAY[heli].propeller(8), Option.propeller, 1e-6f);
	}

	@Test
	public void sliderCurves() {
		// CalRotXZ depends on player_type. For aircraft 0, 150 gives 2×, 50 gives 0.4× and 200
		// gives 3×; for aircraft 9 the same 200 gives only 2×, while CalRotY gives 3×.
		Option.player_type = 0;
		assertEquals(2f, Option.CalRotXZ(1f, 150), 1e-5f);
		assertEquals(0.4f, Option.CalRotXZ(1f, 50), 1e-5f);
		assertEquals(3f, Option.CalRotXZ(1f, 200), 1e-5f);
		Option.player_type = 9;
		assertEquals(2f, Option.CalRotXZ(1f, 200), 1e-5f);
		assertEquals(3f, Option.CalRotY(1f, 200), 1e-5f);
		// CalPropeller and CalFlat follow their own curves: 50 gives 0.7 and 0.1, and CalFlat at
		// 150 gives 3.5.
		assertEquals(0.7f, Option.CalPropeller(1f, 50), 1e-5f);
		assertEquals(1.2f, Option.CalPropeller(1f, 110), 1e-5f);
		assertEquals(3.5f, Option.CalFlat(1f, 150), 1e-5f);
		assertEquals(0.1f, Option.CalFlat(1f, 50), 1e-5f);
		assertEquals(1f, Option.CalFlat(1f, 100), 1e-5f);
	}

	@Test
	public void timeAttackRanksTimes() {
		TimeAttack ta = new TimeAttack();
		assertEquals("--:--.--", ta.getRankText(1, 0));
		// insertTime takes a level counted from 1 and returns the place reached, or -1 if
		// unranked. getRankText takes a course index counted from 0, so level 2 lands at index 1.
		assertEquals(0, ta.insertTime(72340, 2));
		assertTrue(ta.isNewRecord());
		// 72340 ms prints as minutes, seconds and hundredths: 01:12.34.
		assertEquals("01:12.34", ta.getRankText(1, 0));
		assertEquals("--:--.--", ta.getOldRankText(0));
		assertEquals(-1, ta.insertTime(80000, 2));
		assertFalse(ta.isNewRecord());
		assertEquals("01:20.00", ta.getCurrentTimeText());
		assertEquals("01:12.34", ta.getRankText(1, 0));
		// 60000 beats 72340, so it takes place 0, and the displaced best appears as the old rank;
		// index 0 stays empty because level 2 never writes there.
		assertEquals(0, ta.insertTime(60000, 2));
		assertEquals("01:12.34", ta.getOldRankText(0));
		assertEquals("--:--.--", ta.getRankText(0, 0));
		ta.resetTime(1);
		assertEquals("--:--.--", ta.getRankText(1, 0));
	}

	@Test
	public void joypadTranslatesAndClampsCalibratedAxes() {
		Joypad pad = new Joypad();
		// The results below fit calibration samples of min -0.8, max 0.9 and centre 0.1, the last
		// sample, with each side scaled on its own. So 0.5 gives (0.5−0.1)/(0.9−0.1) = 0.5, and
		// -0.35 gives (−0.35−0.1)/(0.1+0.8) = −0.5.
		pad.resetCalibration();
		pad.updateCalibration(Host.joystick(-0.8f));
		pad.updateCalibration(Host.joystick(0.9f));
		pad.updateCalibration(Host.joystick(0.1f));
		pad.updateInput(Host.joystick(0.5f));
		assertEquals(0.5f, pad.getValue(Joypad.AILERON), 1e-4f);
		pad.updateInput(Host.joystick(-0.35f));
		assertEquals(-0.5f, pad.getValue(Joypad.AILERON), 1e-4f);
		// Input beyond the calibrated range clamps to ±1.
		pad.updateInput(Host.joystick(2f));
		assertEquals(1f, pad.getValue(Joypad.AILERON), 1e-6f);
		pad.updateInput(Host.joystick(-2f));
		assertEquals(-1f, pad.getValue(Joypad.AILERON), 1e-6f);
		pad.setReverse(Joypad.AILERON, true);
		pad.updateInput(Host.joystick(0.5f));
		assertEquals(-0.5f, pad.getValue(Joypad.AILERON), 1e-4f);
		// a copy keeps the mapping but not the last input
		Joypad copy = new Joypad(pad);
		assertTrue(copy.getReverse(Joypad.AILERON));
		assertEquals(0f, copy.getValue(Joypad.AILERON), 0f);
	}

	@Test
	public void settingsSurviveSaveAndLoad() throws Exception {
		// load returns false when no options file exists yet, as on a fresh test app.
		assertFalse(Option.load(context));
		Option.ctrlMode = Option.CTRL_MODE._4;
		Option.zoom = 2;
		Option.setAilVal(160);
		Option.joypad = new Joypad();
		Option.joypad.setSelect(Joypad.RUDDER, 5);
		Option.joypad.setReverse(Joypad.RUDDER, true);
		Option.ta = new TimeAttack();
		Option.ta.insertTime(45000, 3);
		assertTrue(Option.save(context));

		Option.ctrlMode = Option.CTRL_MODE._1;
		Option.zoom = 0;
		Option.setAilVal(100);
		Option.joypad = new Joypad();
		Option.ta = new TimeAttack();
		assertTrue(Option.load(context));
		assertEquals(Option.CTRL_MODE._4, Option.ctrlMode);
		assertEquals(2, Option.zoom);
		assertEquals(160, Option.getAilVal());
		assertEquals(5, Option.joypad.getSelect(Joypad.RUDDER));
		assertTrue(Option.joypad.getReverse(Joypad.RUDDER));
		assertEquals(45000, Option.ta.getRanking(2, 0));

		// a file of an older version is skipped and changes nothing
		ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("option0.dat", Context.MODE_PRIVATE));
		out.writeInt(Option.FILE_VERSION - 1);
		out.writeInt(5);
		out.close();
		assertTrue(Option.load(context));
		assertNotEquals(5, Option.fieldType);
		assertEquals(Option.CTRL_MODE._4, Option.ctrlMode);
	}

	@Test
	public void demoFileAppliesItsHeaderAndYieldsFramesInOrder() {
		// When the file cannot be opened, beginPlay returns false and the demo stays stopped.
		Demo demo = new Demo(context);
		assertFalse(demo.beginPlay("missing.dat"));
		assertTrue(demo.isStop());
		Option.rotX = 0;
		Option.gravity = 0;
		// Starting playback applies the recording's header: level 8 values for Demo.PLAYER_TYPE,
		// and that player type in Option.
		assertTrue(demo.beginPlay(Define.DEMO_FILE));
		assertTrue(demo.isPlay());
		assertEquals(HeliParams.ARRAY[Demo.PLAYER_TYPE].rot_x(8), Option.rotX, 1e-6f);
		assertEquals(HeliParams.ARRAY[Demo.PLAYER_TYPE].gravity(8), Option.gravity, 1e-6f);
		assertEquals(Demo.PLAYER_TYPE, Option.player_type);
		// The first frame holds full throttle and frame 30 is below half. popPlay returns null
		// once the frames run out, yet the demo still reports playing until stop().
		Demo.Frame first = demo.popPlay();
		assertEquals(1f, first.leverRY, 1e-6f);
		int n = 1;
		Demo.Frame frame = null;
		while ((frame = demo.popPlay()) != null) {
			if (n++ == 30) {
				assertTrue(frame.leverRY < 0.5f);
			}
		}
		assertTrue(n > 100);
		assertTrue(demo.isPlay());
		demo.stop();
		assertTrue(demo.isStop());
	}

	@Test
	public void everyModelTheCodeNamesLoads() {
		java.util.List<String> files = new java.util.ArrayList<String>();
		// Gathers each model name reachable from Define, the aircraft table with its rotors, and
		// the hall table; a missing asset fails with its own name as the message.
		java.util.Collections.addAll(files, Define.BACKGROUND_MODEL_FILE);
		java.util.Collections.addAll(files, Define.NEXT_BALLOON_MODEL_FILE);
		java.util.Collections.addAll(files, Define.MARU_H_W_FILE, Define.MARU_H_G_FILE, Define.BALLOON_MODEL_FILE,
				Define.TA_BALLOON_MODEL_FILE);
		for (HeliParams heli : HeliParams.ARRAY) {
			files.add(heli.model());
			for (int i = 0; i < heli.RotorNum(); i++) {
				java.util.Collections.addAll(files, heli.rotor(i).files);
			}
		}
		for (HallParams hall : HallParams.ARRAY) {
			for (int i = 0; i < hall.modelNum(); i++) {
				files.add(hall.model(i));
			}
		}
		javax.microedition.khronos.opengles.GL10 gl = GLStandIn.create();
		for (String file : files) {
			assertTrue(file, new ResModel().loadFile(gl, context, file));
		}
	}

	@Test
	public void sticksClampToTheirBoxesAndCurve() throws Exception {
		// Level 3 for aircraft 0 opens the game with the touch sticks active.
		Option.setLevel(0, 3);
		Host host = Host.open();
		MyRenderer r = host.renderer;
		float top = (Float) host.field("LEVER_TOP"), bottom = (Float) host.field("LEVER_BOTTOM");
		float left = (Float) host.field("LEVER_R_LEFT"), right = (Float) host.field("LEVER_R_RIGHT");
		// above the bottom band nothing moves
		assertEquals(-1, r.onTouch(Host.WIDTH - 100, 10, -1));
		// The bottom-right corner clamps the right stick to its box's right and bottom edges,
		// where the throttle reads 0. Holding it and going past the left side and above the top
		// gives the left edge and 1.
		assertEquals(1, r.onTouch(Host.WIDTH - 1, Host.HEIGHT - 1, -1));
		assertEquals(right, (Float) host.field("leverRX"), 0f);
		assertEquals(bottom, (Float) host.field("leverRY"), 0f);
		assertEquals(0f, r.getLeverRV(), 1e-6f);
		assertEquals(1, r.onTouch(0, top - 20, 1));
		assertEquals(left, (Float) host.field("leverRX"), 0f);
		assertEquals(1f, r.getLeverRV(), 1e-6f);
		// a finger on the left stick never moves the right one
		assertEquals(-1, r.onTouch(Host.WIDTH - 1, Host.HEIGHT - 1, 0));
		assertEquals(0, r.onTouch(10, Host.HEIGHT - 1, -1));
		// Letting go of stick 1 recentres its x but leaves its y at the top, so the throttle
		// holds.
		r.onLeave(0, 0, 1);
		assertEquals((left + right) / 2, (Float) host.field("leverRX"), 1e-4f);
		assertEquals(top, (Float) host.field("leverRY"), 0f);
		// a gesture the system cancels lets go of the stick, and its pointer no longer drives it
		float centre = ((Float) host.field("LEVER_L_LEFT") + (Float) host.field("LEVER_L_RIGHT")) / 2;
		host.touch(android.view.MotionEvent.ACTION_DOWN, 10, Host.HEIGHT - 1);
		host.touch(android.view.MotionEvent.ACTION_CANCEL, 10, Host.HEIGHT - 1);
		assertEquals(centre, (Float) host.field("leverLX"), 1e-4f);
		// After the cancel, that pointer's move no longer steers the left stick, which stays
		// centred.
		host.touch(android.view.MotionEvent.ACTION_MOVE, 10, Host.HEIGHT - 1);
		assertEquals(centre, (Float) host.field("leverLX"), 1e-4f);

		// With 2 and 0.05 as the other arguments, inputs inside 0.05 give 0, ±1 stays ±1, the sign
		// is kept and 0.5 curves down to about 0.28. With 1 as the second argument the input comes
		// back unchanged.
		assertEquals(0f, r.exponential(0.04f, 2f, 0.05f), 0f);
		assertEquals(0.28f, r.exponential(0.5f, 2f, 0.05f), 0.01f);
		assertEquals(-0.28f, r.exponential(-0.5f, 2f, 0.05f), 0.01f);
		assertEquals(1f, r.exponential(1f, 2f, 0.05f), 1e-5f);
		assertEquals(0.5f, r.exponential(0.5f, 1f, 0.05f), 0f);
	}

	@Test
	public void timeAttackClockCountsDownThenKeepsSuspendedTime() throws Exception {
		Option.setLevel(0, 7);
		Option.ta_level = 1;
		Host host = Host.open();
		MyRenderer r = host.renderer;
		Field start = MyRenderer.class.getDeclaredField("taStartTime");
		start.setAccessible(true);
		long now = System.currentTimeMillis();
		// taStartTime set that many ms ahead picks the countdown digit: 4000 and 2500 show 3, 1500
		// shows 2, 500 shows 1, and 10 ms past shows 0, after which input is allowed.
		int[] expected = { 3, 3, 2, 1, 0 };
		long[] left = { 4000, 2500, 1500, 500, -10 };
		for (int i = 0; i < left.length; i++) {
			start.setLong(r, now + left[i]);
			assertEquals(expected[i], r.getTAReady());
		}
		assertTrue(r.canInput());
		// With the start 2 s back, suspend and resume must keep the elapsed time to within 50 ms;
		// moving the start a further second back adds that second to the reading.
		start.setLong(r, System.currentTimeMillis() - 2000);
		int banked = r.getTATime();
		r.suspendTATime();
		r.resumeTATime();
		assertEquals(banked, r.getTATime(), 50);
		start.setLong(r, (Long) start.get(r) - 1000);
		assertEquals(banked + 1000, r.getTATime(), 50);
	}

	@Test
	public void spheresHitWhenTheyTouch() {
		// Spheres hit when the centre distance is at most the sum of the radii. 3 equals 1 + 2 and
		// hits, 3.01 misses, and √3 ≈ 1.73 is under 1.8 and hits.
		CollisionSphere a = new CollisionSphere(new Vector3(0, 0, 0), 1);
		assertTrue(a.detectCollision(new CollisionSphere(new Vector3(3, 0, 0), 2)));
		assertFalse(a.detectCollision(new CollisionSphere(new Vector3(0, 3.01f, 0), 2)));
		assertTrue(a.detectCollision(new CollisionSphere(new Vector3(1, 1, 1), 0.8f)));
	}

	@Test
	public void quaternionsAndMatricesTurnInterpolateAndInvert() {
		Quaternion q = new Quaternion();
		q.rotateAxis(Vector3.Y_ONE, Angle.toRad(90));
		Vector3 v = new Vector3(Vector3.X_ONE).mul(q);
		float[] m = q.toMatrix(new float[16]);
		// GL reads the matrix column by column
		assertEquals(m[0], v._x, 1e-5f);
		assertEquals(m[1], v._y, 1e-5f);
		assertEquals(m[2], v._z, 1e-5f);
		assertEquals(1f, v.length(), 1e-5f);
		// A second quarter turn composed onto q makes a half turn: X becomes −X and Y stays.
		q.rotateAxis(Vector3.Y_ONE, Angle.toRad(90));
		v.set(Vector3.X_ONE).mul(q);
		assertEquals(-1f, v._x, 1e-5f);
		v.set(Vector3.Y_ONE).mul(q);
		assertEquals(1f, v._y, 1e-5f);

		// halfway from no turn to a quarter turn is an eighth turn, whichever sign the target has
		Quaternion eighth = new Quaternion().rotateAxis(Vector3.Y_ONE, Angle.toRad(45));
		Quaternion quarter = new Quaternion().rotateAxis(Vector3.Y_ONE, Angle.toRad(90));
		Quaternion negated = new Quaternion(-quarter._t, -quarter._v._x, -quarter._v._y, -quarter._v._z);
		for (Quaternion target : new Quaternion[] { quarter, negated }) {
			Quaternion half = new Quaternion().slerp(target, 0.5f);
			assertEquals(eighth._t, half._t, 1e-5f);
			assertEquals(eighth._v._y, half._v._y, 1e-5f);
		}

		// the inverse of a turn, stretch and move undoes it
		m[0] *= 2;
		m[12] = 1;
		m[13] = 2;
		m[14] = 3;
		float[] inv = Matrix.Inverse(new float[16], m);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					sum += m[k * 4 + i] * inv[j * 4 + k];
				}
				assertEquals(i == j ? 1f : 0f, sum, 1e-5f);
			}
		}
	}
}

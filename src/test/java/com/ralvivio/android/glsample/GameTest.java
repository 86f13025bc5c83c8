/*
 * Drives the game screen end to end through Host. Each flight test opens the game by clicking a
 * menu or time attack button, so Option is set as it is on a device. It then steps the renderer
 * frame by frame and moves the craft with touches, with joystick events or by writing its position
 * directly. Assertions read private renderer fields by reflection, the sound pool's record of
 * played resources, and the texture names bound during the last frames.
 */
package com.ralvivio.android.glsample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.media.SoundPool;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/** The game screen, opened as the launcher or the time attack screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	// right stick (mode 1: aileron and throttle): its box spans y 240..376 on an 800x480 surface
	static final float RIGHT_X = Host.WIDTH - 100;
	/**
	 * The y the throttle drag ends at; it lies above the box's top of 240, so the stick clamps at
	 * full.
	 */
	static final float TOP = 210;

	@Before
	public void setUp() {
		// Option is static and outlives each test, so these fields are reset. Option.ta and
		// Option.joypad get fresh objects so that times and mappings from an earlier test cannot
		// leak in.
		Option.ta_level = 0;
		Option.ctrlMode = Option.CTRL_MODE._1;
		Option.fieldType = 1;
		Option.zoom = 0;
		Option.select_player_type = 7;
		Option.save_idle_up = false;
		Option.ta = new TimeAttack();
		Option.joypad = new Joypad();
	}

	/** Opens the game as the launcher's level button does. */
	private Host fly(int level) throws Exception {
		// The level is set by clicking the real button, not by calling Option.setLevel, so the
		// same listener runs as for a player; the intent it starts then opens the game.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		int[] ids = { R.id.btnFlight0, R.id.btnFlight1, R.id.btnFlight2, R.id.btnFlight3,
				R.id.btnFlight4, R.id.btnFlight5, R.id.btnFlight6, R.id.btnFlight7 };
		menu.findViewById(ids[level]).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return new Host(Robolectric.buildActivity(GLSampleActivity.class, intent).setup());
	}

	private void fullThrottle(Host host) {
		// A down near the screen's bottom edge grabs the right stick, and the move to TOP drags it
		// past its box, where it clamps at full throttle.
		host.touch(MotionEvent.ACTION_DOWN, RIGHT_X, Host.HEIGHT - 5);
		host.touch(MotionEvent.ACTION_MOVE, RIGHT_X, TOP);
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<ObjectBalloon> balloons(Host host) throws Exception {
		return (ArrayList<ObjectBalloon>) host.field("balloons");
	}

	private static ShadowSoundPool sounds(Host host) throws Exception {
		Object se = host.field("mSe");
		// The SoundPool sits in a private field of MySe. It is read by reflection and wrapped in
		// Robolectric's shadow, which records every resource played.
		Field f = MySe.class.getDeclaredField("mSoundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(se));
	}

	/** Whether the last frames drew the renderer's particle pool of that name. */
	private static boolean drewParticles(Host host, String pool) throws Exception {
		// The pool's texture name is compared with the names bound since frames() last cleared its
		// set, so only the latest frames count.
		Field f = ObjectParticle.class.getDeclaredField("texture");
		f.setAccessible(true);
		return host.bound.contains(f.get(host.field(pool)));
	}

	@Test
	public void freeFlightLiftsPopsBalloonsAndBouncesOffWalls() throws Exception {
		Host host = fly(3);
		host.frames(5);
		ObjectPlayer craft = host.craft();
		// Before any input the craft rests at the aircraft's rest height, the baseline for the
		// climb check.
		float rest = craft.pos._y;
		assertEquals(HeliParams.Cur().height(), rest, 1e-4f);
		fullThrottle(host);
		host.frames(120);
		assertTrue("craft at " + craft.pos._y, craft.pos._y > rest + 1f);

		// a balloon the craft reaches pops, with its sound; the last one brings a new set
		ArrayList<ObjectBalloon> balloons = balloons(host);
		assertEquals(4, balloons.size());
		// Each pass moves the craft onto the first balloon. The expected size is left, except
		// after the fourth pop (left 0), when a new set of 4 appears: 4 → 3 → 2 → 1 → 4.
		for (int left = 3; left >= 0; left--) {
			ObjectBalloon ball = balloons.get(0);
			craft.pos.set(ball.pos);
			host.frames(1);
			assertFalse(balloons.contains(ball));
			assertTrue(drewParticles(host, "particleBomb"));
			assertEquals(left == 0 ? 4 : left, balloons.size());
		}
		assertTrue(sounds(host).wasResourcePlayed(R.raw.balloon00));

		// a wall sends the craft back with sparks and a knock
		float wall = HallParams.ARRAY[1].width() / 2;
		craft.pos.set(wall + 1, 5, 0);
		host.frames(1);
		assertTrue(craft.pos._x <= wall);
		assertTrue(craft.vel._x < 0);
		assertTrue(drewParticles(host, "particleShock"));
		assertTrue(sounds(host).wasResourcePlayed(R.raw.hit_w01));
	}

	@Test
	public void wallIsACrashAtLevelSix() throws Exception {
		Host host = fly(6);
		host.frames(2);
		// At level 6 the same wall placement is a crash: the bomb sound plays and an end effect
		// counts down. After 90 frames the craft is back at the hall's start x and at rest height.
		float wall = HallParams.ARRAY[1].width() / 2;
		host.craft().pos.set(wall + 1, 5, 0);
		host.frames(1);
		assertTrue(sounds(host).wasResourcePlayed(R.raw.bomb00));
		assertTrue((Integer) host.field("effectEndCount") > 0);
		host.frames(90);
		ObjectPlayer craft = host.craft();
		// Adding 0 unboxes the Integer, so assertEquals compares two numbers.
		assertEquals(0, (Integer) host.field("effectEndCount") + 0);
		assertEquals(HallParams.ARRAY[1].start()._x, craft.pos._x, 1e-4f);
		assertEquals(HeliParams.Cur().height(), craft.pos._y, 1e-4f);
	}

	@Test
	public void gameButtonsZoomSaveBackAndSettings() throws Exception {
		Host host = fly(7);
		Camera camera = (Camera) host.field("camera");
		// Zoom 0 is the widest field of view.
		assertEquals(MyRenderer.MaxFov, camera.getFOV(), 1e-4f);
		host.tap(host.renderer.btn_zoom2);
		assertEquals(1, Option.zoom);
		// 15 frames are stepped before the check, giving the camera time to reach the middle field
		// of view.
		host.frames(15);
		assertEquals(MyRenderer.MidFov, camera.getFOV(), 1e-4f);
		host.tap(host.renderer.btn_3d_on);
		assertTrue(Option.idle_up);
		Option.zoom = 0;
		Option.save_idle_up = false;
		// Clearing zoom and save_idle_up and then loading shows the taps were written to storage,
		// not just kept in memory.
		Option.load(host.activity);
		assertEquals(1, Option.zoom);
		assertTrue(Option.save_idle_up);

		// settings, then the level is applied again on return
		host.tap(host.renderer.btn_setting);
		assertEquals(SettingMenuActivity.class.getName(),
				shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
		// Leaves Option as the settings screen's OK would. Pause and resume must then reapply
		// level 7, clear the flag and take up the 150 rudder slider, which doubles rot_y.
		Option.setRudVal(150);
		Option.setting_change = true;
		host.controller.pause().resume();
		assertFalse(Option.setting_change);
		assertEquals(HeliParams.ARRAY[7].rot_y(7) * 2, Option.rotY, 1e-4f);
		// Restores the slider, because Option is shared with later tests.
		Option.setRudVal(100);

		host.tap(host.renderer.btn_back);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void joypadThrottleAxisLiftsCraft() throws Exception {
		// Set before the game opens, because setLevel scales forces differently in joypad mode.
		Option.ctrlMode = Option.CTRL_MODE._JOY;
		Host host = fly(3);
		host.frames(2);
		// With no joystick attached the renderer draws the no-USB sign.
		assertTrue("no USB pad sign", host.drew("texUsbNg"));
		// touches move no stick in joypad mode
		fullThrottle(host);
		host.frames(30);
		float rest = HeliParams.Cur().height();
		assertEquals(rest, host.craft().pos._y, 1e-4f);

		// full on the axis that the throttle channel reads by default
		host.activity.dispatchGenericMotionEvent(Host.joystick(0, 0, 0, 1));
		// Device id 5 matches the id written into Host.joystick's event. Once the device is
		// registered and frames run, the throttle lever reads 1 and the sign disappears.
		shadowOf((InputManager) host.activity.getSystemService(Context.INPUT_SERVICE)).addInputDevice(
				new InputDevice.Builder().setId(5).setName("pad").setSources(InputDevice.SOURCE_JOYSTICK).build());
		host.frames(120);
		assertEquals(1f, host.renderer.getLeverRV(), 1e-4f);
		assertTrue(host.craft().pos._y > rest + 1f);
		assertFalse(host.drew("texUsbNg"));
	}

	@Test
	public void timeAttackCourseIsTimedRankedAndReset() throws Exception {
		// The level 1 button opens the first course, whose hall is TA_FIELD[0].
		TimeAttackActivity ta = Robolectric.buildActivity(TimeAttackActivity.class).setup().get();
		ta.findViewById(R.id.btnLevel1).performClick();
		Intent intent = shadowOf(ta).getNextStartedActivity();
		Host host = new Host(Robolectric.buildActivity(GLSampleActivity.class, intent).setup());
		assertEquals(HallParams.ARRAY[Define.TA_FIELD[0]], host.field("hallParams"));
		host.frames(1);
		assertTrue(host.drew("texReady"));
		fullThrottle(host);
		host.frames(30);
		// Input is ignored during the countdown, so full throttle leaves the craft at rest.
		assertEquals(HeliParams.Cur().height(), host.craft().pos._y, 1e-4f);

		// wait out the countdown
		Field start = MyRenderer.class.getDeclaredField("taStartTime");
		start.setAccessible(true);
		// taStartTime marks the end of the countdown. Setting it 100 ms in the past ends the
		// countdown and makes the run at least 100 ms long, which the time check below relies on.
		start.setLong(host.renderer, System.currentTimeMillis() - 100);
		host.frames(1);
		assertTrue(host.drew("texGo"));
		int course = Define.TA_BALLOON_POS[0].length;
		assertEquals(course, host.renderer.getTABalloonCount());
		// Time attack shows one balloon at a time in course order; popping the last one finishes
		// the activity with RESULT_FIRST_USER.
		for (int i = 0; i < course; i++) {
			assertEquals(1, balloons(host).size());
			host.craft().pos.set(balloons(host).get(0).pos);
			host.frames(1);
		}
		assertTrue(host.activity.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(host.activity).getResultCode());
		// The run is ranked at course 0, place 0. Resetting it in memory and then loading brings
		// it back, so the time was already saved.
		int time = Option.ta.getRanking(0, 0);
		assertTrue(time >= 100);
		Option.ta.resetTime(0);
		Option.load(ta);
		assertEquals(time, Option.ta.getRanking(0, 0));

		// Handing the game's result to the time attack screen makes it open the result screen.
		shadowOf(ta).receiveResult(intent, Activity.RESULT_FIRST_USER, null);
		Intent result = shadowOf(ta).getNextStartedActivity();
		assertEquals(TAResultActivity.class.getName(), result.getComponent().getClassName());
		TAResultActivity screen = Robolectric.buildActivity(TAResultActivity.class, result).setup().get();
		assertEquals(Option.ta.getCurrentTimeText(), ((TextView) screen.findViewById(R.id.txtRankResult)).getText().toString());
		assertTrue(screen.findViewById(R.id.txtBestTime).isShown());

		ta.findViewById(R.id.btnBestClear1).performClick();
		// The positive button clears course 1's best times; the looper is idled so posted work
		// runs before the text is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, Option.ta.getRanking(0, 0));
		assertEquals("--:--.--", ((TextView) ta.findViewById(R.id.txtRank_1_1)).getText().toString());
	}

	@Test
	public void motorLoopStartsOnResumeWithTheCraftsSound() throws Exception {
		// With aircraft 9 chosen, resume must start the drone loop and not the rc_heli one.
		Option.select_player_type = 9;
		Host host = fly(3);
		assertTrue(sounds(host).wasResourcePlayed(R.raw.drone));
		assertFalse(sounds(host).wasResourcePlayed(R.raw.rc_heli));
	}

	@Test
	public void demoPlaysTheRecordingAndStartsAgain() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Option.zoom = 0;
		// Saving zoom 0 first lets the later load prove that the demo's zoom tap was never saved.
		Option.save(menu);
		menu.findViewById(R.id.btnDemo).performClick();
		Host host = new Host(Robolectric.buildActivity(GLSampleActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup());
		assertEquals(Option.MODE.DEMO, Option.getMode());
		assertEquals(Demo.PLAYER_TYPE, Option.player_type);
		assertEquals(HallParams.ARRAY[Demo.FIELD_TYPE], host.field("hallParams"));
		// 200 frames of the recording lift the craft clear of rest height and show the demo sign.
		host.frames(200);
		assertTrue(host.drew("texDemo"));
		assertTrue(host.craft().pos._y > HeliParams.Cur().height() + 1f);

		// 3D and settings taps change nothing; a zoom tap is not saved
		host.tap(host.renderer.btn_3d_on);
		host.tap(host.renderer.btn_setting);
		assertFalse(Option.save_idle_up);
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		host.tap(host.renderer.btn_zoom3);
		assertEquals(2, Option.zoom);
		Option.load(menu);
		assertEquals(0, Option.zoom);

		// After 255 more frames the recording has brought the craft back near rest height. Ten
		// more frames restart playback from the hall's start z.
		host.frames(255);
		assertEquals(HeliParams.Cur().height(), host.craft().pos._y, 0.5f);
		host.frames(10);
		Demo demo = (Demo) host.field("demo");
		assertTrue(demo.isPlay());
		assertEquals(HallParams.ARRAY[Demo.FIELD_TYPE].start()._z, host.craft().pos._z, 1e-4f);
	}
}

/*
 * Opens each menu screen through Robolectric as the app does, then checks what it shows and what
 * it writes back to the static Option state. Screens are linked by building the next screen from
 * the intent the last one started, and results go back through receiveResult. OK is expected to
 * commit widget values to Option and finish; Cancel is expected to finish and leave Option as it
 * was.
 */
package com.ralvivio.android.glsample;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The menu screens, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Before
	public void setUp() {
		// Option values left by earlier tests would change what each screen shows, so they are
		// reset here.
		Option.ta_level = 0;
		Option.ctrlMode = Option.CTRL_MODE._1;
		Option.select_player_type = 7;
		Option.fieldType = 1;
		Option.back_type = 0;
		Option.joypad = new Joypad();
	}

	private static String started(Activity from) {
		// Pops the next started intent in start order, so each call must follow its click.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherReachesEveryScreen() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// ta_level is made non-zero first, to show that a flight button resets it to 0.
		Option.ta_level = 2;
		menu.findViewById(R.id.btnFlight5).performClick();
		assertEquals(GLSampleActivity.class.getName(), started(menu));
		assertEquals(5, Option.f_level);
		assertEquals(0, Option.ta_level);
		assertEquals(Option.select_player_type, Option.player_type);

		menu.findViewById(R.id.btnDemo).performClick();
		assertEquals(GLSampleActivity.class.getName(), started(menu));
		assertEquals(Option.MODE.DEMO, Option.getMode());

		menu.findViewById(R.id.btnTimeAttack).performClick();
		assertEquals(TimeAttackActivity.class.getName(), started(menu));
		menu.findViewById(R.id.btnOption).performClick();
		assertEquals(OptionActivity.class.getName(), started(menu));
	}

	@Test
	public void customSettingsShowMapAndSaveOnOk() {
		Option.setAilVal(160);
		Option.setThrVal(100);
		Option.kabe_enable = true;
		Option.setting_change = false;
		SettingMenuActivity screen = Robolectric.buildActivity(SettingMenuActivity.class).setup().get();
		// Progress is not the stored value: an aileron value of 160 shows 60 and a throttle value
		// of 100 shows 50.
		SeekBar ail = screen.findViewById(R.id.seekBar1);
		SeekBar thr = screen.findViewById(R.id.seekBar3);
		assertEquals(60, ail.getProgress());
		assertEquals(50, thr.getProgress());
		assertTrue(((CheckBox) screen.findViewById(R.id.chk_kabe_act)).isChecked());

		// Default resets the widgets only
		screen.findViewById(R.id.b_shoki).performClick();
		assertEquals(50, ail.getProgress());
		assertFalse(((CheckBox) screen.findViewById(R.id.chk_kabe_act)).isChecked());
		assertEquals(160, Option.getAilVal());

		// On OK, aileron progress 60 gives 160 again and throttle progress 60 is stored as 120,
		// with the kabe box still cleared by Default.
		ail.setProgress(60);
		thr.setProgress(60);
		assertEquals("110%", ((TextView) screen.findViewById(R.id.seekBar3_val)).getText().toString());
		screen.findViewById(R.id.b_ok).performClick();
		assertEquals(160, Option.getAilVal());
		assertEquals(120, Option.getThrVal());
		assertFalse(Option.kabe_enable);
		// setting_change makes the game reapply the level on resume.
		assertTrue(Option.setting_change);
		assertTrue(screen.isFinishing());

		// Cancel keeps Option as it was
		screen = Robolectric.buildActivity(SettingMenuActivity.class).setup().get();
		((SeekBar) screen.findViewById(R.id.seekBar3)).setProgress(0);
		screen.findViewById(R.id.b_cancel).performClick();
		assertEquals(120, Option.getThrVal());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void optionsPickAircraftAndJoypadThenSave() {
		OptionActivity screen = Robolectric.buildActivity(OptionActivity.class).setup().get();
		// With no joystick attached the USB icon is usb_ng, and calibration stays disabled until
		// the joypad option is picked.
		assertEquals(R.drawable.usb_ng, shadowOf(((ImageView) screen.findViewById(R.id.imgUsb)).getDrawable()).getCreatedFromResId());
		View calibration = screen.findViewById(R.id.btnCal);
		assertFalse(calibration.isEnabled());
		((RadioButton) screen.findViewById(R.id.rdoJoypad)).setChecked(true);
		assertTrue(calibration.isEnabled());
		assertTrue(screen.findViewById(R.id.btnMap).isEnabled());
		assertFalse(((RadioButton) screen.findViewById(R.id.rdoStick_1)).isChecked());

		screen.findViewById(R.id.btnPlayer).performClick();
		// Row 0 of the aircraft list shows setPlayer_10, but select_player_type stays 7 until OK
		// stores 9.
		ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.listView1).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.setPlayer_10), ((TextView) screen.findViewById(R.id.txtPlayer)).getText().toString());
		assertEquals(7, Option.select_player_type);

		screen.findViewById(R.id.btnOk).performClick();
		assertEquals(9, Option.select_player_type);
		assertEquals(Option.CTRL_MODE._JOY, Option.ctrlMode);
		assertTrue(screen.isFinishing());

		// Cancel discards; the USB icon shows an attached joystick
		shadowOf((InputManager) screen.getSystemService(Context.INPUT_SERVICE)).addInputDevice(
				new InputDevice.Builder().setId(5).setName("pad").setSources(InputDevice.SOURCE_JOYSTICK).build());
		screen = Robolectric.buildActivity(OptionActivity.class).setup().get();
		// This screen is built after the joystick is registered, so it shows usb_ok.
		assertEquals(R.drawable.usb_ok, shadowOf(((ImageView) screen.findViewById(R.id.imgUsb)).getDrawable()).getCreatedFromResId());
		screen.findViewById(R.id.btnSize).performClick();
		// Row 3 of the size list is picked and then cancelled, so fieldType stays 1.
		ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.listView1).performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.btnCancel).performClick();
		assertEquals(1, Option.fieldType);
	}

	@Test
	public void calibrationStoresTheCalibratedJoypadOnOk() {
		Joypad before = Option.joypad;
		CalibrationActivity screen = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
		screen.dispatchGenericMotionEvent(Host.joystick(-0.8f));
		screen.dispatchGenericMotionEvent(Host.joystick(0.9f));
		screen.dispatchGenericMotionEvent(Host.joystick(0.1f));
		// The X bar shows the last raw value on a 0..100 scale: 0.1 gives (0.1+1)/2×100 = 55.
		assertEquals(55, ((ProgressBar) screen.findViewById(R.id.barX)).getProgress());
		screen.findViewById(R.id.btnOk).performClick();
		// OK installs a new Joypad object in Option, and the 0.5 reading shows its calibration
		// came with it.
		assertNotSame(before, Option.joypad);
		Option.joypad.updateInput(Host.joystick(0.5f));
		assertEquals(0.5f, Option.joypad.getValue(Joypad.AILERON), 1e-4f);

		// Cancel drops it
		Joypad calibrated = Option.joypad;
		screen = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
		screen.findViewById(R.id.btnCancel).performClick();
		assertSame(calibrated, Option.joypad);
	}

	@Test
	public void mappingChoosesAxisAndReverse() {
		ActivityController<MappingActivity> controller = Robolectric.buildActivity(MappingActivity.class).setup();
		MappingActivity screen = controller.get();
		// a cancelled choice keeps the channel's axis
		screen.findViewById(R.id.btnE).performClick();
		// The popped intent and the chooser's result code are handed back to the mapping screen by
		// hand, as the system would do.
		Intent cancelled = shadowOf(screen).getNextStartedActivity();
		ChooseActivity back = Robolectric.buildActivity(ChooseActivity.class, cancelled).setup().get();
		back.findViewById(R.id.btnCancel).performClick();
		shadowOf(screen).receiveResult(cancelled, shadowOf(back).getResultCode(), null);
		screen.findViewById(R.id.btnT).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
		String throttle = screen.getString(R.string.strStick3);
		assertTrue(((TextView) choose.findViewById(R.id.chooseMsg1)).getText().toString().contains(throttle));
		choose.findViewById(R.id.btnY).performClick();
		assertTrue(choose.isFinishing());
		// The choice is held by the mapping screen until OK, so Option.joypad still has the
		// default axis after the result arrives.
		shadowOf(screen).receiveResult(intent, shadowOf(choose).getResultCode(), null);
		((CheckBox) screen.findViewById(R.id.chkT)).setChecked(true);

		// the bar shows the live input of the chosen axis, reversed
		screen.dispatchGenericMotionEvent(Host.joystick(0f, 0.4f));
		// Axis 1 at 0.4, reversed, reads −0.4, and the bar shows (−0.4+1)/2×100 = 30.
		assertEquals(30, ((ProgressBar) screen.findViewById(R.id.barT)).getProgress());
		assertEquals(Joypad.THROTTLE, Option.joypad.getSelect(Joypad.THROTTLE));
		screen.findViewById(R.id.btnOk).performClick();
		assertEquals(1, Option.joypad.getSelect(Joypad.THROTTLE));
		// The cancelled elevator choice left that channel on its default axis.
		assertEquals(Joypad.ELEVATOR, Option.joypad.getSelect(Joypad.ELEVATOR));
		assertTrue(Option.joypad.getReverse(Joypad.THROTTLE));
	}

	@Test
	public void savedSettingsComeBackAfterLoad() {
		OptionActivity screen = Robolectric.buildActivity(OptionActivity.class).setup().get();
		((RadioButton) screen.findViewById(R.id.rdoStick_3)).setChecked(true);
		// OK also saves, so load brings back stick mode 3 and aircraft 7.
		screen.findViewById(R.id.btnOk).performClick();
		Option.ctrlMode = Option.CTRL_MODE._1;
		Option.select_player_type = 0;
		assertTrue(Option.load(screen));
		assertEquals(Option.CTRL_MODE._3, Option.ctrlMode);
		assertEquals(7, Option.select_player_type);
	}

	@Test
	public void bannerIsAddedOnceAfterWindowFocus() {
		ActivityController<TimeAttackActivity> controller = Robolectric.buildActivity(TimeAttackActivity.class).setup();
		LinearLayout container = controller.get().findViewById(R.id.adViewLayout);
		assertEquals(0, container.getChildCount());
		// The banner is added on the first window focus only; losing and regaining focus still
		// leaves one AdView.
		controller.windowFocusChanged(true);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		assertEquals(1, container.getChildCount());
	}

	@Test
	public void helpLoadsThePageOfTheLocale() throws Exception {
		// the time attack screen's menu offers Help
		TimeAttackActivity ta = Robolectric.buildActivity(TimeAttackActivity.class).setup().get();
		// Menu item 0 of the time attack screen opens help.
		shadowOf(ta).clickMenuItem(0);
		Intent intent = shadowOf(ta).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		Locale saved = Locale.getDefault();
		try {
			// The page follows the default Locale when HelpActivity opens: Japan gets help_jpn.htm
			// and US gets help.htm. Opening the asset shows the file exists, and the finally block
			// restores the locale for later tests.
			for (Locale locale : new Locale[] { Locale.JAPAN, Locale.US }) {
				Locale.setDefault(locale);
				HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
				String url = shadowOf((android.webkit.WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
				String page = locale == Locale.JAPAN ? "help/help_jpn.htm" : "help/help.htm";
				assertEquals("file:///android_asset/" + page, url);
				help.getAssets().open(page).close();
			}
		} finally {
			Locale.setDefault(saved);
		}
	}
}

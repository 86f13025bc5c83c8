package com.ralvivio.android.glsample;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Before
	public void setUp() {
		Option.ta_level = 0;
		Option.ctrlMode = Option.CTRL_MODE._1;
		Option.fieldType = 1;
		Option.zoom = 0;
		Option.select_player_type = 7;
	}

	@Test
	public void freeFlightThrottleLiftsCraft() throws Exception {
		Option.setLevel(Option.select_player_type, 3);
		Host host = Host.open();
		host.frames(5);
		ObjectPlayer craft = host.craft();
		float rest = craft.pos._y;
		assertEquals(HeliParams.Cur().height(), rest, 1e-4f);
		// right stick (mode 1) to the top: full throttle
		float x = Host.WIDTH - 100, y = Host.HEIGHT - 5;
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.touch(MotionEvent.ACTION_MOVE, x, 210);
		host.frames(120);
		assertTrue("craft at " + craft.pos._y, craft.pos._y > rest + 1f);
	}
}

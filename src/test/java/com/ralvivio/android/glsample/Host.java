package com.ralvivio.android.glsample;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's part for the game screen: Robolectric's GL thread never gets a surface, so the
 * renderer of GLSampleActivity is driven here with the GL stand-in.
 */
class Host {
	static final int WIDTH = 800;
	static final int HEIGHT = 480;

	final ActivityController<GLSampleActivity> controller;
	final GLSampleActivity activity;
	final MyRenderer renderer;
	final GL10 gl = GLStandIn.create();

	Host(ActivityController<GLSampleActivity> controller) throws Exception {
		this.controller = controller;
		activity = controller.get();
		Field f = GLSampleActivity.class.getDeclaredField("renderer");
		f.setAccessible(true);
		renderer = (MyRenderer) f.get(activity);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	static Host open() throws Exception {
		return new Host(Robolectric.buildActivity(GLSampleActivity.class).setup());
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(gl);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	ObjectPlayer craft() throws Exception {
		return (ObjectPlayer) field("obj");
	}

	Object field(String name) throws Exception {
		Field f = MyRenderer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(renderer);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.onTouchEvent(ev);
		ev.recycle();
	}

	/** A tap: down and up at one place, as on a game button. */
	void tap(MyButton button) throws Exception {
		int[] p = center(button);
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(MotionEvent.ACTION_UP, p[0], p[1]);
	}

	static int[] center(MyButton button) throws Exception {
		Field x = MyButton.class.getDeclaredField("xpos");
		Field y = MyButton.class.getDeclaredField("ypos");
		x.setAccessible(true);
		y.setAccessible(true);
		return new int[] { x.getInt(button), y.getInt(button) };
	}
}

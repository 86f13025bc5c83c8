package com.ralvivio.android.glsample;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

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
	/** Texture names bound since the last frames() call, recorded around the GL stand-in. */
	final Set<Integer> bound = new HashSet<Integer>();
	final GL10 gl;

	Host(ActivityController<GLSampleActivity> controller) throws Exception {
		this.controller = controller;
		activity = controller.get();
		final GL10 standIn = GLStandIn.create();
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glBindTexture")) {
						bound.add((Integer) args[1]);
					}
					return method.invoke(standIn, args);
				});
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
		bound.clear();
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(gl);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean drew(String texture) throws Exception {
		return bound.contains((Integer) field(texture));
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

	/** A joystick's motion event with values for the axes in Joypad.AXIS order. */
	static MotionEvent joystick(float... values) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		for (int i = 0; i < values.length; i++) {
			coords[0].setAxisValue(Joypad.AXIS[i], values[i]);
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, props, coords, 0, 0, 1, 1, 5, 0,
				InputDevice.SOURCE_JOYSTICK, 0);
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

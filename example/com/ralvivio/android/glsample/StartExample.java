/*
 * Boots whichever activity the manifest marks as the launcher and records what it shows. The test
 * asks the package manager for the launch intent, turns its component name into an Activity class
 * and takes it through setup. It then draws the window's decor view into a bitmap, saves that as a
 * PNG and walks the view tree to print each visible text.
 */
package com.ralvivio.android.glsample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README: mvn -B test -Pstart): Robolectric plays the device, starts the
 * activity that the manifest names MAIN/LAUNCHER, writes its screen to target/start.png and
 * prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws a ClassCastException straight away if the launcher component is not an
		// Activity, instead of failing later inside buildActivity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible, as a launch on a
		// device would.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's current size, and ARGB_8888 keeps full colour and
		// alpha; NATIVE graphics mode makes the draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getSimpleName() + ", screen in target/start.png:");
		print(screen);
	}

	/**
	 * Depth-first walk: a TextView's text is printed only when it and all its ancestors are
	 * visible (isShown). Children of every ViewGroup are visited in index order, whatever the
	 * group's own visibility.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

/*
 * Finds the activity that answers the launcher intent for this package and starts it with that
 * intent. It then draws the decor view into a bitmap and writes a text report of the first card,
 * using MainActivityTest's helpers. Native graphics mode is what makes the drawing produce real
 * pixels.
 */
package com.brivomex.android.joefinder;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brivomex.android.joefinderfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Starts the app as the launcher would (Robolectric plays Android's part), writes what the first
 * screen shows to target/launch.txt and a picture of the window to target/screen.png. Its name
 * keeps it out of `mvn test`; run it with `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first matching activity; if none is declared, get(0) throws and the run fails.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends android.app.Activity> start = Class.forName(launcher.activityInfo.name).asSubclass(android.app.Activity.class);
		// The cast assumes that the launcher activity is MainActivity.
		MainActivity a = (MainActivity) Robolectric.buildActivity(start, main).setup().get();

		View root = a.getWindow().getDecorView();
		// The bitmap is sized from the decor view after setup has laid it out; a zero size would
		// make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// Both streams close even if writing fails; the target folder must already exist.
		try (FileOutputStream png = new FileOutputStream("target/screen.png");
				PrintStream out = new PrintStream(new FileOutputStream("target/launch.txt"))) {
			// PNG is lossless, so the quality argument is ignored.
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
			out.println("Started " + launcher.activityInfo.name + " (" + a.getTitle() + ")");
			out.println("Record: " + MainActivityTest.text(a, R.id.name) + ", " + MainActivityTest.text(a, R.id.year));
			out.println("Notes: " + MainActivityTest.text(a, R.id.notes));
			out.println("Left arrow: " + arrow(a, R.id.button1) + ", right arrow: " + arrow(a, R.id.button2));
			out.println("Banner shown: " + (a.findViewById(R.id.adView).getVisibility() == View.VISIBLE));
			out.println("Screenshot: target/screen.png");
		}
	}

	private static String arrow(MainActivity a, int id) {
		// "blank" marks an arrow with nowhere to go, as with the left arrow on the first record.
		return MainActivityTest.arrow(a, id) == R.drawable.iblank ? "blank" : "shown";
	}
}

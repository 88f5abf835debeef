/*
 * Launches the app as a launcher would and records what its first screen shows. Native graphics
 * mode is needed for the decor view to draw real pixels into the bitmap.
 */
package com.torlenex.android.mapit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
 * The host's part of a start (README: mvn -B test -Dtest=StartApp): Robolectric creates the
 * application class from the manifest, the package manager resolves the launcher intent, and the
 * screen it opens is drawn to target/start-screen.png with the texts of its visible views printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// Null if the manifest declares no launcher activity, which makes the next line throw.
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs work posted during setup, such as layout, before the screen is measured and drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws if the decor view was never laid out and has zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A path relative to the working directory; FileOutputStream does not create the target
		// folder.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(application.getClass().getSimpleName() + " started " + launcher.getSimpleName());
		printTexts(screen);
	}

	/**
	 * Walks the view tree depth first in child order. An invisible or gone view hides its whole
	 * subtree, and only TextViews with non-empty text are printed, buttons included.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

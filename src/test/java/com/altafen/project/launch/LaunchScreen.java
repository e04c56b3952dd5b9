/*
 * Runs one Robolectric test whose steps must happen in this order. EducmbsServer.startOnce runs
 * first, so the educmbs.url and update.url system properties are set before any activity exists.
 * The launcher class is then found through the package manager's launch intent, and the activity
 * is set up and made visible. Next the main looper is idled, and only then is the decor view
 * walked by print and drawn into a bitmap of its laid-out size.
 */
package com.altafen.project.launch;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import educmbs.EducmbsServer;

import android.content.Intent;

/** Starts the backend stand-in and the manifest's launcher activity, prints its view tree and writes target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

	@Test
	public void launch() throws Exception {
		EducmbsServer.startOnce();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// When the manifest declares no launcher activity, getLaunchIntentForPackage gives null
		// and this line fails with a NullPointerException.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		// Tasks posted to the main looper run only here, before the tree is read;
		// LocationClient.start delivers its report this way.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// The width and height come from the layout done by visible(); a zero size would make
		// createBitmap throw. Native graphics mode is what lets draw put real pixels in the
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist,
		// or FileOutputStream throws FileNotFoundException.
		File png = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so Android ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("started " + activity.getClass().getName() + "; screen written to " + png.getAbsolutePath());
	}

	/**
	 * Prints one line per view, indented two spaces per level, for example a child TextView with
	 * an id as "  TextView #title \"Hello\"".
	 */
	private static void print(View view, String indent) {
		// getResourceEntryName throws Resources.NotFoundException for an id that no resource
		// defines, such as one made at runtime.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}

/*
 * Reuses HomeActivityTest's static start and rows, so it launches as the tests do but without
 * their set-up: the signed-in e-mail and storage folder come only from system properties given to
 * the run.
 */
package com.belrotia.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric, left out of the plain test run: it opens the launcher
 * activity as a user does, allows the storage permissions, draws the screen to target/home.png and
 * prints the rows that the list shows. Signed in as -Dfirebase.auth.email (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	
	@Test
	public void start() throws Exception {
		HomeActivity home = HomeActivityTest.start();
		View screen = home.getWindow().getDecorView();
		// 720 by 1280 pixels is the 360 by 640 dp of the qualifiers at xhdpi's density of 2.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Relative to the working folder; a missing target folder makes the stream constructor
		// throw.
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen drawn to " + png.getAbsolutePath());
		System.out.println("Rows shown: " + HomeActivityTest.rows(home));
	}
}

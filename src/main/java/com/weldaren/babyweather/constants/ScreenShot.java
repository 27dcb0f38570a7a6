/*
 * Copies what the activity's window shows into a bitmap by drawing its decor view onto a canvas,
 * then saves that bitmap as a PNG file.
 */
package com.weldaren.babyweather.constants;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {

	/**
	 * Writes the activity's window as a PNG to fileName.
	 */
	public static void shoot(Activity activity, String fileName) {
		View view = activity.getWindow().getDecorView();
		// Needs a window that has been laid out, because a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Converts design units into this screen's pixels by the ratio of the display's pixel size to the
 * design size. It also looks up drawables by name at run time.
 */
package com.zallebex.framework.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Timelines are laid out for a 480 x 800 screen; these turn those units into this screen's pixels.
 */
public final class DisplayUtils {
	private static final int DESIGN_WIDTH = 480, DESIGN_HEIGHT = 800;

	public static int scaleWidth(Activity activity, int width) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Multiplying before dividing keeps integer precision: 30 units on a 320-pixel-wide screen
		// give 30 * 320 / 480 = 20.
		return width * metrics.widthPixels / DESIGN_WIDTH;
	}

	public static int scaleHeight(Activity activity, int height) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// On a 470-pixel-high screen, 80 units give 80 * 470 / 800 = 47.
		return height * metrics.heightPixels / DESIGN_HEIGHT;
	}

	/**
	 * The drawable of that name, decoded.
	 */
	public static Bitmap loadBitmap(Activity activity, String name) {
		// getIdentifier searches this package's drawables by name and gives 0 where none exists.
		int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
		return BitmapFactory.decodeResource(activity.getResources(), id);
	}

	public static Bitmap mutableCopy(Bitmap bitmap) {
		// The copy is mutable, so a Canvas can draw into it.
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}

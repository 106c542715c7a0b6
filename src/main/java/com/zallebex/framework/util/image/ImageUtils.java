/*
 * Loads bitmaps from drawables or assets, shrinking drawables to a box while keeping their aspect
 * ratio. It also finds a Paint text size that fits a box by trying sizes from the box height
 * downward.
 */
package com.zallebex.framework.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import com.zallebex.framework.util.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
	/**
	 * The drawable of that name, scaled down to fit maxWidth x maxHeight; a bound of 0 leaves it as
	 * it is.
	 */
	public static Bitmap loadBitmap(Activity activity, String name, int maxWidth, int maxHeight) {
		Bitmap bitmap = DisplayUtils.loadBitmap(activity, name);
		if (maxWidth <= 0 || maxHeight <= 0)
			return bitmap;
		// The tighter ratio wins: a 200 x 100 image in a 100 x 100 box gives min(0.5, 1) = 0.5,
		// which makes it 100 x 50.
		float factor = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		// Images are never enlarged.
		if (factor >= 1)
			return bitmap;
		// Math.max(1, …) keeps a very thin side from truncating to 0 pixels.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * factor)),
				Math.max(1, (int) (bitmap.getHeight() * factor)), true);
	}

	/**
	 * An image file in assets.
	 */
	public static Bitmap loadAssetBitmap(Activity activity, String fileName) throws IOException {
		InputStream in = activity.getAssets().open(fileName);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// The stream is closed even when decoding throws.
			in.close();
		}
	}

	/**
	 * The largest whole text size, from the box's height down, at which the text fits the box.
	 */
	public static float fitTextSize(Paint paint, String text, int width, int height) {
		// A height of 0 or less starts at 1, so the loop is skipped, the paint is left unchanged
		// and 1 is returned. When nothing above 1 fits, 1 is returned without being tested.
		float size = Math.max(height, 1);
		for (; size > 1; size--) {
			paint.setTextSize(size);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			if (paint.measureText(text) <= width && metrics.descent - metrics.ascent <= height)
				break;
		}
		return size;
	}
}

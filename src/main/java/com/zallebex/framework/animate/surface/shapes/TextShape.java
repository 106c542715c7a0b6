/*
 * Draws a fixed string. The text size is fitted once at construction, onShow renders the text into
 * an offscreen bitmap of the shape's size, and draw stretches that bitmap into the transformed
 * rectangle with the keyframe alpha from the shared paint.
 */
package com.zallebex.framework.animate.surface.shapes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.zallebex.framework.util.Fonts;
import com.zallebex.framework.util.image.ImageUtils;

public final class TextShape extends Shape {
	private String text;
	private String font;
	private int color;
	private Bitmap bitmap;
	private float textSize;

	public TextShape(String name, String text, String color, String font, int width, int height, Activity activity) {
		super(name, width, height, null, activity);

		this.text = text;
		this.font = font;
		this.color = Color.parseColor(color);

		paint.setColor(this.color);
		paint.setTypeface(Fonts.getTypeface(activity));

		// Fitted with an extra letter on each side, which leaves a margin around the real text.
		textSize = ImageUtils.fitTextSize(paint, "آ" + text + "م", this.getWidth(), this.getHeight());
	}

	@Override
	public final boolean draw(Canvas canvas) {
		if (!super.draw(canvas))
			return false;

		if (bitmap == null)
			return true;

		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(getLeft(), getTop(), getRight(), getBottom()), paint);

		return true;
	}

	@Override
	protected final void onHide() {
		Log.d("text_obj", "removed: " + this.getName());
		if (bitmap != null)
			if (!bitmap.isRecycled())
				bitmap.recycle();
	}

	@Override
	protected final void onShow() {
		try {
			Log.d("text_obj", "created: " + this.getName());
			// A new bitmap is made on each show, since onHide recycles the old one.
			bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			paint.setTypeface(Fonts.getTypeface(activity));
			paint.setTextSize(textSize);

			Rect tempRect = new Rect();
			// Bounds are measured from the baseline, so a top of -30 puts the baseline at y 30.
			paint.getTextBounds(text, 0, text.length(), tempRect);

			// The text renders opaque into the bitmap; updateTime sets the keyframe alpha again
			// after onShow returns.
			paint.setAlpha(255);
			// right-aligned, with the text's top at the bitmap's top
			canvas.drawText(text, this.getWidth() - paint.measureText(text), -tempRect.top, paint);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

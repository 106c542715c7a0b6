package com.zallebex.framework.animate.surface.shapes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.zallebex.framework.animate.surface.AnimatedSurface;
import com.zallebex.framework.util.DisplayUtils;
import com.zallebex.framework.util.image.ImageUtils;

public final class ImageShape extends Shape {	
	public Bitmap bitmap;
	private boolean mutableCopy = false;
	private int maxWidth = 0, maxHeight = 0;

	public ImageShape(String name, int width, int height, Activity activity) {
		super(name, width, height, null, activity);

		this.paint.setColor(0xffaa0000);
	}

	@Override
	public final boolean draw(Canvas canvas) {
		if (!super.draw(canvas))
			return false;

		if (bitmap == null)
			return true;

		// The bitmap is created at getWidth() x getHeight(), so at scale 1 it is drawn at its own
		// size. Otherwise it is stretched into the shape rectangle. Both take the keyframe alpha
		// from paint.
		if (this.scale == 1)
			canvas.drawBitmap(bitmap, this.getLeft(), this.getTop(), paint);
		else
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(this.getLeft(), this.getTop(), this.getRight(), this.getBottom()), paint);

		return true;
	}

	@Override
	protected final void onHide() {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		bitmap = null;
		Log.d("objImage", "recycle");
	}

	@Override
	protected final void onShow() {
		// The image is loaded on every show, since onHide recycles it. Any failure is dropped and
		// leaves bitmap null, so draw() draws nothing.
		try {
			String fileName = this.getName();

			// strip a numeric suffix such as "_2"
			String[] temp = fileName.split("_");
			// "logo_2" and "2_logo" become "logo", "3_logo_2" becomes "logo", and "2_3" becomes
			// "2". A non-numeric part makes parseInt throw and leaves the name unchanged.
			if (temp.length > 1) {
				try {
					Integer.parseInt(temp[temp.length - 1]);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < temp.length - 1; i++)
						sb.append("_" + temp[i]);

					fileName = sb.deleteCharAt(0).toString();
				} catch (Exception e) {

				}
			}

			// strip a numeric prefix such as "2_"
			temp = fileName.split("_");
			if (temp.length > 1) {
				try {
					Integer.parseInt(temp[0]);
					StringBuilder sb = new StringBuilder();
					for (int i = 1; i < temp.length; i++)
						sb.append("_" + temp[i]);

					fileName = sb.deleteCharAt(0).toString();
				} catch (Exception e) {

				}
			}

			// The AnimatedSurface flag is checked first, then names containing "." load from
			// assets, and the rest load through DisplayUtils. Each result is rescaled to the shape
			// size.
			if (AnimatedSurface.loadScaledImages) {
				this.bitmap = Bitmap.createScaledBitmap(ImageUtils.loadBitmap(activity, fileName, maxWidth, maxHeight), this.getWidth(), this.getHeight(), true);
			} else if (fileName.contains(".")) {
				this.bitmap = Bitmap.createScaledBitmap(ImageUtils.loadAssetBitmap(activity, fileName), this.getWidth(), this.getHeight(), true);
			} else
				this.bitmap = Bitmap.createScaledBitmap(DisplayUtils.loadBitmap(activity, fileName), this.getWidth(), this.getHeight(), true);

			if (mutableCopy)
				bitmap = DisplayUtils.mutableCopy(bitmap);

			Log.d("objImage", "create");
		} catch (Exception e) {

		}
	}
}

/*
 * Base for drawable shapes driven by keyframes. updateTime finds the keyframes around a time and
 * eases position, alpha, uniform and horizontal scale, and rotation between them. The results go
 * into left/top, the shared paint's alpha and a Matrix, and the shape's visibility is switched,
 * which calls onShow or onHide on each change. draw applies that matrix and tells subclasses
 * whether to go on drawing at getLeft/getTop with paint, so updateTime must run before draw in
 * each frame.
 */
package com.zallebex.framework.animate.surface.shapes;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zallebex.framework.animate.surface.shapes.keyframe.Keyframe;
import com.zallebex.framework.util.DisplayUtils;

import java.util.Vector;

public abstract class Shape {
	private float top, left;
	private int width, height;
	/**
	 * Keyframe objects in the order they were added; the first/last checks and the scan in
	 * updateTime treat that order as ascending time.
	 */
	private Vector keyframes;
	private Matrix matrix;
	public Paint paint;
	private Keyframe nextKeyframe, prevKeyframe;
	private String name, tag;
	private boolean visible;
	/**
	 * Set only when updateTime interpolates; while a keyframe is held it keeps its last value.
	 */
	protected float scale;
	private long time;
	protected Activity activity;

	public Shape(String name, int width, int height, String tag, Activity activity) {
		this.name = name;
		this.tag = tag == null ? "" : tag;
		this.activity = activity;
		this.scale = 1.0f;

		this.width = DisplayUtils.scaleWidth(activity, width);
		this.height = DisplayUtils.scaleHeight(activity, height);

		this.keyframes = new Vector();
		this.matrix = new Matrix();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
	}

	/**
	 * onShow and onHide run only on a change; visible starts false, so the first true calls
	 * onShow.
	 */
	private void setVisible(boolean visible) {
		if (this.visible != visible)
			if (visible)
				this.onShow();
			else
				this.onHide();

		this.visible = visible;
	}

	private float getCenterY() {
		// Integer division: a height of 101 adds 50.
		return top + height / 2;
	}

	private float getCenterX() {
		return left + width / 2;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Hidden with no keyframes, before the first one, or after the last one when its alpha is 0;
	 * after a last keyframe whose alpha is above 0, the shape stays on it.
	 */
	public final void updateTime(long time) {
		if (this.keyframes.size() == 0) {
			this.setVisible(false);
			return;
		} else if (((Keyframe) this.keyframes.firstElement()).time > time) {
			this.setVisible(false);
			return;
		} else if (((Keyframe) this.keyframes.lastElement()).time < time && ((Keyframe) this.keyframes.lastElement()).alpha == 0) {
			this.setVisible(false);
			return;
		}

		// find nearest keyframes to time
		nextKeyframe = null;
		prevKeyframe = null;
		// Ends with next as the first keyframe later than time and prev as the one before it; if
		// none is later, they are the last two.
		for (int i = 0; i < keyframes.size(); i++) {
			prevKeyframe = nextKeyframe;
			nextKeyframe = (Keyframe) keyframes.elementAt(i);

			if (nextKeyframe.time > time)
				break;
		}
		// A single keyframe has none before it, so it is held.
		if (prevKeyframe == null)
			prevKeyframe = nextKeyframe;
		if (prevKeyframe.alpha == nextKeyframe.alpha && prevKeyframe.alpha == 0) {
			this.setVisible(false);
			return;
		} else {
			this.setVisible(true);
		}

		// calculate attributes by time

		// no following keyframe: hold the previous one
		if (nextKeyframe == null || nextKeyframe == prevKeyframe) {
			left = prevKeyframe.x;
			top = prevKeyframe.y;

			paint.setAlpha(prevKeyframe.alpha);
			float centerX = this.getCenterX();
			float centerY = this.getCenterY();
			float scale = prevKeyframe.scale;

			// setRotate replaces the whole matrix, so nothing from earlier frames builds up.
			matrix.setRotate(prevKeyframe.rotation, centerX, centerY);
			this.matrix.postScale(scale, scale, centerX, centerY);

			return;
		}

		// Past the last keyframe, prev and next are the last two, and clamping makes the ease
		// factor 1, which holds the last values.
		if (time > nextKeyframe.time)
			time = nextKeyframe.time;
		this.time = time;
		// cosine ease-in-out between the two keyframes
		float factorFromPrev = (float) (time - prevKeyframe.time) / (nextKeyframe.time - prevKeyframe.time);
		// Linear progress 0, 0.5 and 1 becomes 1, 1.5 and 2, and 0.5 + cos(πf)/2 then gives 0, 0.5
		// and 1, slow at both ends.
		factorFromPrev += 1;
		factorFromPrev = (float) (0.5f + Math.cos(factorFromPrev * Math.PI) / 2);

		left = prevKeyframe.x + factorFromPrev * (nextKeyframe.x - prevKeyframe.x);
		top = prevKeyframe.y + factorFromPrev * (nextKeyframe.y - prevKeyframe.y);

		int alpha = (int) (prevKeyframe.alpha + factorFromPrev * (nextKeyframe.alpha - prevKeyframe.alpha));
		this.paint.setAlpha(alpha);

		float centerX = this.getCenterX();
		float centerY = this.getCenterY();
		float scale = prevKeyframe.scale + factorFromPrev * (nextKeyframe.scale - prevKeyframe.scale);
		float scaleX = prevKeyframe.scaleX + factorFromPrev * (nextKeyframe.scaleX - prevKeyframe.scaleX);

		this.matrix.setRotate(prevKeyframe.rotation + factorFromPrev * (nextKeyframe.rotation - prevKeyframe.rotation), centerX, centerY);
		this.matrix.postScale(scale, scale, centerX, centerY);

		this.scale = scale;
		// scaleX, which flips at -1, scales horizontally about the center, after rotation and
		// uniform scale.
		this.matrix.postScale(scaleX, 1, centerX, centerY);
	}

	public final void addKeyframe(Keyframe keyframe) {
		keyframes.add(keyframe);
	}

	public final boolean containsPoint(int x, int y) {
		if (!visible)
			return false;

		// Mapping through the matrix gives the axis-aligned bounds of the rotated, scaled
		// rectangle, so the corners outside a rotated shape still count as hits.
		RectF rectf = new RectF(left, top, getRight(), getBottom());
		matrix.mapRect(rectf);

		return rectf.contains(x, y);
	}

	public boolean draw(Canvas canvas) {
		if (!visible)
			return false;

		canvas.setMatrix(this.matrix);

		return true;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final float getTop() {
		return top;
	}

	public final float getLeft() {
		return left;
	}

	protected final float getBottom() {
		return top + height;
	}

	protected final float getRight() {
		return left + width;
	}

	/**
	 * Calls onHide only if the shape is shown, so subclass resources are released once.
	 */
	public final void hide() {
		this.setVisible(false);
	}

	protected abstract void onHide();

	protected abstract void onShow();
	
	public final Keyframe getLastKeyframe(){
		// The last one added, which need not be the one in effect at the time played.
		return keyframes.size() > 0 ? (Keyframe)keyframes.elementAt(keyframes.size()-1) : nextKeyframe != null? nextKeyframe : prevKeyframe;
	}

	public final Activity getActivity() {
		return activity;
	}
}

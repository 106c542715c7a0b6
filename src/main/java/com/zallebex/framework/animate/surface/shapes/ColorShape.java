/*
 * Fills the shape rectangle with one solid color parsed from a color string, drawn through the
 * base class's transform and keyframe alpha; it holds no resources, so showing and hiding do
 * nothing.
 */
package com.zallebex.framework.animate.surface.shapes;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;

public final class ColorShape extends Shape {
	private int color;

	public ColorShape(String name, String color, int width, int height, Activity activity) {
		super(name, width, height, null, activity);

		this.color = Color.parseColor(color);

		paint.setColor(this.color);
	}

	@Override
	public final boolean draw(Canvas canvas) {
		if (!super.draw(canvas))
			return false;

		canvas.drawRect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), paint);

		return true;
	}

	@Override
	protected final void onHide() {

	}

	@Override
	protected final void onShow() {

	}
}

package com.zallebex.framework.animate.surface.shapes.keyframe;

import com.zallebex.framework.animate.surface.shapes.Shape;
import com.zallebex.framework.util.DisplayUtils;

/**
 * Attributes passed as null default to alpha 255, rotation 0, scale 1 and scaleX 1, or are
 * inherited when a previous keyframe is given.
 */
public final class Keyframe {	
	public long time;
	public int originX, originY, alpha, x, y;
	public int rotation;
	public float scale, scaleX;
	public boolean visible = false;

	public String label;
	public String shapeName;

	public Keyframe() {

	}

	public Keyframe(String label, int min, int sec, int mil, String x, String y,String xFromEnd, String yFromEnd, String alpha, String scale, String scaleX, String rotation, Keyframe prevKeyframe, int stageWidth, int stageHeight, Shape shape) {
		this.label = label;
		// Milliseconds: min 1, sec 2 and mil 500 give 62500.
		this.time = (min * 60 + sec) * 1000 + mil;
		this.shapeName = shape.getName();
		
		this.x = 0;
		this.y = 0;
		
		if (x != null)
			this.x = resolveOffset(shape, stageWidth, shape.getWidth(), x, true, true);
		if (y != null)
			this.y = resolveOffset(shape, stageHeight, shape.getHeight(), y, true, false);
		// The from-end forms are applied last, so they win when both forms are given.
		if (xFromEnd != null)
			this.x = resolveOffset(shape, stageWidth, shape.getWidth(), xFromEnd, false, true);
		if (yFromEnd != null)
			this.y = resolveOffset(shape, stageHeight, shape.getHeight(), yFromEnd, false, false);

		if (prevKeyframe == null) {
			if (alpha == null)
				this.alpha = 255;
			else
				this.alpha = Integer.valueOf(alpha);

			if (rotation == null)
				this.rotation = 0;
			else
				this.rotation = Integer.valueOf(rotation);

			if (scale == null)
				this.scale = 1;
			else
				this.scale = (float) Double.parseDouble(scale);
			
			if (scaleX == null)
				this.scaleX = 1;
			else
				this.scaleX = (float) Double.parseDouble(scaleX);

		} else {
			if (alpha == null)
				this.alpha = prevKeyframe.alpha;
			else
				this.alpha = Integer.valueOf(alpha);

			if (rotation == null)
				this.rotation = prevKeyframe.rotation;
			else
				this.rotation = Integer.valueOf(rotation);

			if (scale == null)
				this.scale = prevKeyframe.scale;
			else
				this.scale = (float) Double.parseDouble(scale);
			
			if (scaleX == null)
				this.scaleX = prevKeyframe.scaleX;
			else
				this.scaleX = (float) Double.parseDouble(scaleX);

			// Position is inherited only when neither form was given; without a previous keyframe
			// it stays 0.
			if (x == null && xFromEnd == null)
				this.x = prevKeyframe.x;
			if (y == null && yFromEnd == null)
				this.y = prevKeyframe.y;
		}
	}

	/**
	 * Resolves a position given as a number, "c" (centered) or "c+n"/"c-n"
	 * (offset from center), measured from the start or from the end.
	 */
	private static int resolveOffset(Shape shape, int stage, int shapeSize, String dim, boolean fromStart, boolean horizontal) {
		// With stage 480, shape size 100 and offsets that scale to themselves: "c" gives 190, "20"
		// from the end gives 360, "c+30" gives 220, and "c+30" from the end gives 160. stage is
		// not scaled, so it must be in the same units as shape sizes.
		if (dim == null)
			return 0;
		
		int res;		
		
		if (dim.equalsIgnoreCase("c"))
			res = (stage - shapeSize) / 2;
		else if (dim.charAt(0) != 'c') {
			res = Integer.valueOf(dim);
			res = horizontal ? DisplayUtils.scaleWidth(shape.getActivity(), res) : DisplayUtils.scaleHeight(shape.getActivity(), res);
			if (!fromStart)
				res = stage - res - shapeSize;
			
		} else {
			res = (stage - shapeSize) / 2;
			// Any second character other than '+' makes the offset negative.
			int delta = Integer.valueOf(dim.substring(2, dim.length()));
			delta = horizontal ? DisplayUtils.scaleWidth(shape.getActivity(), delta) : DisplayUtils.scaleHeight(shape.getActivity(), delta);
			res += delta * (dim.charAt(1) == '+' ? 1 : -1);
			if (!fromStart)
				res = stage - res - shapeSize;
		}
		
		return res;
	}
	
	/**
	 * label is not copied, so the copy's label is null.
	 */
	public final Keyframe copy(){
		Keyframe temp = new Keyframe();
		temp.shapeName = shapeName;
		temp.time = time;
		temp.x = x;
		temp.y = y;
		temp.originX = originX;
		temp.originY = originY;
		temp.alpha = alpha;
		temp.scale = scale;
		temp.scaleX = scaleX;
		temp.rotation = rotation;
		temp.visible = visible;
		
		return temp;
	}
	
	@Override
	public final Object clone() {
		return this.copy();
	}
}

/*
 * Builds a set of shapes from the keyframes a subclass creates through createAnimation and
 * addLoop, then paints every shape at one clock time on each frame. The constructor must have
 * width and height set before it calls loadTimeline, because createAnimation hands them to each
 * Keyframe; afterwards it reports the latest keyframe time to the listener as the total length.
 * The clock is seekTime plus the real time since startTime, and it advances only while a panel is
 * set and not paused. MobinAnimatePanel reseeds it on start and stop, and draw moves every shape
 * to that time before painting.
 */
package com.zallebex.framework.animate.surface;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.SystemClock;

import com.zallebex.framework.animate.surface.shapes.ColorShape;
import com.zallebex.framework.animate.surface.shapes.ImageShape;
import com.zallebex.framework.animate.surface.shapes.Shape;
import com.zallebex.framework.animate.surface.shapes.TextShape;
import com.zallebex.framework.animate.surface.shapes.keyframe.Keyframe;

import java.util.Vector;

/**
 * Holds the shapes of one timeline, in the order the timeline first names them, and draws them at
 * the time played so far.
 */
public abstract class AnimatedSurface {
	public static boolean loadScaledImages = false;

	protected Activity activity;
	private int width, height;
	private PlayTimeListener playTimeListener;
	private MobinAnimatePanel panel;
	/**
	 * First-named order is the paint order in draw, so later shapes lie on top, and getActionAt
	 * walks it in reverse to find the topmost shape.
	 */
	private Vector shapes = new Vector();
	// Time played when the clock last started, and the SystemClock time it started at
	private long seekTime, startTime;

	public AnimatedSurface(Activity activity, int width, int height, PlayTimeListener playTimeListener) {
		this.activity = activity;
		this.width = width;
		this.height = height;
		this.playTimeListener = playTimeListener;

		// This runs inside the superclass constructor, so a subclass's field initialisers and
		// constructor body have not yet run while the timeline is built.
		loadTimeline();

		// Each shape's keyframes are in time order, so its last one is its latest.
		long totalPlayLength = 0;
		// With no shapes the reported length stays 0.
		for (int i = 0; i < shapes.size(); i++)
			totalPlayLength = Math.max(totalPlayLength, ((Shape) shapes.elementAt(i)).getLastKeyframe().time);
		playTimeListener.setTotalPlayLength(totalPlayLength);
	}

	/**
	 * Called with the object name for a new shape that has neither text nor colour; returning null
	 * makes createAnimation fall back to an ImageShape.
	 */
	protected abstract Shape createSprite(String typeName, Integer width, Integer height, Activity activity);

	protected abstract void loadTimeline();

	/**
	 * Linear search in which the first match wins, giving null where no shape has that name.
	 */
	private Shape findShape(String name) {
		for (int i = 0; i < shapes.size(); i++)
			if (((Shape) shapes.elementAt(i)).getName().equals(name))
				return (Shape) shapes.elementAt(i);
		return null;
	}

	/**
	 * Only the first keyframe for objName creates its shape: text picks a TextShape, otherwise a
	 * colour picks a ColorShape, otherwise the subclass sprite or an ImageShape. Later keyframes
	 * for the same name may pass null for width and height, as the tests do.
	 */
	public final Keyframe createAnimation(String label, int minute, int second, int milliseconds, String objName, String text,
			String color, String font, String left, String top, String right, String bottom, String opacity, String scale,
			String flip, String rotate, String width, String height) {
		Shape shape = findShape(objName);
		if (shape == null) {
			// For a new shape both strings must be decimal integers, or Integer.valueOf throws
			// NumberFormatException.
			Integer shapeWidth = Integer.valueOf(width), shapeHeight = Integer.valueOf(height);
			if (text != null)
				shape = new TextShape(objName, text, color, font, shapeWidth, shapeHeight, activity);
			else if (color != null)
				shape = new ColorShape(objName, color, shapeWidth, shapeHeight, activity);
			else
				shape = createSprite(objName, shapeWidth, shapeHeight, activity);
			if (shape == null)
				shape = new ImageShape(objName, shapeWidth, shapeHeight, activity);
			shapes.add(shape);
		}

		// The width and height parameters hide the fields, so this. is needed to pass the
		// surface's size. The previous keyframe is read before addKeyframe, so it is the shape's
		// latest keyframe before this one.
		Keyframe keyframe = new Keyframe(label, minute, second, milliseconds, left, top, right, bottom, opacity, scale, flip,
				rotate, shape.getLastKeyframe(), this.width, this.height, shape);
		shape.addKeyframe(keyframe);
		return keyframe;
	}

	/**
	 * Plays the keyframes from the one labelled fromLabel to the end of anims count more times, each
	 * run after the one before it by the run's span plus delay.
	 */
	public final void addLoop(Vector anims, String fromLabel, int count, int delay) {
		// Searches back from the last keyframe for the label; where none matches, from stops at 0
		// and the whole list repeats. fromLabel must not be null whenever the list holds more than
		// one keyframe.
		int from = anims.size() - 1;
		while (from > 0 && !fromLabel.equals(((Keyframe) anims.elementAt(from)).label))
			from--;
		// end is fixed before copying, so copies added to anims are never copied again by this
		// call.
		int end = anims.size();
		// Example from the test: keyframes at 0, 1000 ("from"), 1500 and 2000 give from 1 and span
		// 1000. With delay 500, run 1 adds 2500, 3000 and 3500, and run 2 adds 4000, 4500 and
		// 5000.
		long span = ((Keyframe) anims.elementAt(end - 1)).time - ((Keyframe) anims.elementAt(from)).time;

		for (int run = 1; run <= count; run++)
			for (int i = from; i < end; i++) {
				Keyframe copy = ((Keyframe) anims.elementAt(i)).copy();
				// Run 1 puts the labelled keyframe at last.time + delay, so with a non-negative
				// delay no copy falls before the last original.
				copy.time += run * (span + delay);
				findShape(copy.shapeName).addKeyframe(copy);
				anims.add(copy);
			}
	}

	public final void setPanel(MobinAnimatePanel panel) {
		this.panel = panel;
	}

	/**
	 * Resets the real-time base together with the position, so time spent before this call is not
	 * counted.
	 */
	public final void seekTo(int ms) {
		seekTime = ms;
		startTime = SystemClock.uptimeMillis();
	}

	/**
	 * With no panel set the clock never moves. For example, seekTo(1000) followed by 500 ms of
	 * playing reads 1500.
	 */
	public final long getElapsedTime() {
		if (panel == null || panel.isPaused())
			return seekTime;
		return seekTime + SystemClock.uptimeMillis() - startTime;
	}

	/**
	 * The name of the topmost visible shape under the point, or "" where there is none.
	 */
	public final String getActionAt(int x, int y) {
		// Walks back to front, so the shape painted last wins where shapes overlap.
		for (int i = shapes.size() - 1; i >= 0; i--)
			if (((Shape) shapes.elementAt(i)).containsPoint(x, y))
				return ((Shape) shapes.elementAt(i)).getName();
		return "";
	}

	/**
	 * The shapes are hidden but stay in the list.
	 */
	public final void release() {
		for (int i = 0; i < shapes.size(); i++)
			((Shape) shapes.elementAt(i)).hide();
	}

	/**
	 * Called from the panel's onDraw. Every shape is moved to the same time before it paints, and
	 * the listener is told that same time.
	 */
	final void draw(Canvas canvas) {
		long elapsed = getElapsedTime();
		for (int i = 0; i < shapes.size(); i++) {
			Shape shape = (Shape) shapes.elementAt(i);
			shape.updateTime(elapsed);
			shape.draw(canvas);
		}
		playTimeListener.setPassedPlayTime(elapsed);
	}
}

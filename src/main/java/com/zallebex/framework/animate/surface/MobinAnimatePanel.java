/*
 * Shows an AnimatedSurface as a view. Each onDraw paints one frame into an offscreen bitmap and
 * copies it to the screen, then requests another draw while the animation is not paused. The
 * surface reads isPaused to decide whether its clock runs, but only after setPanel has been given
 * this panel.
 */
package com.zallebex.framework.animate.surface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

/**
 * The view that shows a surface: each draw paints one frame and, while the animation runs, asks for
 * the next.
 */
public class MobinAnimatePanel extends View {
	private AnimatedSurface surface;
	/**
	 * Starts paused, so nothing advances until startAnimation.
	 */
	private boolean paused = true;
	// Shapes set the whole canvas matrix, so frames are drawn into a buffer of the view's own size.
	private Bitmap frame;
	private Canvas frameCanvas;

	public MobinAnimatePanel(Activity activity, AnimatedSurface surface) {
		super(activity);
		this.surface = surface;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The buffer is rebuilt only on the first draw or when the view's size changes.
		if (frame == null || frame.getWidth() != getWidth() || frame.getHeight() != getHeight()) {
			frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			frameCanvas = new Canvas(frame);
		}
		// Clearing to transparent keeps the previous frame from showing through.
		frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		surface.draw(frameCanvas);
		canvas.drawBitmap(frame, 0, 0, null);
		// Requesting a redraw from inside onDraw keeps frames coming until stopAnimation clears
		// the loop.
		if (!paused)
			invalidate();
	}

	// Each start and stop sets the surface's clock to the time played, so a pause does not count.
	public void startAnimation() {
		surface.seekTo((int) surface.getElapsedTime());
		paused = false;
		// Restarts the draw loop, which stopped while paused.
		invalidate();
	}

	public void stopAnimation() {
		surface.seekTo((int) surface.getElapsedTime());
		// There is no invalidate here, so the loop ends after any frame already pending.
		paused = true;
	}

	public boolean isPaused() {
		return paused;
	}
}

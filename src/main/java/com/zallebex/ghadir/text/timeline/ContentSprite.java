/*
 * Draws one animated content panel whose frames are drawable resources named from the content
 * number and a 1-based frame index. onShow renders frame 0 into an offscreen bitmap over a
 * background drawable. Each draw call picks the frame whose time entry first exceeds the surface's
 * elapsed time, and it re-renders only when that frame's name differs from the last one rendered.
 * The draw call then scales the bitmap to the shape's bounds. onHide recycles the bitmap.
 */
package com.zallebex.ghadir.text.timeline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.zallebex.framework.animate.surface.shapes.Shape;
import com.zallebex.framework.util.DisplayUtils;
import com.zallebex.ghadir.app.R;

public final class ContentSprite extends Shape {
    private int[] frameTimes;
    private Bitmap frameBitmap;
    private int contentNumber;
    private ContentSurface surface;
    private String imageName = "";
    private Drawable background;

    public ContentSprite(String spriteType, int width, int height, Activity activity, int contentNumber,
                         ContentSurface surface, int[] frameTimes) {
        super(spriteType, width, height, spriteType, activity);
        this.contentNumber = contentNumber;
        this.surface = surface;
        this.frameTimes = frameTimes;

        background = activity.getResources().getDrawable(R.drawable.content_container);
    }

    private void drawFrame(int frameIndex) {
        int margin;
        // Content 3 with frame index 0 gives "c3_1". imageName keeps the last rendered name so
        // that draw can compare against it.
        imageName = "c" + contentNumber + "_" + (frameIndex + 1);
        int imgId = activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());

        // The bitmap is reused across frames and is created again only if it was never made or was
        // recycled by onHide.
        if (frameBitmap == null || frameBitmap.isRecycled())
            frameBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(frameBitmap);
        // Clears the previous frame so that transparent parts of the new image don't show the old
        // one.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setAlpha(255);
        paint.setAntiAlias(true);

        Rect backgroundRect, frameRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
        margin = DisplayUtils.scaleHeight(activity, 10);
        // Wide shapes, where width exceeds height, get no vertical margin.
        if (getWidth() > getHeight())
            margin = 0;
        backgroundRect = new Rect(frameRect);
        backgroundRect.top += margin;
        // The bottom moves in by twice the top margin, and the right edge below moves in by twice
        // a scaled 8.
        backgroundRect.bottom -= (margin * 2);
        backgroundRect.left += DisplayUtils.scaleWidth(activity, 12);
        backgroundRect.right -= (DisplayUtils.scaleWidth(activity, 8) * 2);

        background.setBounds(backgroundRect);
        background.draw(canvas);

        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), imgId);
        Rect srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        // The frame image is stretched over the whole bitmap on top of the background, and its
        // decoded copy is recycled once it has been drawn.
        canvas.drawBitmap(bmp, srcRect, frameRect, paint);

        bmp.recycle();
    }

    @Override
    public final boolean draw(Canvas canvas) {
        if (!super.draw(canvas))
            return false;

        if (frameBitmap != null) {
            long elapsedTime = surface.getElapsedTime();
            // With times {1000, 2500}, an elapsed time of 1200 picks index 1 ("c#_2"), and 3000,
            // which is past every entry, falls back to the last index.
            int frameIndex = -1;
            for (int i = 0; i < frameTimes.length; i++) {
                if (elapsedTime < frameTimes[i]) {
                    frameIndex = i;
                    break;
                }
            }
            if (frameIndex == -1)
                frameIndex = frameTimes.length - 1;

            String newImageName = "c" + contentNumber + "_" + (frameIndex + 1);

            // Comparing names avoids decoding the image resource again on each draw call.
            if (!newImageName.equalsIgnoreCase(imageName)) {
                drawFrame(frameIndex);
            }
            Rect srcRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
            RectF dstRect = new RectF(getLeft(), getTop(), getRight(), getBottom());
            canvas.drawBitmap(frameBitmap, srcRect, dstRect, paint);

            return true;
        }
        // Before onShow has made the bitmap, nothing is drawn, but the call still reports true.
        return true;
    }

    @Override
    protected final void onHide() {
        if (frameBitmap != null && !frameBitmap.isRecycled())
            frameBitmap.recycle();
    }

    @Override
    protected final void onShow() {
        drawFrame(0);
    }
}

/*
 * Checks how a Keyframe turns its string fields into pixels for a 320 x 470 shape on a 480 x 600
 * stage. Stage sizes are used as pixels, while design positions are scaled. It also checks how
 * Shape.updateTime eases position and alpha between keyframes, and when draw reports the shape as
 * hidden.
 */
package com.zallebex.framework.animate.surface.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zallebex.framework.animate.surface.shapes.keyframe.Keyframe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On the host's 320 x 470 screen a design width scales by 2/3 and a design height by 470/800, so
 * this 480 x 800 shape is 320 x 470 pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyframeAndShapeTest {
    private Shape shape;

    @Before
    public void makeShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shape = new ColorShape("s", "#ff0000", 480, 800, activity);
    }

    private Keyframe at(int ms, String x, String y, String xFromEnd, String alpha, Keyframe previous) {
        // The three position strings fill the left, top and right slots, and the stage is 480 x
        // 600.
        return new Keyframe(null, 0, 0, ms, x, y, xFromEnd, null, alpha, null, null, null, previous, 480, 600, shape);
    }

    private static void assertValues(Keyframe k, int x, int y, int alpha, float scale, float scaleX, int rotation) {
        assertEquals(x, k.x);
        assertEquals(y, k.y);
        assertEquals(alpha, k.alpha);
        assertEquals(scale, k.scale, 0);
        assertEquals(scaleX, k.scaleX, 0);
        assertEquals(rotation, k.rotation);
    }

    @Test
    public void keyframesTakeDefaultsOrInheritFromThePreviousOne() {
        // 1 min 2 s 500 ms gives 62500. x "30" becomes 20 and y "80" becomes 80 * 470 / 800 = 47.
        // Flip "-1" sets scaleX to -1.
        Keyframe given = new Keyframe("a", 1, 2, 500, "30", "80", null, null, "100", "2.5", "-1", "45", null, 480, 600, shape);
        assertEquals(62500, given.time);
        assertEquals("s", given.shapeName);
        assertValues(given, 20, 47, 100, 2.5f, -1f, 45);
        // With no previous keyframe the defaults are position 0, alpha 255, both scales 1 and no
        // rotation.
        assertValues(at(0, null, null, null, null, null), 0, 0, 255, 1f, 1f, 0);
        // A "c" in the right slot centres x at 80; the y, alpha, scale, flip and rotation values
        // not given are taken from the previous keyframe.
        assertValues(at(0, null, null, "c", null, given), 80, 47, 100, 2.5f, -1f, 45);
        // Copies drop the label, so addLoop's copies are never matched by a label search.
        assertNull(given.copy().label);
    }

    @Test
    public void positionsAreNumbersOrCentredFromEitherEnd() {
        // Centred: (480 - 320) / 2 = 80.
        assertEquals(80, at(0, "c", null, null, null, null).x);
        assertEquals(20, at(0, "30", null, null, null, null).x);
        // From the right: 480 - 320 - 20 = 140.
        assertEquals(140, at(0, null, null, "30", null, null).x);
        // The offset after "c" is scaled too: 80 + 20 = 100.
        assertEquals(100, at(0, "c+30", null, null, null, null).x);
        assertEquals(60, at(0, "c-30", null, null, null, null).x);
        // Offsets from the right end run leftward: 80 - 20 = 60.
        assertEquals(60, at(0, null, null, "c+30", null, null).x);
        // When both ends are given, the right one decides x.
        assertEquals(140, at(0, "30", null, "30", null, null).x);
        // Centred down: (600 - 470) / 2 = 65.
        assertEquals(65, at(0, null, "c", null, null, null).y);
    }

    @Test
    public void updateTimeEasesBetweenKeyframesAndHidesWhereAlphaStaysZero() {
        // x moves from 0 to 300 design units (200 px) between 1 s and 2 s; alpha then holds at 0
        // from 3 s to 4 s, rises to 255 at 5 s, and falls to 0 at 6 s.
        Keyframe k = at(1000, "0", null, null, null, null);
        shape.addKeyframe(k);
        shape.addKeyframe(k = at(2000, "300", null, null, null, k));
        shape.addKeyframe(k = at(3000, null, null, null, "0", k));
        shape.addKeyframe(k = at(4000, null, null, null, "0", k));
        shape.addKeyframe(k = at(5000, null, null, null, "255", k));
        shape.addKeyframe(at(6000, null, null, null, "0", k));
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));

        shape.updateTime(500);
        // Before its first keyframe the shape is not drawn.
        assertFalse(shape.draw(canvas));
        shape.updateTime(1250);
        assertTrue(shape.draw(canvas));
        // Cosine easing: a quarter of the way through gives 200 * (0.5 - cos(π/4) / 2), about
        // 29.3, not 50.
        assertEquals(200 * (0.5 - Math.cos(Math.PI / 4) / 2), shape.getLeft(), 0.01);
        shape.updateTime(1500);
        // Halfway, the easing gives exactly half the distance.
        assertEquals(100, shape.getLeft(), 0.01);
        shape.updateTime(2000);
        assertEquals(200, shape.getLeft(), 0.01);
        shape.updateTime(3500);
        // Between two keyframes whose alpha is 0 the shape is hidden.
        assertFalse(shape.draw(canvas));
        shape.updateTime(4500);
        assertTrue(shape.draw(canvas));
        // Halfway from 0 to 255 eases to 127.5, which is read back as 127.
        assertEquals(127, shape.paint.getAlpha());
        shape.updateTime(7000);
        // Past the last keyframe its alpha of 0 is held, so the shape stays hidden.
        assertFalse(shape.draw(canvas));
    }

    @Test
    public void aSingleKeyframeIsHeldFromItsTime() {
        // With one keyframe there is nothing to ease toward; from its time on its own values
        // apply.
        shape.addKeyframe(at(1000, "30", null, null, null, null));
        shape.updateTime(1500);
        assertTrue(shape.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))));
        assertEquals(20, shape.getLeft(), 0);
    }
}

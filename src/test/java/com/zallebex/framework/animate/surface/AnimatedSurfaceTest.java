/*
 * Builds a small timeline in a subclass and checks three things: the keyframes addLoop copies, the
 * total length sent to the listener, the topmost-shape lookup after a draw, and the clock running
 * only while the panel plays. The surface is 320 x 470 like the host screen, so design units scale
 * by 2/3 across and 470/800 down.
 */
package com.zallebex.framework.animate.surface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zallebex.framework.animate.surface.shapes.Shape;
import com.zallebex.framework.animate.surface.shapes.keyframe.Keyframe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class AnimatedSurfaceTest {
    /**
     * Static so the tests can read the list built during construction; load rebuilds it before
     * each test.
     */
    private static Vector anims;
    private long total, passed;
    private AnimatedSurface surface;

    /** Shape "a" fills the stage; "b", 40 x 35 pixels at the top left, lies over it. */
    private static final class Timeline extends AnimatedSurface {
        Timeline(Activity activity, PlayTimeListener listener) {
            super(activity, 320, 470, listener);
        }

        @Override
        protected Shape createSprite(String typeName, Integer width, Integer height, Activity activity) {
            return null;
        }

        @Override
        protected void loadTimeline() {
            anims = new Vector();
            // Shape "a" at 0 ms is a 480 x 800 colour shape, which fills the whole 320 x 470
            // stage.
            anims.add(createAnimation(null, 0, 0, 0, "a", null, "#ff0000", null, "0", "0", null, null, null, null, null, null, "480", "800"));
            // Labelled "from" at 1 s with opacity 200; the copy at index 4 keeps that alpha.
            anims.add(createAnimation("from", 0, 1, 0, "a", null, null, null, null, null, null, null, "200", null, null, null, null, null));
            // "b" first appears at 1.5 s; its 60 design units become 40 px across and 35 px down
            // (60 * 470 / 800 = 35.25).
            anims.add(createAnimation(null, 0, 1, 500, "b", null, "#00ff00", null, "0", "0", null, null, null, null, null, null, "60", "60"));
            // At 2 s "b" moves to design x 30, which is 20 px; the last copy at index 9 keeps that
            // value.
            anims.add(createAnimation(null, 0, 2, 0, "b", null, null, null, "30", null, null, null, null, null, null, null, null, null));
            // Adds two runs of the three keyframes from 1 s, each 1000 ms span plus 500 ms delay
            // later, which ends the timeline at 5000.
            addLoop(anims, "from", 2, 500);
        }
    }

    @Before
    public void load() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        surface = new Timeline(activity, new PlayTimeListener() {
            public void setTotalPlayLength(long totalPlayLengthMillis) {
                total = totalPlayLengthMillis;
            }

            public void setPassedPlayTime(long passedPlayTimeMillis) {
                passed = passedPlayTimeMillis;
            }
        });
    }

    @Test
    public void loopsRepeatTheRunFromTheLabelAfterItsSpanAndDelay() {
        long[] times = {0, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000};
        String[] shapes = {"a", "a", "b", "b", "a", "b", "b", "a", "b", "b"};
        assertEquals(times.length, anims.size());
        for (int i = 0; i < times.length; i++) {
            assertEquals(times[i], ((Keyframe) anims.elementAt(i)).time);
            assertEquals(shapes[i], ((Keyframe) anims.elementAt(i)).shapeName);
        }
        assertEquals(200, ((Keyframe) anims.elementAt(4)).alpha);
        assertEquals(20, ((Keyframe) anims.elementAt(9)).x);
        assertEquals(5000, total);
    }

    @Test
    public void tapsFindTheTopmostVisibleShape() {
        // No panel is set, so the clock stays at 1600 through the draw and the listener gets
        // exactly that.
        surface.seekTo(1600);
        surface.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        assertEquals(1600, passed);
        // At 1600 "b" has barely started easing toward x 20, so its 40 x 35 box still covers (10,
        // 10) and lies over "a".
        assertEquals("b", surface.getActionAt(10, 10));
        assertEquals("a", surface.getActionAt(100, 100));
        // A point off the stage matches no shape and gives "", not null.
        assertEquals("", surface.getActionAt(-5, -5));
    }

    @Test
    public void theClockRunsOnlyWhileThePanelPlays() {
        // The panel is never laid out, so its invalidate calls draw nothing; only the clock is
        // under test.
        MobinAnimatePanel panel = new MobinAnimatePanel(Robolectric.buildActivity(Activity.class).get(), surface);
        surface.setPanel(panel);
        surface.seekTo(1000);
        // The panel starts paused, so the clock reads 1000 and startAnimation reseeds from there;
        // the host's clock then moves 500 ms.
        panel.startAnimation();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1500, surface.getElapsedTime());
        panel.stopAnimation();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // While stopped the clock reads its seek time, so the 1000 ms pause adds nothing.
        assertEquals(1500, surface.getElapsedTime());
        panel.startAnimation();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1700, surface.getElapsedTime());
    }
}

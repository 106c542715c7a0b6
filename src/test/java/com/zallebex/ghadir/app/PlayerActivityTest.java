/*
 * Plays chapters in PlayerActivity under the host's simulated clock. It checks the frame shown by
 * reading a pixel from the drawn surface, and checks the audio state by reading ChapterPlayer's
 * MediaPlayer. Taps on the content pause and resume both, drops of the seek bar thumb move both,
 * and a tap on the next button opens the next chapter. Time passes only through the main looper,
 * so every step idles it.
 */
package com.zallebex.ghadir.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Native graphics decode and draw real pixels, so drawn colours can be compared with the
 * drawables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerActivityTest {
    // The middle of the content sprite on the host's 320 x 470 screen
    private static final int SPRITE_X = 160, SPRITE_Y = 175;

    @Before
    public void tellTheHostTheAudioLength() {
        // Every audio file reports 900000 ms, so seeks anywhere in a chapter stay within the
        // audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(900000, 0));
    }

    private static PlayerActivity open(int chapter) {
        Intent intent = new Intent().putExtra("chapterIndex", chapter);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Runs the work posted during setup, such as starting playback.
        shadowOf(getMainLooper()).idle();
        return player;
    }

    private static void pass(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws the panel the way the screen would, and gives the colour in the middle of the content. */
    private static int drawAndLook(PlayerActivity player) {
        return drawAndLook(player, SPRITE_X, SPRITE_Y);
    }

    private static int drawAndLook(PlayerActivity player, int x, int y) {
        View surface = player.findViewById(R.id.surface1);
        Bitmap screen = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        ((ViewGroup) surface).getChildAt(0).draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    private static int colourOf(PlayerActivity player, String frame) {
        int id = player.getResources().getIdentifier(frame, "drawable", player.getPackageName());
        // A frame is identified by the colour at pixel (0, 0) of its drawable.
        return BitmapFactory.decodeResource(player.getResources(), id).getPixel(0, 0);
    }

    private static void tap(View view, int x, int y) {
        // A down and an up at one point make a tap; idling lets the posted handlers run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void dropThumb(PlayerActivity player, int ms) {
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seek1);
        // Follows a user's drag: start tracking, move the thumb, then release, which is when the
        // player seeks.
        player.onStartTrackingTouch(seekBar);
        seekBar.setProgress(ms);
        player.onStopTrackingTouch(seekBar);
        shadowOf(getMainLooper()).idle();
    }

    private static MediaPlayer audio(PlayerActivity player) throws Exception {
        // Reflection reads ChapterPlayer's private field, so renaming that field breaks these
        // tests.
        Field field = player.player.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(player.player);
    }

    @Test
    public void playsAChapterWithItsFramesAudioAndControls() throws Exception {
        PlayerActivity player = open(1);
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.seek1);
        View surface = player.findViewById(R.id.surface1);
        // 518000 differs from the 900000 reported for the audio, so the bar's maximum does not
        // come from the audio length.
        assertEquals(518000, seekBar.getMax());
        assertEquals(colourOf(player, "c1_1"), drawAndLook(player));
        assertTrue(audio(player).isPlaying());

        // The host lets a frame's few milliseconds pass at each idle, so times are checked to 50 ms.
        pass(40000);
        assertEquals(colourOf(player, "c1_2"), drawAndLook(player));
        assertEquals(40000, seekBar.getProgress(), 50);

        // A tap on the content pauses the animation and the audio together and shows the pause
        // image.
        tap(surface, SPRITE_X, SPRITE_Y);
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_pause).getVisibility());
        assertFalse(audio(player).isPlaying());
        drawAndLook(player);
        int pausedAt = seekBar.getProgress();
        pass(5000);
        drawAndLook(player);
        // Drawing while paused reports the same time, so the progress stays frozen across the 5000
        // ms.
        assertEquals(pausedAt, seekBar.getProgress());

        tap(surface, SPRITE_X, SPRITE_Y);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.img_pause).getVisibility());
        assertTrue(audio(player).isPlaying());
        // The audio resumes from where the animation paused.
        assertEquals(pausedAt, audio(player).getCurrentPosition(), 50);
        pass(1000);
        drawAndLook(player);
        assertEquals(pausedAt + 1000, seekBar.getProgress(), 50);

        dropThumb(player, 300000);
        // A thumb drop moves the frames and the audio to the same time.
        assertEquals(colourOf(player, "c1_14"), drawAndLook(player));
        assertEquals(300000, audio(player).getCurrentPosition(), 50);

        // The next button fades in near the end, at the bottom right of the surface.
        int nextX = surface.getWidth() - 40, nextY = surface.getHeight() - 20;
        dropThumb(player, 512000);
        // At 512000 the next button is already drawn at that point in this colour.
        assertEquals(Color.parseColor("#263238"), drawAndLook(player, nextX, nextY));
        dropThumb(player, 515000);
        // The draw updates the shapes to 515000, because the tap looks up the shape under the
        // point from the positions set by the last draw.
        drawAndLook(player);
        tap(surface, nextX, nextY);
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // The next button opens chapter 2 and closes this player.
        assertEquals(2, next.getIntExtra("chapterIndex", 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void eachFrameShowsUntilItsTimeAndTheLastStaysThenBackLeaves() {
        PlayerActivity player = open(7);
        // A frame shows until its time: c7_1 is still shown at 1999 and c7_2 takes over at exactly
        // 2000.
        dropThumb(player, 1999);
        assertEquals(colourOf(player, "c7_1"), drawAndLook(player));
        dropThumb(player, 2000);
        assertEquals(colourOf(player, "c7_2"), drawAndLook(player));
        dropThumb(player, 8000);
        // Playing 3000 ms on from 8000 runs past the last frame, and c7_4 stays on screen.
        pass(3000);
        assertEquals(colourOf(player, "c7_4"), drawAndLook(player));

        player.onBackPressed();
        assertTrue(player.isFinishing());

        PlayerActivity second = open(2);
        dropThumb(second, 110000);
        assertEquals(colourOf(second, "c2_6"), drawAndLook(second));
    }

    @Test
    public void pausedBeforeItsFirstDrawItStillStartsPlaying() throws Exception {
        // Pausing and resuming before the view is first drawn must still leave the audio playing.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("chapterIndex", 1))
                .create().start().resume().pause().resume().visible().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(audio(player).isPlaying());
    }
}

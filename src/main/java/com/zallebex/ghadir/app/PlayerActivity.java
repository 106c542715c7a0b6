/*
 * Plays one chapter, chosen by the chapterIndex extra, as an animated surface kept in step with a
 * ChapterPlayer. The surface and its panel are built on the layout's first pre-draw, once sizes
 * are known, and playback starts from zero there. Play, pause and seek all go through
 * startPlayback and pausePlayback, which keep the panel animation and the player at the same time
 * position. Touches are recorded so a tap can be matched to an action on the surface, and the
 * surface reports total length and elapsed time back to drive the seek bar.
 */
package com.zallebex.ghadir.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zallebex.framework.animate.surface.AnimatedSurface;
import com.zallebex.framework.animate.surface.MobinAnimatePanel;
import com.zallebex.framework.animate.surface.PlayTimeListener;
import com.zallebex.ghadir.text.ChapterPlayer;
import com.zallebex.ghadir.text.timeline.ContentSurface;

public class PlayerActivity extends BaseActivity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener, PlayTimeListener {

    public final int getChapterIndex() {
        return chapterIndex;
    }

    /**
     * Index of the shown chapter, read from the intent and used both for the player and to open
     * the next chapter.
     */
    private int chapterIndex;
    MobinAnimatePanel animatePanel;
    AnimatedSurface animateSurface;
    ChapterPlayer player;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null player means setup already ran for this instance, so the rest is skipped.
        if (player != null)
            return;

        overridePendingTransition(R.anim.page_in, R.anim.page_out);
        setContentView(R.layout.player_activity);
        // The intent must carry an extras bundle; if the key is absent getInt yields 0.
        chapterIndex = getIntent().getExtras().getInt("chapterIndex");

        findViewById(R.id.surface1).setOnTouchListener(this);
        seekBar = ((SeekBar) findViewById(R.id.seek1));
        seekBar.setOnSeekBarChangeListener(this);

        final RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.surface1);
        ViewTreeObserver vto = layout.getViewTreeObserver();
        // The surface needs the measured size of the layout, so it is built on the first pre-draw pass
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener stays registered and runs before every draw, so this check makes
                // the build happen once; returning true lets each draw go ahead.
                if (PlayerActivity.this.animateSurface != null)
                    return true;

                animateSurface = new ContentSurface(PlayerActivity.this, layout.getMeasuredWidth(), layout
                        .getMeasuredHeight(), PlayerActivity.this);

                animatePanel = new MobinAnimatePanel(PlayerActivity.this, animateSurface);
                animateSurface.setPanel(animatePanel);

                // Must come after the panel exists, since startPlayback uses it; player is already
                // set here because onCreate assigns it before any draw happens.
                startPlayback(0);
                layout.addView(animatePanel);
                return true;
            }
        });
        player = new ChapterPlayer(PlayerActivity.this, chapterIndex);
    }

    @Override
    protected void onDestroy() {
        // Each part is null-checked because the activity can be destroyed before the first
        // pre-draw built the surface and panel.
        if (player != null)
            player.release();

        if (animatePanel != null)
            animatePanel.stopAnimation();
        if (animateSurface != null)
            animateSurface.release();
        super.onDestroy();
    }

    public void dummyClick(View view) {
    }

    private void startPlayback(int time) {
        findViewById(R.id.play_pause).setBackgroundResource(R.drawable.player_control_pause);
        findViewById(R.id.img_pause).setVisibility(View.INVISIBLE);
        // Stopping the panel, seeking the surface, restarting the panel and then playing the
        // player from the same time makes picture and sound start at one position.
        animatePanel.stopAnimation();
        animateSurface.seekTo(time);
        animatePanel.startAnimation();
        player.play(time);
    }

    private void pausePlayback(ImageView pause) {
        // The seek bar position is saved so the next toggle resumes where playback stopped.
        savedProgress = seekBar.getProgress();
        pause.setBackgroundResource(R.drawable.player_control_play);
        findViewById(R.id.img_pause).setVisibility(View.VISIBLE);
        animatePanel.stopAnimation();
        player.pause();
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.img_pause).setBackgroundDrawable(null);
        super.onBackPressed();
    }

    /**
     * Resume point in milliseconds for togglePlayPause; it stays 0 until the first pause.
     */
    private int savedProgress;

    @Override
    protected void onPause() {
        super.onPause();

        // Before the first pre-draw there is no panel yet, and nothing plays.
        ImageView pause = ((ImageView) findViewById(R.id.play_pause));
        if (animatePanel != null)
            pausePlayback(pause);
    }

    /**
     * Last touch position on the surface, written by onTouch and read by togglePlayPause.
     */
    private int touchX, touchY;

    // A tap on the "next" area opens the following chapter; any other tap toggles play and pause
    public void togglePlayPause(View view) {
        if (animateSurface == null)
            return;

        boolean moveNext = false;
        // The surface maps the stored touch position to an action code; any code containing "next"
        // counts as a next-chapter tap.
        String actionCode = animateSurface.getActionAt(touchX, touchY);
        if (actionCode.contains("next")) {
            Intent i = new Intent(PlayerActivity.this, PlayerActivity.class);
            // A fresh instance is opened for the following index and this one finishes, so a
            // single player screen stays on the stack.
            i.putExtra("chapterIndex", chapterIndex + 1);
            startActivity(i);
            findViewById(R.id.img_pause).setBackgroundDrawable(null);
            finish();
            moveNext = true;
        }
        if (moveNext)
            return;
        ImageView pause = ((ImageView) findViewById(R.id.play_pause));
        if (animatePanel.isPaused()) {
            startPlayback(savedProgress);
        } else {
            pausePlayback(pause);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs after the position is stored.
        return false;
    }

    @Override
    public final void setTotalPlayLength(long totalPlayLengthMillis) {

        // Lengths are in milliseconds, and the int cast keeps them exact up to Integer.MAX_VALUE,
        // about 24.8 days.
        seekBar.setMax((int) totalPlayLengthMillis);

    }
    /**
     * Cleared while the user drags the seek bar so playback updates do not move the thumb under
     * the finger.
     */
    private boolean progressEnabled = true;

    @Override
    public final void setPassedPlayTime(long passedPlayTimeMillis) {
        if (progressEnabled)
            seekBar.setProgress((int) passedPlayTimeMillis);
    }

    private SeekBar seekBar;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Before the surface exists a drag neither blocks updates nor leads to a seek.
        if (animateSurface != null)
            progressEnabled = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (animateSurface != null) {
            progressEnabled = true;
            // Releasing the thumb restarts playback at the chosen time; a drop at 30000 seeks both
            // surface and player to 30 seconds.
            startPlayback(seekBar.getProgress());
        }
    }
}

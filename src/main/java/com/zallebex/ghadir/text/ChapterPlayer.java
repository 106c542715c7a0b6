/*
 * Wraps one MediaPlayer for a chapter's audio, whose raw resource is found by name at run time.
 * play seeks and then starts, pause holds the position, and release frees the player, which must
 * not be used after that.
 */
package com.zallebex.ghadir.text;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays a chapter's audio, res/raw/audioN for chapter N.
 */
public final class ChapterPlayer {
    private MediaPlayer mediaPlayer;

    public ChapterPlayer(Activity activity, int chapterIndex) {
        int rawId = activity.getResources().getIdentifier("audio" + chapterIndex, "raw", activity.getPackageName());
        mediaPlayer = MediaPlayer.create(activity, rawId);
    }

    /**
     * Plays from the given millisecond.
     */
    public void play(int ms) {
        // Seeking before start makes playback resume exactly where asked; PlayerActivityTest
        // checks the audio position after a resume.
        mediaPlayer.seekTo(ms);
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void release() {
        mediaPlayer.release();
    }
}

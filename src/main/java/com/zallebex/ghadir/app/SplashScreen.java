/*
 * Splash screen that shows the splash bitmap as a view background, plays a raw sound resource and,
 * after ten seconds on a background thread, opens MenuPage and finishes. The sound's player is
 * released when it completes, and onDestroy recycles the bitmap and clears the static instance
 * reference set in onCreate.
 */
package com.zallebex.ghadir.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;

public class SplashScreen extends BaseActivity  {


    private static SplashScreen instance = null;
    private Bitmap splashBitmap;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Static reference to the live screen, cleared in onDestroy so it does not outlive the
        // activity.
        SplashScreen.instance = this;
        setContentView(R.layout.splashscreen);

        // The bitmap is kept in a field so onDestroy can recycle it.
        splashBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash);
        final BitmapDrawable d = new BitmapDrawable(splashBitmap);
        findViewById(R.id.splash).setBackgroundDrawable(d);

        splashMusic = MediaPlayer.create(SplashScreen.this, R.raw.splash);
        splashMusic.start();
        splashMusic.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Once the sound ends its player is stopped, released and dropped, so it holds no
                // resources while the timer runs on.
                splashMusic.stop();
                splashMusic.release();
                splashMusic = null;
                System.gc();
            }
        });



        // Opens the menu after the splash delay, also when the wait is interrupted
        Thread timer = new Thread(){


            @Override
            public void run(){
                try{
                    // The 10000 ms wait is fixed and does not depend on how long the sound plays.
                    sleep(10000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    Intent openStartingPoint = new Intent(SplashScreen.this , MenuPage.class);
                    startActivity(openStartingPoint);
                    // Finishing removes the splash from the back stack, so going back from the
                    // menu does not return here.
                    finish();
                }
            }
        };
        timer.start();

    }
    MediaPlayer splashMusic;
    @Override
    protected void onDestroy() {
        if (splashBitmap != null) {
            splashBitmap.recycle();
            // With the null check, this reset means the bitmap is recycled at most once.
            splashBitmap = null;
        }
        SplashScreen.instance = null;
        super.onDestroy();

    }
}

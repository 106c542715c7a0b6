/*
 * Checks the splash screen: it shows its image, plays music, still draws after a pause and resume,
 * and opens the menu after its timer. It also checks that each of the menu's ten buttons opens the
 * right page.
 */
package com.zallebex.ghadir.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashAndMenuTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashShowsItsImagePlaysMusicAndOpensTheMenuAfterItsWait() throws Exception {
        // The music reports 20000 ms, so it is still playing when isPlaying is checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();

        BitmapDrawable image = (BitmapDrawable) splash.findViewById(R.id.splash).getBackground();
        assertTrue(image.getBitmap().getWidth() > 0 && image.getBitmap().getHeight() > 0);
        assertTrue(splash.splashMusic.isPlaying());
        // Left and come back to, the splash still draws its image.
        controller.pause().resume();
        splash.findViewById(R.id.splash).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));

        // The timer thread sleeps 10 s in real time.
        Intent next = null;
        // The timer thread runs outside the looper, so the test polls every 100 ms for up to 20 s
        // of real time instead of idling.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(100))
            next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuPage.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuOpensEveryChapterAndTheMemberPage() {
        MenuPage menu = Robolectric.buildActivity(MenuPage.class).setup().get();
        ViewGroup buttons = (ViewGroup) menu.findViewById(R.id.menu_buttons);

        // The first nine buttons open chapters 1 to 9 in order; the tenth opens MemberPage.
        for (int chapter = 1; chapter <= 9; chapter++) {
            buttons.getChildAt(chapter - 1).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(chapter, intent.getIntExtra("chapterIndex", 0));
        }
        buttons.getChildAt(9).performClick();
        assertEquals(MemberPage.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Opens MemberPage and checks it shows text in the app typeface. Its button must send the
 * registration SMS, show a toast, open MenuPage and finish; pressing back must also go to MenuPage
 * and finish.
 */
package com.zallebex.ghadir.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallebex.framework.util.Fonts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberPageTest {

    @Test
    public void showsItsTextSendsTheRegistrationAndReturnsToTheMenu() {
        MemberPage page = Robolectric.buildActivity(MemberPage.class).setup().get();
        TextView text = (TextView) page.findViewById(R.id.content_textview);
        assertTrue(text.getText().length() > 0);
        // assertSame holds only because Fonts gives back one cached Typeface.
        assertSame(Fonts.getTypeface(page), text.getTypeface());

        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The button clicked is the second child of the content layout's root, so this depends on
        // the layout's child order.
        root.getChildAt(1).performClick();
        // ShadowSmsManager records the message instead of sending it, so its destination and text
        // can be checked.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("3000123456", sms.getDestinationAddress());
        assertEquals("ghadir_android", sms.getText());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(MenuPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // A fresh page keeps the first page's started-activity record out of the back-button
        // check.
        MemberPage other = Robolectric.buildActivity(MemberPage.class).setup().get();
        other.onBackPressed();
        assertEquals(MenuPage.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }
}

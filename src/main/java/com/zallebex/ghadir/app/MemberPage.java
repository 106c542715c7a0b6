/*
 * Member screen that shows the decoded page text in the app font and lets the user register by
 * text message. Registration sends a fixed SMS, shows a toast and returns to the menu. The back
 * key also returns to the menu instead of only closing this screen.
 */
package com.zallebex.ghadir.app;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zallebex.framework.util.Fonts;
import com.zallebex.ghadir.text.TextDecoder;

public class MemberPage extends BaseActivity {
    private void openMenuPage() {
        Intent intent = new Intent(this, MenuPage.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the menu does not
        // reopen it.
        finish();
    }

    @Override
    public void onBackPressed() {
        openMenuPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_page);
        final TextView contentView = ((TextView) findViewById(R.id.content_textview));
        contentView.setTypeface(Fonts.getTypeface(getBaseContext()));
        // TextDecoder turns the short array into display text each time the screen is created.
        contentView.setText(TextDecoder.decode(encodedText));
    }

    public void sendRegistration(View view) {
        // The system fires this broadcast, with action SMS_SENT, once it reports the send result;
        // no delivery intent is requested.
        PendingIntent piSMSSent = PendingIntent.getBroadcast(MemberPage.this, 0, new Intent("SMS_SENT"), 0);
        SmsManager.getDefault().sendTextMessage("3000123456", null, "ghadir_android", piSMSSent, null);
        // The toast and the return to the menu follow the send request directly, without waiting
        // for that result.
        showMessage("\u0628\u0627 \u062a\u0634\u06a9\u0631 \u0627\u0632 \u0639\u0636\u0648\u064a\u062a \u062c\u0646\u0627\u0628\u0639\u0627\u0644\u064a");
        openMenuPage();
    }

    private void showMessage(String messText) {
        Toast.makeText(MemberPage.this, messText, Toast.LENGTH_LONG).show();
    }

    // Page text, stored encoded and unpacked at display time
    private short[] encodedText  = {135,65,123,158,-2,99,128,53,128,22,-4,123,74,168,73,21,-4,145,66,168,67,144,60,-2,99,74,168,87,60,-2,71,66,134,-2,165,168,119,52,134,-2,169,129,-2,67,130,73,-2,169,91,128,169,131,59,168,55,-2,135,53,78,130,-2,71,62,123,122,60,-2,65,-2,67,52,128,-2,67,122,136,60,-2,59,168,55,-2,149,134,53,134,-2,175,69,-2,175,79,168,61,-2,119,64,53,134,-2,71,54,-2,157,64,169,67,52,134,-2,79,128,53,66,60,-2,18,99,110,64,53,158,17,-2,131,169,-2,169,129,-2,71,66,64,55,-2,165,130,67,168,71,60,-2,169,67,156,136,168,167,-2,67,70,168,53,52,134,23};
}

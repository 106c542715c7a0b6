/*
 * Every child of menu_buttons gets a MenuClickListener, which calls openPage with the child's tag.
 * "member" opens MemberPage; any other tag is read as a chapter number and opens PlayerActivity
 * for it.
 */
package com.zallebex.ghadir.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * The chapter buttons carry the chapter's index as their tag; the membership button's tag is
 * "member".
 */
public class MenuPage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_page);

        ViewGroup buttons = (ViewGroup) findViewById(R.id.menu_buttons);
        // Every child is wired, whatever its kind, so each child needs a tag openPage can handle.
        for (int i = 0; i < buttons.getChildCount(); i++)
            buttons.getChildAt(i).setOnClickListener(new MenuClickListener(this));
    }

    // The number MenuClickListener passes is not used here.
    final void openPage(String tag, int option) {
        Intent intent;
        if (tag.equals("member")) {
            intent = new Intent(this, MemberPage.class);
        } else {
            intent = new Intent(this, PlayerActivity.class);
            // Integer.parseInt throws NumberFormatException for a tag that is neither "member" nor
            // a number.
            intent.putExtra("chapterIndex", Integer.parseInt(tag));
        }
        startActivity(intent);
    }
}

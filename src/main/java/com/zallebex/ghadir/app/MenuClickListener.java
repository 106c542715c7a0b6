/*
 * Routes a menu click to MenuPage.openPage with the button's tag, passing 3 when the tag ends in
 * "l" and 5 otherwise.
 */
package com.zallebex.ghadir.app;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    MenuClickListener(MenuPage menuPage) {
        this.menuPage = menuPage;
    }

    final MenuPage menuPage;

    @Override
    public final void onClick(View view) {
        // Each clicked view must carry a tag; a null tag would throw here.
        String btnTag = view.getTag().toString();

        if (btnTag.endsWith("l"))
            menuPage.openPage(btnTag, 3);
        else
            menuPage.openPage(btnTag, 5);

    }
}

package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.settings.MenuItem2;
import app.settings.MenuItemId;

/**
 * Builds the browser menu entries.
 */
public final class MenuItemFactory {
    
    /**
     * Returns a new list on each call with eight entries in the order they are added. Only night
     * mode, desktop mode and ad blocker pass true as the first boolean.
     */
    public final List<MenuItem2> buildMenuItems(Context context) {
        List<MenuItem2> menuItems = new ArrayList<>();
        
        // 1. Find
        menuItems.add(new MenuItem2(
            MenuItemId.FIND,
            context.getString(2131886728),
            2131230930,
            false, false, false, 16, null
        ));
        
        // 2. Share
        menuItems.add(new MenuItem2(
            MenuItemId.SHARE,
            context.getString(2131886732),
            2131230967,
            false, false, false, 16, null
        ));
        
        // 3. Rate App
        menuItems.add(new MenuItem2(
            MenuItemId.RATE,
            context.getString(2131886731),
            2131230958,
            false, false, false, 16, null
        ));
        
        // 4. Bookmarks
        menuItems.add(new MenuItem2(
            MenuItemId.BOOKMARKS,
            context.getString(2131886143),
            2131230846,
            false, false, false, 16, null
        ));
        
        // 5. Night Mode
        menuItems.add(new MenuItem2(
            MenuItemId.NIGHT_MODE,
            context.getString(2131886730),
            2131230952,
            true, false, false, 16, null
        ));
        
        // 6. Desktop Mode
        menuItems.add(new MenuItem2(
            MenuItemId.DESKTOP_MODE,
            context.getString(2131886726),
            2131230920,
            true, false, false, 16, null
        ));

        // 7. Ad Blocker
        menuItems.add(new MenuItem2(
            MenuItemId.AD_BLOCKER,
            context.getString(2131886724),
            2131230884,
            true, false, false, 16, null
        ));
        
        // 8. Download
        menuItems.add(new MenuItem2(
            MenuItemId.DOWNLOAD,
            context.getString(2131886727),
            2131230922,
            false, false, false, 16, null
        ));
        
        return menuItems;
    }
}

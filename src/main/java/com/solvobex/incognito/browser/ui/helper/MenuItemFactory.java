/*
 * Builds the browser menu's eight entries in a fixed order, each with an id, a label read from the
 * given context's string resources, and an icon. A new list is built on every call, so a caller
 * may change its copy freely. The fourth constructor argument is true only for Night Mode, Desktop
 * Mode and Ad Blocker, and all entries share the same remaining values.
 */
package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.settings.MenuItem2;
import app.settings.MenuItemId;

import com.solvobex.incognito.browser.R;

public final class MenuItemFactory {
    
    /**
     * Needs a context to resolve the labels. The list order follows the numbered comments, with
     * Find at index 0 and Download at index 7.
     */
    public final List<MenuItem2> buildMenuItems(Context context) {
        List<MenuItem2> menuItems = new ArrayList<>();
        
        // 1. Find
        menuItems.add(new MenuItem2(
            MenuItemId.FIND,
            context.getString(R.string.menu_find),
            R.drawable.ic_menu_find,
            false, false, false, 16, null
        ));
        
        // 2. Share
        menuItems.add(new MenuItem2(
            MenuItemId.SHARE,
            context.getString(R.string.menu_share),
            R.drawable.ic_menu_share,
            false, false, false, 16, null
        ));
        
        // 3. Rate App
        menuItems.add(new MenuItem2(
            MenuItemId.RATE,
            context.getString(R.string.menu_rate),
            R.drawable.ic_menu_rate,
            false, false, false, 16, null
        ));
        
        // 4. Bookmarks
        menuItems.add(new MenuItem2(
            MenuItemId.BOOKMARKS,
            context.getString(R.string.menu_bookmarks),
            R.drawable.ic_bookmarks,
            false, false, false, 16, null
        ));
        
        // 5. Night Mode
        menuItems.add(new MenuItem2(
            MenuItemId.NIGHT_MODE,
            context.getString(R.string.menu_night_mode),
            R.drawable.ic_menu_night_mode,
            true, false, false, 16, null
        ));
        
        // 6. Desktop Mode
        menuItems.add(new MenuItem2(
            MenuItemId.DESKTOP_MODE,
            context.getString(R.string.menu_desktop_mode),
            R.drawable.ic_menu_desktop_mode,
            true, false, false, 16, null
        ));

        // 7. Ad Blocker
        menuItems.add(new MenuItem2(
            MenuItemId.AD_BLOCKER,
            context.getString(R.string.menu_ad_blocker),
            R.drawable.ic_menu_ad_blocker,
            true, false, false, 16, null
        ));
        
        // 8. Download
        menuItems.add(new MenuItem2(
            MenuItemId.DOWNLOAD,
            context.getString(R.string.menu_downloads),
            R.drawable.ic_menu_downloads,
            false, false, false, 16, null
        ));
        
        // All eight entries are always returned; none depends on settings or device.
        return menuItems;
    }
}

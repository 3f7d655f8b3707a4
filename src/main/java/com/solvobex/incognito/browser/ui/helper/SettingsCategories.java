package com.solvobex.incognito.browser.ui.helper;

import android.content.Context;

import com.solvobex.incognito.browser.R;

import app.settings.SettingCategory;
import app.settings.SettingCategoryId;

import java.util.ArrayList;
import java.util.List;

public final class SettingsCategories {

    private final List<SettingCategory> categories = new ArrayList();

    /**
     * Entries are added in this order: general, browsing, more. Labels come from the context's
     * string resources, so they follow its locale. Each call starts the kept list afresh.
     */
    public final List<SettingCategory> getCategories(Context context) {
        this.categories.clear();
        this.categories.add(new SettingCategory(SettingCategoryId.GENERAL, context.getString(R.string.general)));
        this.categories.add(new SettingCategory(SettingCategoryId.BROWSING, context.getString(R.string.browsing)));
        this.categories.add(new SettingCategory(SettingCategoryId.MORE, context.getString(R.string.more_capital)));
        return this.categories;
    }
}

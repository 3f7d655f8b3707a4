/*
 * Holds one settings row: an identifier, a title and a summary, all final and required non-null by
 * the constructor. equals compares the id by reference and both strings by value. hashCode folds
 * the three in that order with multiplier 31, so equal items always hash equally.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

public final class SettingItem {

    private final SettingItemId id;
    private final String title;
    private final String summary;

    public SettingItem(SettingItemId id, String title, String summary) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(summary, "summary");
        this.id = id;
        this.title = title;
        this.summary = summary;
    }

    public final SettingItemId getId() {
        return this.id;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getTitle() {
        return this.title;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingItem)) {
            return false;
        }
        SettingItem settingItem = (SettingItem) obj;
        // Enum ids compare by reference; a mismatch here returns false before either string is
        // compared.
        if (this.id != settingItem.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, settingItem.title)) {
            return false;
        }
        return Intrinsics.areEqual(this.summary, settingItem.summary);
    }

    public int hashCode() {
        return (((this.id.hashCode() * 31) + this.title.hashCode()) * 31) + this.summary.hashCode();
    }

    @Override
    public String toString() {
        return "SettingItem(id=" + this.id + ", title=" + this.title + ", summary=" + this.summary + ")";
    }
}

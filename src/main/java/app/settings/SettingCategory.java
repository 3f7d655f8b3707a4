/*
 * Pairs a settings category identifier with its display name, both final and required non-null by
 * the constructor. Equality needs the same enum constant and equal names. hashCode is the id hash
 * times 31 plus the name hash, so it agrees with equals.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

public final class SettingCategory {
    private final SettingCategoryId id;
    private final String name;

    public SettingCategory(SettingCategoryId id, String name) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public final SettingCategoryId getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingCategory)) {
            return false;
        }
        SettingCategory settingCategory = (SettingCategory) obj;
        // Same-constant check by reference comes first; names are compared only when the ids
        // match.
        if (this.id != settingCategory.id) {
            return false;
        }
        return Intrinsics.areEqual(this.name, settingCategory.name);
    }

    public int hashCode() {
        return (this.id.hashCode() * 31) + this.name.hashCode();
    }

    @Override
    public String toString() {
        return "SettingCategory(id=" + this.id + ", name=" + this.name + ")";
    }
}

/*
 * Holds one menu entry: an identifier, a display name, a drawable resource number and flags for
 * checkable, checked and premium. Only the checked flag can change after construction, through
 * setChecked. copy and copyDefault build a new instance rather than altering an existing one.
 * equals and hashCode both cover all six fields, including the mutable checked flag, so calling
 * setChecked on an instance changes its hash code.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItem2 {
    private final MenuItemId id;
    private final String name;
    private final int drawable;
    private boolean isCheckable;
    /**
     * The only field with a setter; isCheckable and isPremium are not reassigned anywhere in this
     * class after construction.
     */
    private boolean isChecked;
    private boolean isPremium;

    public MenuItem2(MenuItemId id, String name, int drawable, boolean isCheckable, boolean isChecked, boolean isPremium) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.drawable = drawable;
        this.isCheckable = isCheckable;
        this.isChecked = isChecked;
        this.isPremium = isPremium;
    }

    // Each set bit in mask takes the matching value from menuItem instead of the argument.
    public static MenuItem2 copyDefault(MenuItem2 menuItem, MenuItemId id, String name, int drawable, boolean isCheckable, boolean isChecked, boolean isPremium, int mask, Object marker) {
        // For example, mask 18 (bits 2 and 16) keeps menuItem's name and checked flag and takes
        // id, drawable, isCheckable and isPremium from the arguments; marker is not read.
        if ((mask & 1) != 0) {
            id = menuItem.id;
        }
        if ((mask & 2) != 0) {
            name = menuItem.name;
        }
        if ((mask & 4) != 0) {
            drawable = menuItem.drawable;
        }
        if ((mask & 8) != 0) {
            isCheckable = menuItem.isCheckable;
        }
        if ((mask & 16) != 0) {
            isChecked = menuItem.isChecked;
        }
        if ((mask & 32) != 0) {
            isPremium = menuItem.isPremium;
        }
        // menuItem itself is left untouched; copy repeats the non-null checks, so a null id or
        // name passed with its mask bit clear is rejected there.
        return menuItem.copy(id, name, drawable, isCheckable, isChecked, isPremium);
    }

    public final MenuItem2 copy(MenuItemId id, String name, int drawable, boolean isCheckable, boolean isChecked, boolean isPremium) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        return new MenuItem2(id, name, drawable, isCheckable, isChecked, isPremium);
    }

    /**
     * Only bit 16 of mask is read. When it is set, isChecked defaults to false, and the other
     * arguments are used as given.
     */
    public MenuItem2(MenuItemId id, String name, int drawable, boolean isCheckable, boolean isChecked, boolean isPremium, int mask, DefaultConstructorMarker marker) {
        // Bits other than 16 are ignored here, so a null id or name still fails the main
        // constructor's checks.
        this(id, name, drawable, isCheckable, (mask & 16) != 0 ? false : isChecked, isPremium);
    }

    public final int getDrawable() {
        return this.drawable;
    }

    public final MenuItemId getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuItem2)) {
            return false;
        }
        MenuItem2 menuItem = (MenuItem2) obj;
        // Ids are enum constants, so reference comparison is enough; each field is checked in
        // declaration order and the first mismatch returns false.
        if (this.id != menuItem.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, menuItem.name)) {
            return false;
        }
        if (this.drawable != menuItem.drawable) {
            return false;
        }
        if (this.isCheckable != menuItem.isCheckable) {
            return false;
        }
        if (this.isChecked != menuItem.isChecked) {
            return false;
        }
        return this.isPremium == menuItem.isPremium;
    }

    public final boolean isPremium() {
        return this.isPremium;
    }

    /**
     * Returns the same field as isCheckable(); getChecked and isChecked likewise both read
     * isChecked.
     */
    public final boolean getCheckable() {
        return this.isCheckable;
    }

    public final boolean getChecked() {
        return this.isChecked;
    }

    public final boolean isCheckable() {
        return this.isCheckable;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, booleans through
        // Boolean.hashCode (1231 for true, 1237 for false), so two items differing only in
        // isChecked hash differently.
        int hashCode = this.id.hashCode();
        return (((((((((hashCode * 31) + this.name.hashCode()) * 31) + this.drawable) * 31) + Boolean.hashCode(this.isCheckable)) * 31) + Boolean.hashCode(this.isChecked)) * 31) + Boolean.hashCode(this.isPremium);
    }

    @Override
    public String toString() {
        return "FBMenuItem(id=" + this.id + ", name=" + this.name + ", drawable=" + this.drawable + ", isCheckable=" + this.isCheckable + ", isChecked=" + this.isChecked + ", isPremium=" + this.isPremium + ")";
    }
}

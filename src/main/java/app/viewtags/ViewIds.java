/*
 * Fixed int tag keys that ViewTags uses to store values on views.
 */
package app.viewtags;

public abstract class ViewIds {
    public static final int holderTagId;
    public static final int flagTagId;

    public ViewIds() {
    }

    static {
        holderTagId = 2131296785;
        flagTagId = 2131296606;
    }
}

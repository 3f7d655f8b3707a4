package app.viewtags;

import kotlin.collections.CollectionsKt;

import androidx.appcompat.app.E_2;

import java.util.ArrayList;

/**
 * Holds a per-view list that ViewTags attaches as a view tag. runActions visits entries from the
 * last index downward, and an empty list does nothing.
 */
final class ActionHolder {
    private final ArrayList actions = new ArrayList();

    public ActionHolder() {
    }

    public final void runActions() {
        for(int index = CollectionsKt.getLastIndex(this.actions); -1 < index  ; --index) {
            E_2.a(this.actions.get(index));
            throw null;
        }

    }
}

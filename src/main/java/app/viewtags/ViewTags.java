/*
 * Stores per-view data in View tags: a boolean flag under one key and a lazily created
 * ActionHolder under another. The run methods fetch or create each view's holder and call
 * runActions on it, either for direct children only or for the view and all its descendants.
 */
package app.viewtags;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public abstract class ViewTags {
    private static final int holderTagKey = ViewIds.holderTagId;
    private static final int flagTagKey;

    public static final void setFlag(View view, boolean flag) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The boolean is autoboxed and stored under flagTagKey, separate from the holder key.
        view.setTag(flagTagKey, flag);
    }

    public static final void runActionsOfChildren(ViewGroup group) {
        Intrinsics.checkNotNullParameter(group, "<this>");
        // getChildren yields only direct children; grandchildren are not visited.
        Iterator iterator = ViewGroupKt.getChildren(group).iterator();

        while(iterator.hasNext()) {
            View child = (View)iterator.next();
            getHolder(child).runActions();
        }

    }

    public static final void runActionsOfAllViews(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Iterator iterator = ViewKt.getAllViews(view).iterator();

        while(iterator.hasNext()) {
            View child = (View)iterator.next();
            getHolder(child).runActions();
        }

    }

    // Returns the view's holder, creating and attaching one on first access.
    private static final ActionHolder getHolder(View view) {
        int tagKey = holderTagKey;
        ActionHolder holder = (ActionHolder)view.getTag(tagKey);
        // The run methods also create missing holders, so visiting a tree attaches an empty holder
        // to every view it touches.
        if(holder == null) {
            holder = new ActionHolder();
            view.setTag(tagKey, holder);
        }

        return holder;
    }

    static {
        flagTagKey = ViewIds.flagTagId;
    }
}

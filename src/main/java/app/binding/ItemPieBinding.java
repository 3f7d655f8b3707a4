/*
 * Binds an item layout with a ConstraintLayout root holding a FrameLayout container, a constraint
 * Group, two ImageViews, a PieProgress, two RelativeLayout panels and two TextViews. inflate
 * creates the tree, and bind resolves the nine children by id one after another. Lookup stops at
 * the first id with no matching view, and that id is reported in a NullPointerException. On
 * success, all ten views are stored in final fields that never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.solvobex.incognito.browser.customview.PieProgress;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemPieBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final FrameLayout container;

    /**
     * A ConstraintLayout Group. Setting its visibility applies to every view it references in the
     * layout.
     */
    public final Group group;

    public final ImageView icon;

    public final ImageView badge;

    public final PieProgress progressRing;

    public final RelativeLayout leftPanel;

    public final RelativeLayout rightPanel;

    public final TextView label;

    public final TextView counter;

    /**
     * Parameter order matches the argument order in bind. Two views of the same type can be
     * swapped silently if either list is reordered.
     */
    private ItemPieBinding(ConstraintLayout root, FrameLayout container,
        Group group, ImageView icon, ImageView badge,
        PieProgress progressRing, RelativeLayout leftPanel,
        RelativeLayout rightPanel, TextView label, TextView counter) {
        this.root = root;
        this.container = container;
        this.group = group;
        this.icon = icon;
        this.badge = badge;
        this.progressRing = progressRing;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.label = label;
        this.counter = counter;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemPieBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added when attachToParent is true, which
        // needs a non-null parent.
        View root = inflater.inflate(2131492958, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All nine children are required. Adding an optional child would need a lookup that does not
     * break out on null.
     */
    public static ItemPieBinding bind(View rootView) {
        int id;
        missingId: {
            // Each step records the id before the lookup so the error path knows which one failed.
            id = 2131296539;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = 2131296559;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = 2131296614;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131296617;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = 2131296783;
            PieProgress progressRing = ViewBindings.findChildViewById(rootView, id);
            if (progressRing == null) {
                break missingId;
            }

            id = 2131296812;
            RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = 2131296816;
            RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = 2131296990;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The counter lookup comes after the label even though its id is lower. Order only
            // decides which id is reported when several are missing.
            id = 2131296967;
            TextView counter = ViewBindings.findChildViewById(rootView, id);
            if (counter == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root, and it runs only after every child is found.
            return new ItemPieBinding((ConstraintLayout) rootView, container, group, icon, badge,
                progressRing, leftPanel, rightPanel, label, counter);
        }
        // Turns the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

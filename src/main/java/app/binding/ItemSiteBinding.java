/*
 * Binds a site list item: a ConstraintLayout root with three ImageViews and three TextViews.
 * inflate builds the tree, and bind resolves the six children by id in a fixed order, stopping at
 * the first one not found. The missing id's resource name goes into a NullPointerException. When
 * all six are found, they are stored with the root in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSiteBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final ImageView thumbnail;

    public final ImageView icon;

    public final ImageView badge;

    public final TextView title;

    public final TextView author;

    public final TextView date;

    private ItemSiteBinding(ConstraintLayout root, ImageView thumbnail,
        ImageView icon, ImageView badge, TextView title,
        TextView author, TextView date) {
        this.root = root;
        this.thumbnail = thumbnail;
        this.icon = icon;
        this.badge = badge;
        this.title = title;
        this.author = author;
        this.date = date;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemSiteBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added to parent afterwards when attachToParent is true;
        // parent must then be non-null.
        View root = inflater.inflate(2131492956, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can also wrap a view inflated elsewhere, provided it has all six children and a
     * ConstraintLayout root.
     */
    public static ItemSiteBinding bind(View rootView) {
        int id;
        missingId: {
            // The three image ids are tried first, then the three text ids, so a layout missing
            // both kinds reports an image id.
            id = 2131296624;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = 2131296625;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = 2131296626;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = 2131296986;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = 2131296999;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }

            id = 2131297008;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            // The root cast comes only after all lookups succeed. A root of another type throws
            // ClassCastException instead of the missing-view error.
            return new ItemSiteBinding((ConstraintLayout) rootView, thumbnail, icon, badge, title,
                author, date);
        }
        // id holds the lookup that returned null, since each step assigns it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

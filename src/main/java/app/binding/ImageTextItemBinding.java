/*
 * Holds references to an icon and two text views under a constraint-layout root, looked up by id
 * with no data binding involved. inflate creates the view tree and delegates to bind. bind checks
 * each required child in turn and throws as soon as one is missing.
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

/**
 * Holds views only, with no data variables; getRoot() returns the root.
 */
public final class ImageTextItemBinding implements ViewBinding {
    public final ImageView icon;
    public final TextView subtitle;

    private final ConstraintLayout rootView;
    public final TextView title;

    private ImageTextItemBinding(ConstraintLayout rootView, ImageView icon, TextView title, TextView subtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the root manually, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(2131492950, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTextItemBinding bind(View rootView) {
        // id always holds the last id looked up, so the failure message names the first missing
        // view; if icon is found but title is not, id is the title id when the exception is built.
        int id;
        id = 2131296615;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = 2131296982;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = 2131296983;
                TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                if (subtitle != null) {
                    // The root must be a ConstraintLayout, otherwise this cast throws.
                    return new ImageTextItemBinding((ConstraintLayout) rootView, icon, title, subtitle);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

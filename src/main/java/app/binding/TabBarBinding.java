/*
 * Holds typed references to the tab-bar layout's views: a container, a close button, a favicon
 * image and a title label. bind finds each view by resource ID and throws, naming the first one
 * that is absent. inflate builds the layout, optionally attaches it, and binds its root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final FrameLayout container;

    public final ImageButton closeButton;

    public final ImageView faviconView;

    public final TextView titleText;

    private TabBarBinding(ConstraintLayout rootView, FrameLayout container,
                         ImageButton closeButton, ImageView faviconView, TextView titleText) {
        this.rootView = rootView;
        this.container = container;
        this.closeButton = closeButton;
        this.faviconView = faviconView;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TabBarBinding bind(View view) {
        // All four views are required; missingId is updated before each lookup, so the thrown
        // message names the one that returned null.
        int missingId = 2131296545;
        FrameLayout container = ViewBindings.findChildViewById(view, 2131296545);
        if (container != null) {
            missingId = 2131296579;
            ImageButton closeButton = ViewBindings.findChildViewById(view, 2131296579);
            if (closeButton != null) {
                missingId = 2131296633;
                ImageView faviconView = ViewBindings.findChildViewById(view, 2131296633);
                if (faviconView != null) {
                    missingId = 2131296973;
                    TextView titleText = ViewBindings.findChildViewById(view, 2131296973);
                    if (titleText != null) {
                        // The bound view must be the ConstraintLayout root, or this cast throws
                        // ClassCastException.
                        return new TabBarBinding((ConstraintLayout) view, container, closeButton, faviconView, titleText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static TabBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the new root for bind; attaching is done by hand,
        // and a true flag with a null parent throws NullPointerException.
        View root = inflater.inflate(2131492897, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

/*
 * Holds typed references to the views of an inflated action-bar layout: a ConstraintLayout root,
 * an action button, a menu button and three text labels. inflate builds the layout and passes its
 * root to bind. bind looks up each child by resource ID and either builds the binding or throws,
 * naming the first view it could not find. getRoot returns that root for the caller to place or
 * show.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Button actionButton;

    public final ImageButton menuButton;

    public final TextView primaryInfoLabel;

    public final TextView secondaryInfoLabel;
    public final TextView tertiaryInfoLabel;

    private ActionBarBinding(ConstraintLayout rootView, Button actionButton,
            ImageButton menuButton, TextView primaryInfoLabel, TextView secondaryInfoLabel, TextView tertiaryInfoLabel) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.menuButton = menuButton;
        this.primaryInfoLabel = primaryInfoLabel;
        this.secondaryInfoLabel = secondaryInfoLabel;
        this.tertiaryInfoLabel = tertiaryInfoLabel;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActionBarBinding bind(View view) {
        // missingId is set just before each lookup, so when a lookup returns null the exception
        // names exactly that view; all five views are required.
        int missingId = 2131296396;
        Button actionButton = ViewBindings.findChildViewById(view, 2131296396);
        if (actionButton != null) {
            missingId = 2131296590;
            ImageButton menuButton = ViewBindings.findChildViewById(view, 2131296590);
            if (menuButton != null) {
                missingId = 2131296984;
                TextView primaryInfoLabel = ViewBindings.findChildViewById(view, 2131296984);
                if (primaryInfoLabel != null) {
                    missingId = 2131297003;
                    TextView secondaryInfoLabel = ViewBindings.findChildViewById(view, 2131297003);
                    if (secondaryInfoLabel != null) {
                        missingId = 2131297004;
                        TextView tertiaryInfoLabel = ViewBindings.findChildViewById(view, 2131297004);
                        if (tertiaryInfoLabel != null) {
                            // The view passed to bind must itself be the ConstraintLayout root, or
                            // this cast throws ClassCastException.
                            return new ActionBarBinding((ConstraintLayout) view, actionButton, menuButton, primaryInfoLabel, secondaryInfoLabel, tertiaryInfoLabel);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static ActionBarBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent and is not attached.
        return inflate(inflater, null, false);
    }

    public static ActionBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the new root instead of the parent, which bind
        // needs, and the root is then added by hand; a true flag with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(2131492898, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

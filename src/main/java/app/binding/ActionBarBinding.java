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

/**
 * View binding for an action bar layout. Every child view is required.
 */
public final class ActionBarBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Button actionButton;

    public final ImageButton menuButton;

    public final TextView primaryInfoLabel;

    public final TextView secondaryInfoLabel;
    public final TextView tertiaryInfoLabel;

    /**
     * The three TextViews map in order to the primary, secondary and tertiary labels, and bind
     * passes them in that order.
     */
    private ActionBarBinding(ConstraintLayout constraintLayout, Button button,
            ImageButton imageButton, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = constraintLayout;
        this.actionButton = button;
        this.menuButton = imageButton;
        this.primaryInfoLabel = textView;
        this.secondaryInfoLabel = textView2;
        this.tertiaryInfoLabel = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActionBarBinding bind(View view) {
        // Tracks the id being looked up, so the error names the first missing view.
        int missingId = 2131296396;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131296396);
        if (button != null) {
            missingId = 2131296590;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296590);
            if (imageButton != null) {
                missingId = 2131296984;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131296984);
                if (textView != null) {
                    missingId = 2131297003;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131297003);
                    if (textView2 != null) {
                        missingId = 2131297004;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131297004);
                        if (textView3 != null) {
                            // The root must be a ConstraintLayout, or the cast throws.
                            return new ActionBarBinding((ConstraintLayout) view, button, imageButton, textView, textView2, textView3);
                        }
                    }
                }
            }
        }
        // This is reached only when a required lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static ActionBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActionBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached. A null parent with attachToParent set to true throws
        // NullPointerException at addView.
        View root = inflater.inflate(2131492898, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

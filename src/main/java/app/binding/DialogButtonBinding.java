/*
 * Binds a dialog layout whose root is a ConstraintLayout holding one Button. Inflating produces
 * the view tree, and bind looks up the button by id. bind wraps both views in the binding or
 * throws if the button is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogButtonBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final Button button;

    private DialogButtonBinding(ConstraintLayout root, Button button) {
        this.root = root;
        this.button = button;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static DialogButtonBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static DialogButtonBinding inflateAttached(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attach, and the view is added to parent afterwards.
        // When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(2131492892, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogButtonBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the id that was not found.
        missingId: {
            id = 2131296389;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            return new DialogButtonBinding((ConstraintLayout) rootView, button);
        }
        // The exception names the resource of the missing id rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

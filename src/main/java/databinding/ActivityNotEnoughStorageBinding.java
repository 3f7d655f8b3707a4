/*
 * Binds the not-enough-storage layout: inflate builds the view tree, checks that the close button
 * is there and returns root and button together.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvobex.incognito.browser.R;

/**
 * View binding of layout/activity_not_enough_storage.xml.
 */
public final class ActivityNotEnoughStorageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Button closeButton;

    private ActivityNotEnoughStorageBinding(ConstraintLayout rootView, Button closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityNotEnoughStorageBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false the root comes back detached, for the caller to
        // attach.
        View root = inflater.inflate(R.layout.activity_not_enough_storage, null, false);
        Button closeButton = ViewBindings.findChildViewById(root, R.id.close_button);
        // A layout without close_button fails here at inflate, with its resource name in the
        // message.
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.close_button));
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new ActivityNotEnoughStorageBinding((ConstraintLayout) root, closeButton);
    }
}

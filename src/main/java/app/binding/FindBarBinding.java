/*
 * Binds a find bar layout: a ConstraintLayout root holding a FindEditText and two ImageButtons for
 * moving backward and forward. inflateAttached inflates the tree and bind resolves each child by
 * id in a fixed order. Each lookup records its id before searching, so the first child not found
 * is the one reported in the NullPointerException. The root is exposed both through getRoot and as
 * the public layout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvobex.incognito.browser.ui.helper.FindEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FindBarBinding implements ViewBinding {

    private final ConstraintLayout root;

    /**
     * Holds the same object as root, so code can reach the root ConstraintLayout through a public
     * field.
     */
    public final ConstraintLayout layout;

    public final FindEditText searchText;

    public final ImageButton previousButton;

    public final ImageButton nextButton;

    private FindBarBinding(ConstraintLayout root, ConstraintLayout layout,
        FindEditText searchText, ImageButton previousButton,
        ImageButton nextButton) {
        this.root = root;
        this.layout = layout;
        this.searchText = searchText;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FindBarBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static FindBarBinding inflateAttached(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added to parent only when attachToParent is true; a
        // null parent with true throws in addView.
        View root = inflater.inflate(2131492965, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FindBarBinding bind(View rootView) {
        int id;
        missingId: {
            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException
            // before any child lookup.
            final ConstraintLayout layout = (ConstraintLayout) rootView;

            id = 2131296515;
            FindEditText searchText = ViewBindings.findChildViewById(rootView, id);
            if (searchText == null) {
                break missingId;
            }

            id = 2131296584;
            ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            id = 2131296585;
            ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            // layout is passed twice because it fills both the private root and the public layout
            // field.
            return new FindBarBinding(layout, layout, searchText, previousButton, nextButton);
        }
        // id still holds the last id tried, which is the one whose view was null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to a list layout's views: an action button, three icons, four labels, a
 * RecyclerView and three guidelines. inflate builds the layout and passes its root to bind. bind
 * checks each required child by resource ID in turn and throws, naming the first one that is
 * absent. The guidelines are not checked and may be null in the result. getRoot returns the
 * ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HistoryBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Button actionButton;

    /**
     * This field and the other two guidelines may hold null, since bind accepts them missing.
     */
    public final Guideline centerButtonGuideline;

    public final Guideline endGuideline;

    public final ImageView firstIcon;

    public final TextView firstLabel;

    public final Guideline infoGuideline;

    public final RecyclerView itemList;

    public final ImageView secondIcon;

    public final TextView secondLabel;

    public final ImageView thirdIcon;

    public final TextView thirdLabel;

    public final TextView fourthLabel;

    /**
     * The argument order differs from the field order, so the order in bind must match this list.
     */
    private HistoryBinding(ConstraintLayout rootView, Button actionButton,
                           Guideline centerButtonGuideline, Guideline infoGuideline, Guideline endGuideline,
                           ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
                           RecyclerView itemList, TextView firstLabel, TextView secondLabel,
                           TextView thirdLabel, TextView fourthLabel) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.centerButtonGuideline = centerButtonGuideline;
        this.infoGuideline = infoGuideline;
        this.endGuideline = endGuideline;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.itemList = itemList;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static HistoryBinding bind(View view) {
        // missingId holds the ID of the last required lookup, so the exception names that view.
        // For example, if the action button is found but firstIcon is not, missingId has just been
        // set to firstIcon's ID.
        int missingId = 2131296397;
        Button actionButton = ViewBindings.findChildViewById(view, 2131296397);
        if (actionButton != null) {
            // The guidelines are optional, so they are not checked for null
            Guideline centerButtonGuideline = ViewBindings.findChildViewById(view, 2131296565);
            Guideline infoGuideline = ViewBindings.findChildViewById(view, 2131296566);
            Guideline endGuideline = ViewBindings.findChildViewById(view, 2131296567);
            // The guideline lookups leave missingId untouched because they can never cause the
            // throw.
            missingId = 2131296627;
            ImageView firstIcon = ViewBindings.findChildViewById(view, 2131296627);
            if (firstIcon != null) {
                missingId = 2131296629;
                ImageView secondIcon = ViewBindings.findChildViewById(view, 2131296629);
                if (secondIcon != null) {
                    missingId = 2131296634;
                    ImageView thirdIcon = ViewBindings.findChildViewById(view, 2131296634);
                    if (thirdIcon != null) {
                        missingId = 2131296830;
                        RecyclerView itemList = ViewBindings.findChildViewById(view, 2131296830);
                        if (itemList != null) {
                            missingId = 2131296999;
                            TextView firstLabel = ViewBindings.findChildViewById(view, 2131296999);
                            if (firstLabel != null) {
                                missingId = 2131297002;
                                TextView secondLabel = ViewBindings.findChildViewById(view, 2131297002);
                                if (secondLabel != null) {
                                    missingId = 2131297005;
                                    TextView thirdLabel = ViewBindings.findChildViewById(view, 2131297005);
                                    if (thirdLabel != null) {
                                        missingId = 2131297007;
                                        TextView fourthLabel = ViewBindings.findChildViewById(view, 2131297007);
                                        if (fourthLabel != null) {
                                            // The arguments follow the constructor's order, with
                                            // the guidelines third to fifth; the cast requires the
                                            // bound view to be the ConstraintLayout root.
                                            return new HistoryBinding((ConstraintLayout) view, actionButton, centerButtonGuideline, infoGuideline, endGuideline, firstIcon, secondIcon, thirdIcon, itemList, firstLabel, secondLabel, thirdLabel, fourthLabel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID into its resource name for the message, and it throws
        // Resources.NotFoundException if the ID is unknown to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static HistoryBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static HistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the new root rather than the parent, which bind
        // needs; a true flag with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(2131492896, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

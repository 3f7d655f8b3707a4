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

/**
 * View binding for the history layout. bind requires every child view except the three guidelines.
 */
public final class HistoryBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Button actionButton;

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
     * The argument order differs from the field order. guideline2 is infoGuideline and guideline3
     * is endGuideline, so the order in bind must match this list.
     */
    private HistoryBinding(ConstraintLayout constraintLayout, Button button,
                           Guideline guideline, Guideline guideline2, Guideline guideline3,
                           ImageView imageView, ImageView imageView2, ImageView imageView3,
                           RecyclerView recyclerView, TextView textView, TextView textView2,
                           TextView textView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.actionButton = button;
        this.centerButtonGuideline = guideline;
        this.infoGuideline = guideline2;
        this.endGuideline = guideline3;
        this.firstIcon = imageView;
        this.secondIcon = imageView2;
        this.thirdIcon = imageView3;
        this.itemList = recyclerView;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.thirdLabel = textView3;
        this.fourthLabel = textView4;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static HistoryBinding bind(View view) {
        // missingId is set before each required lookup, so the exception names the first view that
        // was not found.
        int missingId = 2131296397;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131296397);
        if (button != null) {
            // The guidelines are optional, so they are not checked for null
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, 2131296565);
            Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, 2131296566);
            Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(view, 2131296567);
            missingId = 2131296627;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131296627);
            if (imageView != null) {
                missingId = 2131296629;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, 2131296629);
                if (imageView2 != null) {
                    missingId = 2131296634;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, 2131296634);
                    if (imageView3 != null) {
                        missingId = 2131296830;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296830);
                        if (recyclerView != null) {
                            missingId = 2131296999;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131296999);
                            if (textView != null) {
                                missingId = 2131297002;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131297002);
                                if (textView2 != null) {
                                    missingId = 2131297005;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, 2131297005);
                                    if (textView3 != null) {
                                        missingId = 2131297007;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, 2131297007);
                                        if (textView4 != null) {
                                            // The root is cast to ConstraintLayout. A layout with
                                            // a different root type throws ClassCastException.
                                            return new HistoryBinding((ConstraintLayout) view, button, guideline, guideline2, guideline3, imageView, imageView2, imageView3, recyclerView, textView, textView2, textView3, textView4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a required lookup returned null. getResourceName throws
        // Resources.NotFoundException for an id the resources do not know.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static HistoryBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static HistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, and attaching is done by addView.
        // attachToParent set to true with a null parent throws NullPointerException.
        View root = inflater.inflate(2131492896, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

/*
 * Declares the handles for a placeholder list item: a CardView and a divider view, filled in once
 * by the concrete binding's constructor.
 */
package app.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ItemShimmerBinding extends ViewDataBinding {

    public final CardView shimmerCard;

    public final View shimmerDivider;

    protected ItemShimmerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView shimmerCard, View shimmerDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shimmerCard = shimmerCard;
        this.shimmerDivider = shimmerDivider;
    }
}

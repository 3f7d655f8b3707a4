/*
 * Declares the views of the downloads screen: two lists, toolbar buttons, an empty-state container
 * and an included in-process item binding. It binds an already inflated view tree to these fields.
 * bind and bindWithComponent pass a layout id to ViewDataBinding.bind and cast the binding it
 * returns to this type. A subclass fills the fields through the protected constructor. Unlike the
 * item bindings, this class has no inflate factory, so the caller must inflate the view before
 * binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DownloadsBaseBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final View divider;
    public final Group group;
    public final ImageButton cancelButton;
    public final ImageButton pauseButton;
    public final ImageButton resumeButton;
    /**
     * A nested binding for an included layout rather than a plain view; the subclass counts its
     * pending work as part of this binding's state.
     */
    public final ItemShimmerBinding inProcessItem;
    public final LinearLayout emptyContainer;
    public final RelativeLayout toolbarContainer;
    public final RelativeLayout listContainer;
    public final RecyclerView downloadsList;
    public final RecyclerView historyList;
    public final TextView titleText;
    public final TextView countText;
    public final View emptyDivider;

    /**
     * Only stores the views; the subclass chooses which mapped slot feeds each parameter.
     */
    protected DownloadsBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, View divider, Group group, ImageButton cancelButton, ImageButton pauseButton
            , ImageButton resumeButton, ItemShimmerBinding inProcessItem, LinearLayout emptyContainer, RelativeLayout toolbarContainer, RelativeLayout listContainer, RecyclerView downloadsList
            , RecyclerView historyList, TextView titleText, TextView countText, View emptyDivider
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.group = group;
        this.cancelButton = cancelButton;
        this.pauseButton = pauseButton;
        this.resumeButton = resumeButton;
        this.inProcessItem = inProcessItem;
        this.emptyContainer = emptyContainer;
        this.toolbarContainer = toolbarContainer;
        this.listContainer = listContainer;
        this.downloadsList = downloadsList;
        this.historyList = historyList;
        this.titleText = titleText;
        this.countText = countText;
        this.emptyDivider = emptyDivider;
    }

    public static DownloadsBaseBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bindWithComponent(view, null);
    }

    public static DownloadsBaseBinding bindWithComponent(View view, Object bindingComponent) {
        // The binding returned for that layout id must be a DownloadsBaseBinding for this cast to
        // succeed.
        return (DownloadsBaseBinding)bind(bindingComponent, view, 2131492936);
    }

}

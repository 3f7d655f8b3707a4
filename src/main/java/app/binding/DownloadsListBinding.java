/*
 * Binding for a frame that holds a recycler view and a text view, built on ContentListBinding,
 * whose constructor receives both. It declares no variables and observes no fields. Its only
 * binding work is setting the list's bottom padding, which runs once per full invalidation. The
 * constructor's invalidateAll sets that flag, so the first pass applies the padding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DownloadsListBinding extends ContentListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Only bit 0x1, full invalidation, is used.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public DownloadsListBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 3 slots: slots 0 and 1 by binding tag, slot 2 through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The bottom padding is the sum of two dimension resources read in pixels from the
            // list's own resources, so it follows the device's density.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.recyclerView, this.recyclerView.getResources().getDimension(2131165353) + this.recyclerView.getResources().getDimension(2131165352));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private DownloadsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.solvobex.incognito.browser.customview.ContentAwareRecyclerView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the binding tags used to find the list and the root, tags the root with this
        // binding, and schedules the padding pass.
        this.recyclerView.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296506, 2);
    }

}

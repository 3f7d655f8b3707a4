/*
 * Builds the concrete placeholder binding, whose root is a ShimmerFrameLayout holding a card and a
 * divider. No variables or expressions exist, so the dirty flags only report whether a rebind is
 * pending, and executeBindings just clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public class ItemShimmerBindingImpl extends ItemShimmerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296635, 1);
        sViewsWithIds.put(2131297021, 2);
    }

    private final ShimmerFrameLayout shimmer;
    private long mDirtyFlags = -1L;
    public ItemShimmerBindingImpl(DataBindingComponent component, View view) {
        // Three slots: the root in slot 0 plus the card and divider from sViewsWithIds.
        this(component, view, mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }
    private ItemShimmerBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.view.View) bindings[2]
            );
        // The root must be a ShimmerFrameLayout or this cast throws.
        this.shimmer = (com.facebook.shimmer.ShimmerFrameLayout) bindings[0];
        this.shimmer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending rebind; the initial -1 is replaced before the first
                // executeBindings.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

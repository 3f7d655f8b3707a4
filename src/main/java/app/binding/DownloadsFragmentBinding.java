/*
 * Concrete binding for the downloads screen; it declares no variables and mainly forwards work to
 * the included in-process item binding. That binding is the single observed local field (index 0),
 * so a change reported there sets a dirty bit and schedules a pass. Each executeBindings pass runs
 * the included binding's own pass. invalidateAll and hasPendingBindings also reach into the
 * included binding, keeping the pair in step.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DownloadsFragmentBinding extends DownloadsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a change reported by the included binding, 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public DownloadsFragmentBinding(DataBindingComponent bindingComponent, View view) {
        // 15 slots: slot 0 is the root, slots 1 and 2 the toolbar container and included binding,
        // and the rest come from sViewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    private boolean onChangeInProcessItem(ItemShimmerBinding inProcessItem, int fieldId) {
        // fieldId 0 is data binding's catch-all change id, so any whole-object change from the
        // included binding counts; other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is reported as not applied.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInProcessItem((ItemShimmerBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears all bits without reading them, because the only work, running the included
        // binding's pass, happens on every pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }

        executeBindingsOn(this.inProcessItem);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts as pending here, even when this binding's
        // own flags are zero.
        if (inProcessItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so its views are fully rebound on the next pass.
        inProcessItem.invalidateAll();
        requestRebind();
    }

    private DownloadsFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // localFieldCount 1 reserves the one observed field that holds inProcessItem.
        super(bindingComponent, view, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.view.View) bindings[7]
                , (androidx.constraintlayout.widget.Group) bindings[8]
                , (android.widget.ImageButton) bindings[13]
                , (android.widget.ImageButton) bindings[14]
                , (android.widget.ImageButton) bindings[12]
                , (app.binding.ItemShimmerBinding) bindings[2]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[10]
        );
        this.rootLayout.setTag(null);
        // Links the included binding to this one so its rebinding follows this binding's pass.
        setContainedBinding(this.inProcessItem);
        this.toolbarContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        // Slot 1 holds one include of the named layout, whose binding goes into slot 2; the size
        // 15 matches the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1
                , new String[] {"item_downloadables_in_process"}
                , new int[] {2}
                , new int[] {2131492955});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296985, 3);
        sViewsWithIds.put(2131296814, 4);
        sViewsWithIds.put(2131296990, 5);
        sViewsWithIds.put(2131296829, 6);
        sViewsWithIds.put(2131296484, 7);
        sViewsWithIds.put(2131296486, 8);
        sViewsWithIds.put(2131296823, 9);
        sViewsWithIds.put(2131297016, 10);
        sViewsWithIds.put(2131296657, 11);
        sViewsWithIds.put(2131296589, 12);
        sViewsWithIds.put(2131296581, 13);
        sViewsWithIds.put(2131296583, 14);
    }

}

/*
 * Builds the concrete binding for the guideline layout and supports no variables. mapBindings
 * walks the inflated tree and fills an array of views by slot index: slot 0 is the root and the
 * others come from sViewsWithIds. The private constructor hands those slots to the base class. The
 * dirty-flag methods then only track whether a rebind is pending, since executeBindings has
 * nothing to bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityGuidelinesBindingImpl extends ActivityGuidelinesBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 1 to 6 are filled here and slot 0
     * is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296598, 1);
        sViewsWithIds.put(2131296938, 2);
        sViewsWithIds.put(2131296562, 3);
        sViewsWithIds.put(2131296563, 4);
        sViewsWithIds.put(2131296564, 5);
        sViewsWithIds.put(2131296565, 6);
    }

    private final ConstraintLayout root;
    private long mDirtyFlags = -1L;
    public ActivityGuidelinesBindingImpl(DataBindingComponent component, View view) {
        // Seven slots: the root plus the six entries in sViewsWithIds.
        this(component, view, mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }
    private ActivityGuidelinesBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slots 3 to 6 become the guidelines, slot 1 the logo and slot 2 the caption, matching the
        // order of the base constructor's parameters.
        super(component, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.root = (ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag so the binding can attach itself to the root
        // view.
        this.root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind clears the initial -1 flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for every id, because no layout variables exist to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, so a later hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}

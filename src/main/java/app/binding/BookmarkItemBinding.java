/*
 * Concrete binding for the bookmark row: it maps the inflated views into the base-class fields and
 * loads a thumbnail for the model's info into the badge image. That load happens whenever a model
 * is set or everything is invalidated. setModel and invalidateAll set bits in mDirtyFlags and
 * request a rebind; executeBindings later swaps those bits out under the same lock and acts on
 * them. No observable fields are tracked, so only explicit setModel or invalidateAll calls cause
 * work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.downloads.list.DownloadItem;

public class BookmarkItemBinding extends BookmarkItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a new model and 0x2 a full invalidation; starting at -1 sets every bit so the
     * first pass binds everything.
     */
    private long mDirtyFlags = -1L;

    public BookmarkItemBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills an 11-slot array: slots 0 and 1 are found through view binding tags,
        // the others through the id-to-slot table built in the static block.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 9 is the id this binding uses for its model variable; any other id returns false,
        // telling the caller the variable was not applied.
        if (variableId == 9) {
            setModel((DownloadItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(DownloadItem Model) {
        this.mModel = Model;
        // Locked on this so the bit cannot be lost between executeBindings reading the flags and
        // resetting them to zero.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a setModel arriving during the pass
        // sets a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.download3.InfoAndPieces model = mModel;
        app.download3.DownloadInfo modelInfo = null;

        // 0x3 covers a new model or a full invalidation; after setModel the flags are 0x1, and 0x1
        // & 0x3 is non-zero, so the badge is reloaded. A null model yields null info, which is
        // still passed to the loader.
        if ((dirtyFlags & 0x3L) != 0) {

            modelInfo = ((model) != (null)) ? model.info : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            app.downloads.list.ThumbnailLoader.load(this.badge, modelInfo);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * The slot index in bindings decides which view lands in each base field, e.g. slot 1 becomes
     * badge, so the static table and these casts must agree.
     */
    private BookmarkItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (androidx.cardview.widget.CardView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageButton) bindings[8]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[9]
        );
        // Clears the binding tags mapBindings used to find the badge and root, tags the root with
        // this binding, then forces a first full bind.
        this.badge.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296404, 2);
        sViewsWithIds.put(2131296591, 3);
        sViewsWithIds.put(2131296522, 6);
        sViewsWithIds.put(2131296898, 5);
        sViewsWithIds.put(2131296512, 4);
        sViewsWithIds.put(2131296610, 7);
        sViewsWithIds.put(2131296691, 8);
        sViewsWithIds.put(2131297017, 9);
        sViewsWithIds.put(2131296811, 10);
    }

}

/*
 * Binds a list panel layout to a BookmarkViewModel, switching between a RecyclerView with an
 * action view and an empty state made of an icon, a title and a footer. setTabModel sets dirty bit
 * 0x2, the bookmarks LiveData callback sets 0x1, and invalidateAll sets 0x4. executeBindings reads
 * the current list size and writes all five visibilities in one step whenever any of those bits is
 * set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.download.BookmarkViewModel;

import java.util.List;

public class EmptyStateListBinding extends ListPanelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slot 6, the subtitle view, is found by id; slots 0 to 5 are the tagged views cleared in
     * the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296959, 6);
    }
    private final ConstraintLayout mboundView0;

    public EmptyStateListBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots: indices 0 to 5 from tagged views and index 6 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private EmptyStateListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the bookmarks LiveData, registered as field 0 in executeBindings.
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        this.actionView.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask, so one pass rewrites every visibility.
                mDirtyFlags = 0x4L;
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
    public void setTabModel(BookmarkViewModel TabModel) {
        // Setting 0x2 makes the next pass fetch getBookmarks from the new model and move the field
        // 0 observer onto it.
        this.mTabModel = TabModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 25 is accepted; a non-BookmarkViewModel value makes the cast throw, and null is
        // stored as-is.
        if (variableId == 25) {
            setTabModel((BookmarkViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTabModelList((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTabModelList(LiveData TabModelList, int fieldId) {
        // Only fieldId 0, the LiveData value, marks the list as changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so updates arriving mid-pass set new bits and cause
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookmarkViewModel tabModel = mTabModel;
        int emptyStateVisibility = 0;
        // 0x7 covers all three bits, so any change recomputes both visibilities together.
        long tabModelDirtyFlags = dirtyFlags & 0x7L;
        int listVisibility;

        if (tabModelDirtyFlags != 0) {
                List tabModelListGetValue = null;
                LiveData tabModelList;
                if (tabModel != null) {
                    tabModelList = tabModel.getBookmarks();
                } else {
                    tabModelList = null;
                }
                // A null model passes null here, which unregisters any previously observed
                // bookmarks LiveData.
                updateLiveDataRegistration(0, tabModelList);

                if (tabModelList != null) {
                    tabModelListGetValue = (List) tabModelList.getValue();
                }

                // A null model, a null LiveData or a null value all count as size 0. For example,
                // 3 bookmarks gives list VISIBLE and empty state GONE, while 0 gives the reverse.
                boolean hasBookmarks = (tabModelListGetValue != null ? tabModelListGetValue.size() : 0) > 0;
                if(tabModelDirtyFlags != 0) {
                    if(hasBookmarks) {
                            dirtyFlags |= 0x50L;
                    }
                    else {
                            dirtyFlags |= 0x28L;
                    }
                }

                // the list views show when there are bookmarks, the empty state views otherwise
                emptyStateVisibility = hasBookmarks ? View.GONE : View.VISIBLE;
                listVisibility = hasBookmarks ? View.VISIBLE : View.GONE;
        } else {
                // Reached only when no bit is set, and then the write block below is skipped too,
                // so this value never reaches a view.
                listVisibility = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The subtitle view is not written by this binding; only these five views switch.
            this.iconView.setVisibility(emptyStateVisibility);
            this.recyclerView.setVisibility(listVisibility);
            this.titleView.setVisibility(emptyStateVisibility);
            this.actionView.setVisibility(listVisibility);
            this.footerView.setVisibility(emptyStateVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

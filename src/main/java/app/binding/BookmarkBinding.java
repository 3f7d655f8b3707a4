/*
 * Binds the main screen's toolbar, progress bar and count label to a BookmarkViewModel and a
 * MainActivityViewModel. Setting either model sets dirty bits and requests a rebind. So does a
 * change in the toolbar-state or downloads LiveData that this binding observes. executeBindings
 * then recomputes only what those bits touch and hands both models on to the toolbar view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.download.BookmarkViewModel;
import app.download.DownloadIndicatorState;
import app.download.MainActivityViewModel;

import com.solvobex.incognito.browser.views.BottomTools;

import java.util.List;

/**
 * Binding for the main screen. Dirty bits: 1 is slot 0 changed, 2 is slot 1 changed, 4 is
 * bookmarkViewModel, 8 is tabSource, and 0x10 means rebind everything. 0x20 and 0x40 only record
 * which branch of the video check was taken.
 */
public class BookmarkBinding extends FragmentMainBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;

    // Views that have an ID but no binding expressions
    static {
        // Slots 4 to 7 are found by ID; slots 0 to 3 are the tagged bound views, which is why
        // mapBindings gets 8 slots.
        viewsWithIds.put(2131296439, 4);
        viewsWithIds.put(2131296440, 5);
        viewsWithIds.put(2131296654, 6);
        viewsWithIds.put(2131296549, 7);
    }

    public BookmarkBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 8, includes, viewsWithIds));
    }

    private boolean onChangeToolbarState(androidx.lifecycle.MutableLiveData state, int fieldId) {
        // Only fieldId 0, a change of the LiveData value, marks the slot dirty; any other ID
        // returns false and no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeDownloads(androidx.lifecycle.LiveData downloads, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 is
        // the toolbar state and 1 is the downloads.
        switch (localFieldId) {
            case 0:
                return onChangeToolbarState((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return onChangeDownloads((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setState(BookmarkViewModel viewModel) {
        // Bit 4 only drives the toolbar's bookmark model, through mask 0x14.
        this.mState = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 and 25 are the only variable IDs accepted; any other returns false.
        if (variableId == 2) {
            setState((BookmarkViewModel) variable);
        } else if (variableId == 25) {
            setTabSource((MainActivityViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTabSource(MainActivityViewModel tabSource) {
        this.mTabSource = tabSource;
        synchronized (this) {
            // Bit 8 reruns both LiveData blocks, because they read from the new tab source, and
            // passes the source to the toolbar again.
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // gets its own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BookmarkViewModel bookmarkViewModel = this.mState;
        MainActivityViewModel tabSource = this.mTabSource;
        int videoIndicatorVisibility = 0;
        String countText = null;
        int progressVisibility = 0;
        if ((0x1bL & dirtyFlags) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.LiveData toolbarState = tabSource != null ? tabSource.getToolbarState() : null;
                // Slot 0 now observes the current toolbar-state LiveData; a null tab source clears
                // the slot.
                updateLiveDataRegistration(0, toolbarState);
                DownloadIndicatorState indicatorState = toolbarState != null ? (DownloadIndicatorState) toolbarState.getValue() : null;
                int inProgressVisibility = 0;
                int videosAvailable = 0;
                if (indicatorState != null) {
                    inProgressVisibility = indicatorState.getInProgressVisibility();
                    videosAvailable = indicatorState.getVideosAvailableToDownload();
                }
                // For example, 2 videos gives true and visibility 0 (VISIBLE). No state gives 8
                // (GONE) for the label while the progress visibility stays 0.
                boolean hasVideos = videosAvailable > 0;
                progressVisibility = inProgressVisibility;
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= hasVideos ? 0x40L : 0x20L;
                }
                videoIndicatorVisibility = hasVideos ? 0 : 8;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.LiveData downloadsData = tabSource != null ? tabSource.getDownloads() : null;
                updateLiveDataRegistration(1, downloadsData);
                List downloads = downloadsData != null ? (List) downloadsData.getValue() : null;
                // A missing source or value counts as 0, so the label reads "0"; a list of three
                // downloads gives "3".
                int count = downloads != null ? downloads.size() : 0;
                countText = String.valueOf(count);
            }
        }
        // Mask 0x14 covers the bookmark model or a full rebind, and 0x18 covers the tab source or
        // a full rebind.
        if ((dirtyFlags & 0x14L) != 0) {
            this.toolbar.setBookmarkViewModel(bookmarkViewModel);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.toolbar.setViewModel(tabSource);
        }
        // Mask 0x19 covers toolbar-state changes, the tab source or a full rebind.
        if ((dirtyFlags & 0x19L) != 0) {
            this.progressBar.setVisibility(progressVisibility);
            this.emptyText.setVisibility(videoIndicatorVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, countText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 is in every mask, so the next pass rewrites every bound view.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private BookmarkBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // Slot 0 is the root, 1 the progress bar, 2 the count label, 3 the toolbar and 4 to 7 the
        // ID-only views; 2 observable slots match the two LiveData registrations.
        super(component, root, 2,
                (BottomTools) bindings[3],
                (ConstraintLayout) bindings[0],
                (FrameLayout) bindings[4],
                (FrameLayout) bindings[5],
                (RelativeLayout) bindings[7],
                (ProgressBar) bindings[1],
                (ListView) bindings[6],
                (TextView) bindings[2]
        );
        // These views were located through their tags, which are cleared once the views are held
        // in fields; setRootTag then ties the binding to the root.
        this.toolbar.setTag(null);
        this.root.setTag(null);
        this.progressBar.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

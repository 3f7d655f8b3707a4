/*
 * Binds a browser search toolbar layout with guidelines and a frame container to a
 * BookmarkViewModel and a MainActivityViewModel. Bookmark status drives the privacy button.
 * Toolbar state drives the determinate progress bar, the search view background and the subtitle's
 * visibility, and the downloads list sets the subtitle's text. Setters and LiveData callbacks
 * record dirty bits: 0x1, 0x2 and 0x4 for the three LiveData fields, 0x8 and 0x10 for the two
 * models, and 0x20 for a full invalidation. executeBindings later clears the bits and updates only
 * the views whose mask is hit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import adapters.FaviconBinder;
import adapters.TextColorBinder;
import app.bookmarks.BookmarkStatus;
import app.download.BookmarkViewModel;
import app.download.DownloadIndicatorState;
import app.download.MainActivityViewModel;

import com.solvobex.incognito.browser.ui.helper.SearchBarEditText;

import java.util.List;

public class BrowserSearchGuideBinding extends BrowserBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to bindings-array slots 5 through 16 for views found by id rather than by a
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296480, 5);
        sViewsWithIds.put(2131296568, 6);
        sViewsWithIds.put(2131296569, 7);
        sViewsWithIds.put(2131296586, 8);
        sViewsWithIds.put(2131296665, 9);
        sViewsWithIds.put(2131296587, 10);
        sViewsWithIds.put(2131296540, 11);
        sViewsWithIds.put(2131296620, 12);
        sViewsWithIds.put(2131296516, 13);
        sViewsWithIds.put(2131296980, 14);
        sViewsWithIds.put(2131297014, 15);
        sViewsWithIds.put(2131296588, 16);
    }
    /**
     * Root layout, held only so its tag can be cleared; unlike the plain search binding, the
     * progress bar at slot 3 goes to the base class.
     */
    private final ConstraintLayout mboundView0;

    public BrowserSearchGuideBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 17-slot array from the inflated root before the private constructor
        // casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BrowserSearchGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields match the three LiveData cases in onFieldChange; the single null argument
        // is the base-class slot this layout has no view for.
        super(bindingComponent, root, 3
            , (View) bindings[5]
            , (ProgressBar) bindings[3]
            , (SearchBarEditText) bindings[13]
            , (FrameLayout) bindings[11]
            , (Guideline) bindings[6]
            , (Guideline) bindings[7]
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[10]
            , (ImageButton) bindings[16]
            , (ImageView) bindings[1]
            , (ImageView) bindings[12]
            , null
            , (ContentLoadingProgressBar) bindings[9]
            , (RelativeLayout) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[14]
            , (View) bindings[15]
            );
        // Clears the tags mapBindings used to find bound views; setRootTag then stores this
        // binding on the root.
        this.determinateBar.setTag(null);
        this.privacyButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchView.setTag(null);
        this.toolbarSubTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes all bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 falls inside 0x29, 0x32 and 0x34, so it forces every block of
                // executeBindings to run.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBookmarkViewModel(BookmarkViewModel BookmarkViewModel) {
        // Accepts null, which later binds a null status. 0x8 is in the 0x29 mask, so only the
        // privacy button and its observer are refreshed.
        this.bookmarkViewModel = BookmarkViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(MainActivityViewModel ViewModel) {
        // 0x10 is in both 0x32 and 0x34, so replacing the view model re-registers fields 1 and 2
        // and refreshes all subtitle and progress state.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches by variable id, 1 for the bookmark model and 25 for the main view model, and
        // returns false for any other id; a mismatched type throws ClassCastException.
        if (variableId == 1) {
            setBookmarkViewModel((BookmarkViewModel) variable);
        } else if (variableId == 25) {
            setViewModel((MainActivityViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index used with updateLiveDataRegistration; an unknown index
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeBookmarkViewModelStatus((MediatorLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelToolbarState((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelDownloads((LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBookmarkViewModelStatus(MediatorLiveData BookmarkViewModelStatus, int fieldId) {
        // Only fieldId 0, the LiveData value itself, sets the status bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToolbarState(MutableLiveData ViewModelToolbarState, int fieldId) {
        // Sets 0x2, picked up only by the 0x32 mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDownloads(LiveData ViewModelDownloads, int fieldId) {
        // Sets 0x4, picked up only by the 0x34 mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change during this pass schedules
        // another one rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep this pass consistent if a setter replaces a model concurrently.
        BookmarkViewModel bookmarkViewModel = this.bookmarkViewModel;
        MainActivityViewModel viewModel = this.viewModel;
        List viewModelDownloadsGetValue = null;
        String downloadsCountText = null;
        int viewModelToolbarStateInProgressVisibility = 0;
        BookmarkStatus bookmarkViewModelStatusGetValue;

        // 0x29 is invalidate 0x20, new bookmark model 0x8, and status changed 0x1.
        if ((dirtyFlags & 0x29L) != 0) {
                LiveData bookmarkViewModelStatus;
                if (bookmarkViewModel != null) {
                    bookmarkViewModelStatus = bookmarkViewModel.getStatus();
                } else {
                    bookmarkViewModelStatus = null;
                }
                // Passing null unregisters the previous status LiveData, so a cleared model no
                // longer triggers rebinds.
                updateLiveDataRegistration(0, bookmarkViewModelStatus);

                if (bookmarkViewModelStatus != null) {
                    // Before the status LiveData is first set, getValue returns null and
                    // FaviconBinder receives null.
                    bookmarkViewModelStatusGetValue = (BookmarkStatus) bookmarkViewModelStatus.getValue();
                } else {
                    bookmarkViewModelStatusGetValue = null;
                }
        } else {
                bookmarkViewModelStatusGetValue = null;
        }
        int subTitleVisibility;
        int viewModelToolbarStateIndicatorVisibility;
        // 0x36 is the union of the toolbar mask 0x32 and the downloads mask 0x34.
        if ((dirtyFlags & 0x36L) != 0) {
                // 0x32 is invalidate, new view model, and toolbar state changed.
                if ((dirtyFlags & 0x32L) != 0) {
                    LiveData viewModelToolbarState;
                    if (viewModel != null) {
                        viewModelToolbarState = viewModel.getToolbarState();
                    } else {
                        viewModelToolbarState = null;
                    }
                    // Field 1 now follows the current view model's toolbar state, or nothing if
                    // the model is null.
                    updateLiveDataRegistration(1, viewModelToolbarState);

                    DownloadIndicatorState viewModelToolbarStateGetValue;
                    if (viewModelToolbarState != null) {
                        viewModelToolbarStateGetValue = (DownloadIndicatorState) viewModelToolbarState.getValue();
                    } else {
                        viewModelToolbarStateGetValue = null;
                    }

                    int viewModelToolbarStateVideosAvailableToDownload;
                    if (viewModelToolbarStateGetValue != null) {
                        // The in-progress value feeds determinateBar.setVisibility directly, so
                        // DownloadIndicatorState must supply View visibility constants.
                        viewModelToolbarStateInProgressVisibility = viewModelToolbarStateGetValue.getInProgressVisibility();
                        viewModelToolbarStateIndicatorVisibility = viewModelToolbarStateGetValue.getIndicatorVisibility();
                        viewModelToolbarStateVideosAvailableToDownload = viewModelToolbarStateGetValue.getVideosAvailableToDownload();
                    } else {
                        // With no state, both visibilities fall back to 0, which is View.VISIBLE,
                        // and a count of 0 hides the subtitle.
                        viewModelToolbarStateVideosAvailableToDownload = 0;
                        viewModelToolbarStateInProgressVisibility = 0;
                        viewModelToolbarStateIndicatorVisibility = 0;
                    }

                    // For example, 2 videos available makes the subtitle VISIBLE, and 0 makes it
                    // GONE.
                    boolean hasVideosToDownload = viewModelToolbarStateVideosAvailableToDownload > 0;
                    if((dirtyFlags & 0x32L) != 0) {
                        if(hasVideosToDownload) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }

                    // the subtitle shows only while there are videos to download
                    subTitleVisibility = hasVideosToDownload ? View.VISIBLE : View.GONE;
                } else {
                    // Only downloads bits are set here; these defaults go unused, because the
                    // write block for them also needs 0x32.
                    subTitleVisibility = 0;
                    viewModelToolbarStateInProgressVisibility = 0;
                    viewModelToolbarStateIndicatorVisibility = 0;
                }

                // 0x34 is invalidate, new view model, and downloads changed.
                if ((dirtyFlags & 0x34L) != 0) {
                    LiveData viewModelDownloads;
                    if (viewModel != null) {
                        viewModelDownloads = viewModel.getDownloads();
                    } else {
                        viewModelDownloads = null;
                    }
                    // Field 2 follows the download list of the current view model.
                    updateLiveDataRegistration(2, viewModelDownloads);

                    if (viewModelDownloads != null) {
                        viewModelDownloadsGetValue = (List) viewModelDownloads.getValue();
                    }

                    // A null list counts as 0. A list of 3 items sets the subtitle text to "3".
                    int viewModelDownloadsGetValueSize = 0;
                    if (viewModelDownloadsGetValue != null) {
                        viewModelDownloadsGetValueSize = viewModelDownloadsGetValue.size();
                    }
                    downloadsCountText = String.valueOf(viewModelDownloadsGetValueSize);
                }
        } else {
                // Neither mask matched, so these assignments only satisfy definite assignment and
                // no view reads them.
                viewModelToolbarStateIndicatorVisibility = 0;
                subTitleVisibility = 0;
        }
        // Each block below writes different views, so the order of the blocks does not matter. The
        // subtitle gets its visibility here and its text under 0x34.
        if ((dirtyFlags & 0x32L) != 0) {
            // A state whose in-progress visibility is GONE hides the determinate bar in the same
            // pass that recolors the search view.
            this.determinateBar.setVisibility(viewModelToolbarStateInProgressVisibility);
            TextColorBinder.bindBackgroundColor(this.searchView, viewModelToolbarStateIndicatorVisibility);
            this.toolbarSubTitle.setVisibility(subTitleVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // The status value read under 0x29 reaches the privacy button only under that same
            // mask.
            FaviconBinder.bindBookmarkStatus(this.privacyButton, bookmarkViewModelStatusGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // For example, 4 downloads with 0 videos available leaves the text "4" set on a
            // subtitle that is GONE.
            TextViewBindingAdapter.setText(this.toolbarSubTitle, downloadsCountText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

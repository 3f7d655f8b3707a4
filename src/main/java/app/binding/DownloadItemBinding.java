/*
 * Concrete binding for a download row: it maps views into the base fields, loads the model's
 * thumbnail into the favicon image, and routes taps on three views to the listener. Setting the
 * model, setting the listener and invalidateAll each set a separate bit in mDirtyFlags before
 * requesting a rebind, and executeBindings acts on the bits it swaps out. Click listeners are
 * attached only on a full invalidation. Each listener carries a source id that
 * _internalCallbackOnClick switches on, reading mListener and mModel at the moment of the tap.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.download.DownloadsViewModel;
import app.downloads.list.DownloadItem;
import callback.OnClickListener;

public class DownloadItemBinding extends DownloadItemBaseBinding implements OnClickListener.Handler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 listener changed, 0x2 model changed, 0x4 full invalidation; -1 makes the first
     * pass act on all of them.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    /**
     * Each wraps this binding with a source id: mCallback1 uses 3, mCallback2 uses 1, mCallback3
     * uses 2; those ids, not the field numbers, select the branch in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public DownloadItemBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills 10 slots; slots 0 to 3 are found by binding tag and the rest through
        // sViewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 9 selects the model and 24 the listener; any other id returns false.
        if (variableId == 9) {
            setModel((DownloadItem) variable);
        } else if (variableId == 24) {
            setListener((DownloadsViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setModel(DownloadItem Model) {
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setListener(DownloadsViewModel Listener) {
        // A new listener needs no view update because the click handlers read mListener at tap
        // time; its bit 0x1 is outside every mask executeBindings checks.
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.download3.InfoAndPieces model = mModel;
        app.download3.DownloadInfo modelInfo = null;

        // 0x6 means model changed or full invalidation; a listener-only change (0x1) skips the
        // thumbnail reload.
        if ((dirtyFlags & 0x6L) != 0) {

            modelInfo = ((model) != (null)) ? model.info : null;
        }

        // Listeners are attached only on invalidation, which the constructor triggers, and stay in
        // place across later model and listener changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cancelButton.setOnClickListener(mCallback2);
            this.favicon.setOnClickListener(mCallback3);
            this.actionButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null model gives null info, which still reaches the loader.
            app.downloads.list.ThumbnailLoader.load(this.favicon, modelInfo);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source 3 comes from actionButton, 2 from favicon and 1 from cancelButton.
        switch (sourceId) {
            // Opens a completed download or hands an unfinished one to the listener; a null model,
            // null info or null listener turns the tap into a no-op. Case 2 follows the same rule.
            case 3: {

                final DownloadsViewModel listener = mListener;

                final app.download3.InfoAndPieces model = mModel;

                if (model != null) {
                    final app.download3.DownloadInfo info = model.info;

                    if (info != null) {
                        if (info.isCompleted()) {
                            if (listener != null) {

                                listener.openFile(info);
                            }
                        } else if (listener != null) {

                            listener.handleUnfinishedDownload(info);
                        }
                    }
                }
                break;
            }
            case 2: {

                final DownloadsViewModel listener = mListener;

                final app.download3.InfoAndPieces model = mModel;

                if (model != null) {
                    final app.download3.DownloadInfo info = model.info;
                    if (info != null) {
                        if (info.isCompleted()) {
                            if (listener != null) {

                                listener.openFile(info);
                            }
                        } else if (listener != null) {

                            listener.handleUnfinishedDownload(info);
                        }
                    }
                }
                break;
            }
            // Requests deletion of the current model's info with true as the second argument; info
            // is passed even when null, while a null listener or model skips the call.
            case 1: {

                final DownloadsViewModel listener = mListener;
                final app.download3.InfoAndPieces model = mModel;

                if (listener != null) {
                    if (model != null) {

                        listener.deleteFile(model.info, true);
                    }
                }
                break;
            }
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private DownloadItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (android.widget.ImageButton) bindings[1]
                , (androidx.cardview.widget.CardView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.ProgressBar) bindings[7]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[8]
        );
        // Clears the tags mapBindings used for slots 0 to 3, which are absent from sViewsWithIds,
        // then tags the root with this binding.
        this.cancelButton.setTag(null);
        this.favicon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(view);
        // Created before invalidateAll so they are ready when the full pass attaches them.
        this.mCallback1 = new OnClickListener(this, 3);
        this.mCallback2 = new OnClickListener(this, 1);
        this.mCallback3 = new OnClickListener(this, 2);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296404, 4);
        sViewsWithIds.put(2131296609, 5);
        sViewsWithIds.put(2131296522, 6);
        sViewsWithIds.put(2131296792, 7);
        sViewsWithIds.put(2131296898, 8);
        sViewsWithIds.put(2131296811, 9);
    }

}

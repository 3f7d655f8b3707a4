/*
 * Binds the add-download dialog layout to the params of an AddDownloadViewModel in both
 * directions. setViewModel and property changes on the registered params set bits in dirtyFlags
 * and request a rebind. executeBindings then takes the flags once, reads only the values whose
 * bits are set, and pushes them into the views. Typed text flows back through the two
 * InverseBindingListeners, which a full rebind attaches as text watchers. dirtyFlags is only
 * changed under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.progress.FileSizeUtils;
import app.download.AddDownloadParams;
import app.download.AddDownloadViewModel;
import app.download.DialogType;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddUrlBinding extends AddUrlBindingBase {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Writes edits in urlInputText back to params.setUrl. It does nothing while the view model or
     * its params are null.
     */
    private InverseBindingListener urlInputTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs from the text watcher attached in executeBindings; the text is read as a String
            // through the adapter.
            String url = TextViewBindingAdapter.getTextString(AddUrlBinding.this.urlInputText);
            if (viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setUrl(url);
                }
            }
        }
    };
    /**
     * Writes edits in fileNameInputText back to params.setFileName, with the same null checks.
     */
    private InverseBindingListener fileNameInputTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String fileName = TextViewBindingAdapter.getTextString(AddUrlBinding.this.fileNameInputText);
            if (AddUrlBinding.this.viewModel != null) {
                AddDownloadParams params = viewModel.params;
                if (params != null) {
                    params.setFileName(fileName);
                }
            }
        }
    };
    /**
     * Bits: 1 means the whole params object changed, 2 means the view model was set, 4, 8, 0x10
     * and 0x20 stand for params fields 10, 12, 21 and 20, and 0x40 means rebind everything.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    // Views that have an ID but no binding expressions
    static {
        // Slots 8 to 11 of the bindings array are views found by ID. Slots 0 to 7 are the tagged
        // views the constructor reads, which is why mapBindings is told there are 12 slots.
        viewsWithIds.put(2131297008, 8);
        viewsWithIds.put(2131296521, 9);
        viewsWithIds.put(2131296992, 10);
        viewsWithIds.put(2131296382, 11);
    }

    public AddUrlBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, androidx.databinding.ViewDataBinding.mapBindings(component, view, 12, includes, viewsWithIds));
    }

    /**
     * Maps a params property ID to its dirty bit. ID 0 sets bit 1, and every mask in
     * executeBindings includes bit 1, so all params-derived views refresh. Any other ID returns
     * false, so no rebind is requested.
     */
    private boolean onChangeViewModelParams(AddDownloadParams params, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1L;
                    return true;
                }
            case 10:
                synchronized (this) {
                    dirtyFlags |= 4L;
                    return true;
                }
            case 12:
                synchronized (this) {
                    dirtyFlags |= 8L;
                    return true;
                }
            case 21:
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                    return true;
                }
            case 20:
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                    return true;
                }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, matching the localFieldCount of 1 given to the superclass; it holds
        // the params registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelParams((AddDownloadParams) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 24 is the only variable ID this binding accepts; false tells the caller the variable was
        // not taken.
        if (variableId == 24) {
            setViewModel((AddDownloadViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AddDownloadViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 appears in every params mask, so all params values are read again through the
            // new model.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives while bindings
        // run sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AddDownloadViewModel viewModel = this.viewModel;
        long storageFreeSpace = 0L;
        long totalBytes = 0L;
        String fileName = null;
        int freeSpaceVisibility = 0;
        int urlInputVisibility = 0;
        int optionsVisibility = 0;
        String mimeType = null;
        String url = null;
        if ((0x7FL & dirtyFlags) != 0) {
            AddDownloadParams params = viewModel != null ? viewModel.params : null;
            // Slot 0 now observes the current params, and passing null clears the slot. This runs
            // whenever any of the low seven bits are set, so a new model's params replace the old
            // registration.
            updateRegistration(0, params);
            if ((dirtyFlags & 0x73L) != 0) {
                if (params != null) {
                    storageFreeSpace = params.getStorageFreeSpace();
                    totalBytes = params.getTotalBytes();
                }
                // With null params both values stay 0, and 0 < 0 is false, so the label gets 8
                // (GONE). For example, 50 MB free against a 200 MB download gives true and 0
                // (VISIBLE).
                boolean showFreeSpace = storageFreeSpace < totalBytes;
                if ((dirtyFlags & 0x73L) != 0) {
                    // These bits only record which branch was taken; no later check reads them.
                    dirtyFlags |= showFreeSpace ? 0x1000L : 0x800L;
                }
                freeSpaceVisibility = showFreeSpace ? 0 : 8;
            }
            if ((dirtyFlags & 0x47L) != 0) {
                url = params != null ? params.getUrl() : null;
            }
            if ((dirtyFlags & 0x43L) != 0) {
                DialogType dialogType = params != null ? params.getDialogType() : null;
                // A null dialog type counts as not ADD_NEW_URL, so the options row shows and the
                // URL input is hidden.
                boolean showOptions = dialogType != DialogType.ADD_NEW_URL;
                boolean showUrlInput = dialogType == DialogType.ADD_NEW_URL;
                if ((dirtyFlags & 0x43L) != 0) {
                    dirtyFlags |= showOptions ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    dirtyFlags |= showUrlInput ? 0x100L : 0x80L;
                }
                optionsVisibility = showOptions ? 0 : 8;
                urlInputVisibility = showUrlInput ? 0 : 8;
            }
            if ((dirtyFlags & 0x4BL) != 0) {
                if (params != null) {
                    mimeType = params.getMimeType();
                    fileName = params.getFileName();
                }
            }
        }
        if ((dirtyFlags & 0x73L) != 0) {
            this.freeSpaceLabel.setVisibility(freeSpaceVisibility);
        }
        // Mask 0x63 includes bit 0x20 (field 20) but not 0x10, so the free-space text is redrawn
        // only for that field, the params, the model or a full rebind; storageFreeSpace was read
        // above because 0x73 covers 0x63.
        if ((dirtyFlags & 0x63L) != 0) {
            String sizeText = this.freeSpaceLabel.getResources().getString(2131886704);
            FileSizeUtils.setSizeText(this.freeSpaceLabel, storageFreeSpace, sizeText);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.urlInputLayout.setVisibility(urlInputVisibility);
            this.optionsLayout.setVisibility(optionsVisibility);
        }
        // Mask 0x53 adds bit 0x10 (field 21), so the size suffix follows totalBytes.
        if ((dirtyFlags & 0x53L) != 0) {
            FileSizeUtils.setSuffixSize(this.fileNameInputLayout, totalBytes);
        }
        // Bit 8 (field 12) refreshes both the file name text and its icon, since both are read
        // together.
        if ((dirtyFlags & 0x4BL) != 0) {
            FileSizeUtils.setStartIconForFile(this.fileNameInputLayout, fileName, mimeType);
            TextViewBindingAdapter.setText(this.fileNameInputText, fileName);
        }
        // The same URL goes into both the input and the summary label.
        if ((dirtyFlags & 0x47L) != 0) {
            TextViewBindingAdapter.setText(this.urlInputText, url);
            TextViewBindingAdapter.setText(this.secondaryInfoLabel, url);
        }
        // Bit 0x40 comes from invalidateAll, so the watchers behind the inverse listeners are
        // attached on a full rebind rather than on every change.
        if ((dirtyFlags & 0x40L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.urlInputText, null, null, null, urlInputTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.fileNameInputText, null, null, null, fileNameInputTextandroidTextAttrChanged);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is still set.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces all bits with 0x40, and every mask in executeBindings includes 0x40,
            // so the next pass rewrites every view.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    private AddUrlBinding(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
        // The array follows mapBindings: slot 0 is the root, 1 to 7 are the bound views and 8 to
        // 11 are the views in viewsWithIds; localFieldCount 1 reserves the single observable slot.
        super(component, root, 1,
                (Button) bindings[11],
                (ContentLoadingProgressBar) bindings[9],
                (TextView) bindings[7],
                (TextInputLayout) bindings[1],
                (TextInputLayout) bindings[5],
                (TextInputEditText) bindings[2],
                (TextInputEditText) bindings[6],
                (LinearLayout) bindings[3],
                (TextView) bindings[10],
                (TextView) bindings[4],
                (TextView) bindings[8]
        );
        // mapBindings located these views through their layout tags, and the tags are cleared once
        // the views are held in fields.
        this.freeSpaceLabel.setTag(null);
        this.urlInputLayout.setTag(null);
        this.fileNameInputLayout.setTag(null);
        this.urlInputText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fileNameInputText.setTag(null);
        this.optionsLayout.setTag(null);
        this.secondaryInfoLabel.setTag(null);
        // setRootTag ties this binding to the root view, and invalidateAll then queues the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }
}

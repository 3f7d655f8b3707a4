/*
 * Binds a DownloadEntity and its Status to the progress card's views using dirty bits. Bit 0x1
 * marks a model change, 0x2 a state change and 0x4 a full refresh. setModel, setState and
 * invalidateAll set these bits under the object lock and request a rebind. executeBindings later
 * takes a snapshot of the bits, clears them and updates only the views whose inputs changed. Model
 * values drive the text, size, duration, thumbnail and line count; the state drives which of the
 * image, progress bar and error text are shown.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.DurationBinder;
import adapters.FaviconBinder;
import app.download3.DownloadEntity;
import app.binding.progress.FileSizeUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemProgressBindingImpl extends ItemProgressBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids with no binding expressions to slots 8, 9 and 10. mapBindings places the other
     * views, slots 0 to 7, itself.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296635, 8);
        sViewsWithIds.put(2131297020, 9);
        sViewsWithIds.put(2131297018, 10);
    }

    private final CardView rootCard;
    private final ImageView thumbnail;
    private long mDirtyFlags = -1L;
    public ItemProgressBindingImpl(DataBindingComponent component, View view) {
        // 11 slots: the root card plus ten child views.
        this(component, view, mapBindings(component, view, 11, sIncludes, sViewsWithIds));
    }
    private ItemProgressBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 6 is the image, 7 the progress bar, 8 the card, 3 the subtitle, 5 the name, 4 the
        // size, 2 the description, and 10 and 9 the two plain views.
        super(component, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            );
        // Tags are cleared on the bound views so they do not keep values used during the tree
        // mapping.
        this.image.setTag(null);
        this.progress.setTag(null);
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        // The thumbnail is bound here but not exposed by the base class, so only executeBindings
        // touches it.
        this.thumbnail = (android.widget.ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.subtitle.setTag(null);
        this.name.setTag(null);
        this.size.setTag(null);
        this.description.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4 falls inside both masks: 4 & 0x5 = 4 and 4 & 0x6 = 4. The next executeBindings
                // therefore rebinds the model views and the state views.
                mDirtyFlags = 4L;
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
    public void setModel(DownloadEntity Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x1 matches only the 0x5 mask, so a model change leaves the state-driven
            // visibilities untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setState(DownloadEntity.Status State) {
        this.mState = State;
        synchronized(this) {
            // 0x2 matches only the 0x6 mask. For example, setState(IN_PROGRESS) gives 2 & 0x5 = 0,
            // so the model views are skipped, and 2 & 0x6 = 2, which hides the image and shows the
            // progress bar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 6 routes to setModel and 8 to setState; the casts throw if the object has
        // another type.
        if (variableId == 6) {
            setModel((app.download3.DownloadEntity) variable);
            return true;
        }
        if (variableId == 8) {
            setState((app.download3.DownloadEntity.Status) variable);
            return true;
        }
        // Returns false for any other id, which tells the caller this binding has no such
        // variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step, so a setter running during the
        // rebind leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read after the lock is released, so a value set in between may be bound now
        // and bound again on the next pass.
        DownloadEntity model = mModel;
        DownloadEntity.Status state = mState;
        java.lang.String modelErrorMessage = null;
        java.lang.String title = null;
        long fileSize = 0;
        int durationSubtitle = 0;
        boolean isLive = false;
        int descriptionLinesLiveInt1Int2 = 0;
        int subtitleVisibilityLiveInt4Int0 = 0;
        int stateErrorViewVISIBLEViewGONE = 0;
        int stateInProgressViewVISIBLEViewGONE = 0;
        int stateInProgressViewINVISIBLEViewVISIBLE = 0;
        boolean stateInProgress = false;
        boolean stateError = false;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model, every local keeps its default: null texts, size 0, duration 0
                // and not live. That gives a visible subtitle and two description lines.
                if (model != null) {
                    // read model.errorMessage
                    modelErrorMessage = model.getErrorMessage();
                    // read model.size
                    fileSize = model.getSize();
                    // read model.title
                    title = model.getTitle();
                    // read model.isLiveStreaming()
                    isLive = model.isLiveStreaming();
                    // read model.duration
                    durationSubtitle = model.getDuration();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(isLive) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read model.isLiveStreaming() ? 4 : 0
                subtitleVisibilityLiveInt4Int0 = ((isLive) ? (4) : (0));


                // read model.isLiveStreaming() ? 1 : 2
                descriptionLinesLiveInt1Int2 = ((isLive) ? (1) : (2));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null state leaves both flags false: image VISIBLE, progress GONE, error text
                // GONE.
                if (state != null) {
                    // read state == DownloadEntity.Status.IN_PROGRESS
                    stateInProgress = (state) == (DownloadEntity.Status.IN_PROGRESS);
                    // read state == DownloadEntity.Status.ERROR
                    stateError = (state) == (DownloadEntity.Status.ERROR);
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(stateInProgress) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(stateError) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read state == DownloadEntity.Status.IN_PROGRESS ? View.VISIBLE : View.GONE
                stateInProgressViewVISIBLEViewGONE = ((stateInProgress) ? (View.VISIBLE) : (View.GONE));


                // read state == DownloadEntity.Status.IN_PROGRESS ? View.INVISIBLE : View.VISIBLE
                stateInProgressViewINVISIBLEViewVISIBLE = ((stateInProgress) ? (View.INVISIBLE) : (View.VISIBLE));


                // read state == DownloadEntity.Status.ERROR ? View.VISIBLE : View.GONE
                stateErrorViewVISIBLEViewGONE = ((stateError) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // State-driven visibility is applied first; the model block below sets the name's
            // text, so the two parts of the error display come from different inputs.
            this.image.setVisibility(stateInProgressViewINVISIBLEViewVISIBLE);
            this.progress.setVisibility(stateInProgressViewVISIBLEViewGONE);
            this.name.setVisibility(stateErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Every model-dependent view is refreshed together whenever bit 0x1 or 0x4 is set.
            FaviconBinder.setThumbnail(this.thumbnail, model);
            DurationBinder.setDuration(this.subtitle, durationSubtitle);
            this.subtitle.setVisibility(subtitleVisibilityLiveInt4Int0);
            TextViewBindingAdapter.setText(this.name, modelErrorMessage);
            this.size.setVisibility(subtitleVisibilityLiveInt4Int0);
            FileSizeUtils.setSizeText(this.size, fileSize, null);
            // Live items are limited to one description line and others to two.
            this.description.setMaxLines(descriptionLinesLiveInt1Int2);
            TextViewBindingAdapter.setText(this.description, title);
        }
    }
}

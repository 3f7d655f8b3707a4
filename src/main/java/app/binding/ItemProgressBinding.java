/*
 * Declares the data-bound view handles for a download progress card: an image, a progress bar, a
 * CardView, four TextViews and two plain views. Two layout variables, a DownloadEntity and its
 * Status, are held in protected fields. They are set only through the abstract setters, which the
 * concrete binding uses to mark which views must be rebound. inflate delegates to inflateInternal
 * with a fixed layout id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.download3.DownloadEntity;

public abstract class ItemProgressBinding extends ViewDataBinding {

    public final ImageView image;

    public final ProgressBar progress;

    public final CardView card;

    public final TextView subtitle;

    public final TextView name;

    public final TextView size;

    public final TextView description;

    public final View divider;

    public final View background;

    /**
     * Bound item. When it is null, the bindings fall back to empty text and default sizes.
     */
    protected DownloadEntity mModel;

    /**
     * Status used to switch the visibility of the image, the progress bar and the error text.
     */
    protected DownloadEntity.Status mState;

    /**
     * Stores the views in the order the concrete binding passes its slots; the two trailing View
     * parameters are plain views.
     */
    protected ItemProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView image, ProgressBar progress, CardView card, TextView subtitle, TextView name,
        TextView size, TextView description, View divider, View background) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.progress = progress;
        this.card = card;
        this.subtitle = subtitle;
        this.name = name;
        this.size = size;
        this.description = description;
        this.divider = divider;
        this.background = background;
    }

    /**
     * The concrete binding stores the model, sets dirty bit 0x1 and requests a rebind.
     */
    public abstract void setModel(DownloadEntity model);

    public abstract void setState(DownloadEntity.Status state);

    public static ItemProgressBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but the binding is inflated without one
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static ItemProgressBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        // component becomes the binding component. inflateInternal attaches only when attachToRoot
        // is true.
        return ViewDataBinding.<ItemProgressBinding>inflateInternal(inflater, 2131492954, root, attachToRoot, component);
    }
}

/*
 * Declares the view references and the model slot for a bookmark row, plus static factories that
 * inflate the row. A concrete subclass supplies the views through the protected constructor, which
 * only stores them. The subclass also implements setModel to record the model and schedule a
 * rebind. inflate and inflateWithComponent pass a layout resource id to inflateInternal and return
 * the binding built for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.downloads.list.DownloadItem;

public abstract class BookmarkItemBaseBinding extends ViewDataBinding {

    public final CardView cardView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView thumbnail;
    public final ImageView favicon;
    public final ImageView badge;
    public final ImageButton menuButton;
    /**
     * Written by the subclass's setModel and read when bindings execute; it stays null until a
     * model is set.
     */
    protected DownloadItem mModel;
    public final RelativeLayout container;
    public final TextView urlText;
    public final View divider;

    /**
     * Views arrive already resolved and are only stored here; the subclass decides which mapped
     * slot becomes which field.
     */
    protected BookmarkItemBaseBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView, TextView titleText, TextView subtitleText, ImageView thumbnail, ImageView favicon, ImageView badge, ImageButton menuButton, RelativeLayout container, TextView urlText, View divider
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.thumbnail = thumbnail;
        this.favicon = favicon;
        this.badge = badge;
        this.menuButton = menuButton;
        this.container = container;
        this.urlText = urlText;
        this.divider = divider;
    }

    public static BookmarkItemBaseBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, null);
    }

    public static BookmarkItemBaseBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a container itself.
        return inflateInternal(inflater, 2131492952, null, false, bindingComponent);
    }

    public abstract void setModel(DownloadItem Model);

}

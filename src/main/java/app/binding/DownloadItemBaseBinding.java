/*
 * Declares the view references, model slot and listener slot for a download row, plus static
 * factories that inflate it. Subclasses fill the fields through the protected constructor and
 * implement setModel and setListener. Model and listener are stored separately so the subclass's
 * click handling can read whichever ones are current when a tap arrives.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.download.DownloadsViewModel;
import app.downloads.list.DownloadItem;

public abstract class DownloadItemBaseBinding extends ViewDataBinding {

    public final ImageButton cancelButton;
    public final CardView cardView;
    public final TextView titleText;
    public final ImageView thumbnail;
    public final ImageView favicon;
    public final ImageButton actionButton;
    public final ProgressBar progressBar;
    /**
     * Receives row actions; when it is null, the subclass's click handling skips that action.
     */
    protected DownloadsViewModel mListener;
    protected DownloadItem mModel;
    public final RelativeLayout container;
    public final TextView urlText;

    /**
     * Only stores the views; the subclass chooses which mapped slot feeds each parameter.
     */
    protected DownloadItemBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageButton cancelButton, CardView cardView, TextView titleText, ImageView thumbnail, ImageView favicon, ImageButton actionButton, ProgressBar progressBar, RelativeLayout container, TextView urlText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.cardView = cardView;
        this.titleText = titleText;
        this.thumbnail = thumbnail;
        this.favicon = favicon;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.container = container;
        this.urlText = urlText;
    }

    public static DownloadItemBaseBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, null);
    }

    public static DownloadItemBaseBinding inflateWithComponent(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching; the caller adds the returned root to its
        // container.
        return inflateInternal(inflater, 2131492953, null, false, bindingComponent);
    }

    public abstract void setModel(DownloadItem Model);

    public abstract void setListener(DownloadsViewModel Listener);

}

/*
 * Declares the view fields and the view-model slot used by the add-download dialog's data binding,
 * and leaves setViewModel to a subclass that tracks changes. A subclass passes the views it mapped
 * to the constructor. The constructor stores them as final fields and forwards the observable-slot
 * count to ViewDataBinding. The getters then expose the same views under second names.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import app.download.AddDownloadViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AddUrlBindingBase extends androidx.databinding.ViewDataBinding {
    /**
     * Set by the subclass's setViewModel and null until then; AddUrlBinding's bindings and inverse
     * listeners treat a null model as having no params.
     */
    protected AddDownloadViewModel viewModel;

    public final Button actionButton;

    public final ContentLoadingProgressBar determinateBar;

    public final TextView freeSpaceLabel;

    public final TextInputLayout urlInputLayout;

    public final TextInputLayout fileNameInputLayout;

    public final TextInputEditText urlInputText;

    public final TextInputEditText fileNameInputText;

    public final LinearLayout optionsLayout;

    public final TextView primaryInfoLabel;

    public final TextView secondaryInfoLabel;

    public final TextView tertiaryInfoLabel;

    /**
     * Each view argument is assigned to the field of the same name; localFieldCount is the number
     * of observable slots the subclass registers.
     */
    protected AddUrlBindingBase(Object bindingComponent, View root, int localFieldCount, Button actionButton, ContentLoadingProgressBar determinateBar, TextView freeSpaceLabel, TextInputLayout urlInputLayout, TextInputLayout fileNameInputLayout, TextInputEditText urlInputText, TextInputEditText fileNameInputText, LinearLayout optionsLayout, TextView primaryInfoLabel, TextView secondaryInfoLabel, TextView tertiaryInfoLabel) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.determinateBar = determinateBar;
        this.freeSpaceLabel = freeSpaceLabel;
        this.urlInputLayout = urlInputLayout;
        this.fileNameInputLayout = fileNameInputLayout;
        this.urlInputText = urlInputText;
        this.fileNameInputText = fileNameInputText;
        this.optionsLayout = optionsLayout;
        this.primaryInfoLabel = primaryInfoLabel;
        this.secondaryInfoLabel = secondaryInfoLabel;
        this.tertiaryInfoLabel = tertiaryInfoLabel;
    }

    /**
     * Returns whatever the last setViewModel stored, possibly null.
     */
    public AddDownloadViewModel getViewModel() {
        return viewModel;
    }

    // The names AddDownloadBottomSheet uses for these views
    public TextInputLayout getUrlLayout() { return urlInputLayout; }
    /**
     * Each getter returns an existing field under another name: for example getButtonRow gives
     * optionsLayout, getSaveButton gives actionButton and getErrorText gives primaryInfoLabel.
     */
    public TextInputEditText getUrlInput() { return urlInputText; }
    public TextInputLayout getFileNameLayout() { return fileNameInputLayout; }
    public TextInputEditText getFileNameInput() { return fileNameInputText; }
    public LinearLayout getButtonRow() { return optionsLayout; }
    public Button getSaveButton() { return actionButton; }
    public TextView getUrlSummaryText() { return secondaryInfoLabel; }
    public ContentLoadingProgressBar getProgressBar() { return determinateBar; }
    public TextView getErrorText() { return primaryInfoLabel; }

    /**
     * AddUrlBinding's version stores the model, sets dirty bit 2, notifies property 24 and
     * requests a rebind.
     */
    public abstract void setViewModel(AddDownloadViewModel addDownloadViewModel);
}

package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import app.download.AddDownloadViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the add-URL layout and the model. The subclass does the actual binding.
 */
public abstract class AddUrlBindingBase extends androidx.databinding.ViewDataBinding {
    protected AddDownloadViewModel viewModel;

    public final Button actionButton;

    public final ContentLoadingProgressBar determinateBar;

    public final TextView freeSpaceLabel;

    public final TextInputLayout nameInputLayout;

    public final TextInputLayout nameInputLayoutShort;

    public final TextInputEditText nameInputText;

    public final TextInputEditText nameInputTextShort;

    public final LinearLayout optionsLayout;

    public final TextView primaryInfoLabel;

    public final TextView secondaryInfoLabel;

    public final TextView tertiaryInfoLabel;

    /**
     * The subclass must pass views in this parameter order. localFieldCount goes to
     * ViewDataBinding as the number of observed slots.
     */
    protected AddUrlBindingBase(Object bindingComponent, View root, int localFieldCount, Button actionButton, ContentLoadingProgressBar determinateBar, TextView freeSpaceLabel, TextInputLayout nameInputLayout, TextInputLayout nameInputLayoutShort, TextInputEditText nameInputText, TextInputEditText nameInputTextShort, LinearLayout optionsLayout, TextView primaryInfoLabel, TextView secondaryInfoLabel, TextView tertiaryInfoLabel) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.determinateBar = determinateBar;
        this.freeSpaceLabel = freeSpaceLabel;
        this.nameInputLayout = nameInputLayout;
        this.nameInputLayoutShort = nameInputLayoutShort;
        this.nameInputText = nameInputText;
        this.nameInputTextShort = nameInputTextShort;
        this.optionsLayout = optionsLayout;
        this.primaryInfoLabel = primaryInfoLabel;
        this.secondaryInfoLabel = secondaryInfoLabel;
        this.tertiaryInfoLabel = tertiaryInfoLabel;
    }

    public AddDownloadViewModel getViewModel() {
        return viewModel;
    }

    // The names AddDownloadBottomSheet uses for these views
    public TextInputLayout getNameLayout() { return nameInputLayout; }
    public TextInputEditText getNameInput() { return nameInputText; }
    public TextInputLayout getUrlLayout() { return nameInputLayoutShort; }
    public TextInputEditText getUrlInput() { return nameInputTextShort; }
    public LinearLayout getButtonRow() { return optionsLayout; }
    public Button getSaveButton() { return actionButton; }
    public TextView getUrlSummaryText() { return secondaryInfoLabel; }
    public ContentLoadingProgressBar getProgressBar() { return determinateBar; }
    public TextView getTitleText() { return primaryInfoLabel; }

    /**
     * An implementation stores the model and requests a rebind.
     */
    public abstract void setViewModel(AddDownloadViewModel addDownloadViewModel);
}

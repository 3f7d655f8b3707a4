/*
 * Declares the view fields and two view-model slots for the browser layout's data binding, and
 * leaves both setters to a subclass. inflate builds the layout through
 * ViewDataBinding.inflateInternal, which returns the binding that data binding maps to that
 * layout. setActivity supplies the lifecycle owner that LiveData-driven bindings follow. The
 * constructor takes the mapped views from the subclass and stores them as final fields.
 */
package app.binding;

import android.view.LayoutInflater;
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

import com.solvobex.incognito.browser.ui.helper.SearchBarEditText;

import app.download.BookmarkViewModel;
import app.download.MainActivityViewModel;

public abstract class BrowserBindingBase extends androidx.databinding.ViewDataBinding {
    /**
     * Both models are set by the subclass's setters and stay null until then.
     */
    protected MainActivityViewModel viewModel;
    protected BookmarkViewModel bookmarkViewModel;

    public final View bottomSeparator;

    public final ProgressBar determinateBar;

    public final SearchBarEditText editSearch;

    public final FrameLayout fragmentContainer;

    public final Guideline leftGuideline;

    public final ImageButton menuButton;

    public final ImageButton nextButton;

    public final ImageButton prevButton;

    public final ImageView privacyButton;

    public final ImageView readerButton;

    public final ConstraintLayout rootLayout;

    public final ContentLoadingProgressBar searchProgressBar;

    public final RelativeLayout searchView;

    public final Guideline spacingStartGuideline;
    public final TextView toolbarSubTitle;

    public final TextView toolbarTitle;

    public final View topSeparator;

    /**
     * spacingStartGuideline comes right after leftGuideline in this parameter list, unlike in the
     * field order, so callers must follow the parameter list.
     */
    protected BrowserBindingBase(Object bindingComponent, View root, int localFieldCount, View bottomSeparator, ProgressBar determinateBar, SearchBarEditText editSearch, FrameLayout fragmentContainer, Guideline leftGuideline, Guideline spacingStartGuideline, ImageButton menuButton, ImageButton nextButton, ImageButton prevButton, ImageView privacyButton, ImageView readerButton, ConstraintLayout rootLayout, ContentLoadingProgressBar searchProgressBar, RelativeLayout searchView, TextView toolbarSubTitle, TextView toolbarTitle, View topSeparator) {
        super(bindingComponent, root, localFieldCount);
        this.bottomSeparator = bottomSeparator;
        this.determinateBar = determinateBar;
        this.editSearch = editSearch;
        this.fragmentContainer = fragmentContainer;
        this.leftGuideline = leftGuideline;
        this.spacingStartGuideline = spacingStartGuideline;
        this.menuButton = menuButton;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.privacyButton = privacyButton;
        this.readerButton = readerButton;
        this.rootLayout = rootLayout;
        this.searchProgressBar = searchProgressBar;
        this.searchView = searchView;
        this.toolbarSubTitle = toolbarSubTitle;
        this.toolbarTitle = toolbarTitle;
        this.topSeparator = topSeparator;
    }

    public static BrowserBindingBase inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // The call passes on a null binding component.
        return inflate(inflater, null);
    }

    public static BrowserBindingBase inflate(LayoutInflater inflater, Object bindingComponent) {
        // The layout is inflated with no parent and not attached, so the caller adds the root view
        // itself.
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, 2131492902, null, false, bindingComponent);
    }

    /** The host owns the lifecycle that the bound LiveData (bookmark status, toolbar state) follow. */
    public void setActivity(Object activity) {
        // The cast throws ClassCastException if activity is not a LifecycleOwner.
        setLifecycleOwner((androidx.lifecycle.LifecycleOwner) activity);
    }

    public abstract void setBookmarkViewModel(BookmarkViewModel bookmarkViewModel);
    public abstract void setViewModel(MainActivityViewModel viewModel);
}

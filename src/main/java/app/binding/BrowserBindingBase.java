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

/**
 * Holds the views and models for the browser layout. A concrete subclass implements the setters
 * and binding.
 */
public abstract class BrowserBindingBase extends androidx.databinding.ViewDataBinding {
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
     * The parameter order maps to the fields as follows. guideline2 is spacingStartGuideline,
     * imageButton2 and imageButton3 are next and prev, textView is the subtitle and textView2 is
     * the title, and view2 and view3 are the bottom and top separators.
     */
    protected BrowserBindingBase(Object object, View view, int localFieldCount, View view2, ProgressBar progressBar, SearchBarEditText searchBarEditText, FrameLayout frameLayout, Guideline guideline, Guideline guideline2, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout, ContentLoadingProgressBar contentLoadingProgressBar, RelativeLayout relativeLayout, TextView textView, TextView textView2, View view3) {
        super(object, view, localFieldCount);
        this.bottomSeparator = view2;
        this.determinateBar = progressBar;
        this.editSearch = searchBarEditText;
        this.fragmentContainer = frameLayout;
        this.leftGuideline = guideline;
        this.spacingStartGuideline = guideline2;
        this.menuButton = imageButton;
        this.nextButton = imageButton2;
        this.prevButton = imageButton3;
        this.privacyButton = imageView;
        this.readerButton = imageView2;
        this.rootLayout = constraintLayout;
        this.searchProgressBar = contentLoadingProgressBar;
        this.searchView = relativeLayout;
        this.toolbarSubTitle = textView;
        this.toolbarTitle = textView2;
        this.topSeparator = view3;
    }

    public static BrowserBindingBase inflate(LayoutInflater inflater) {
        // The returned component is discarded. The component passed on is null.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static BrowserBindingBase inflate(LayoutInflater inflater, Object object) {
        // Inflated with no parent and not attached. The cast throws ClassCastException unless the
        // layout's binding extends this class.
        return (BrowserBindingBase) androidx.databinding.ViewDataBinding.inflateInternal(inflater, 2131492902, null, false, object);
    }

    /** The host owns the lifecycle that the bound LiveData (bookmark status, toolbar state) follow. */
    public void setActivity(Object activity) {
        setLifecycleOwner((androidx.lifecycle.LifecycleOwner) activity);
    }

    public abstract void setBookmarkViewModel(BookmarkViewModel bookmarkViewModel);
    /**
     * An implementation stores the model and requests a rebind.
     */
    public abstract void setViewModel(MainActivityViewModel uiState);
}

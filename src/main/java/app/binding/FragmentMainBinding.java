/*
 * Declares the data-bound view handles for the main fragment layout: a BottomTools toolbar, frames
 * for content and an overlay, a progress area, a ListView and an empty-state TextView. Two layout
 * variables, mTabSource and mState, are held in protected fields. The concrete subclass fills them
 * through the abstract setters. inflate always creates the tree without a parent and without
 * attaching, so the caller must place the returned root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.download.BookmarkViewModel;
import app.download.MainActivityViewModel;
import com.solvobex.incognito.browser.views.BottomTools;

public abstract class FragmentMainBinding extends ViewDataBinding {

    public final BottomTools toolbar;

    /**
     * A public view handle from the layout and not the binding's root. The binding's root is
     * reached through getRoot.
     */
    public final ConstraintLayout root;

    public final FrameLayout contentFrame;

    public final FrameLayout overlayFrame;

    public final RelativeLayout progressContainer;

    public final ProgressBar progressBar;

    public final ListView list;

    public final TextView emptyText;

    /**
     * Layout variable typed MainActivityViewModel. It stays null until setTabSource is called.
     */
    protected MainActivityViewModel mTabSource;

    /**
     * Layout variable typed BookmarkViewModel. It stays null until setState is called.
     */
    protected BookmarkViewModel mState;

    protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BottomTools toolbar, ConstraintLayout root, FrameLayout contentFrame,
        FrameLayout overlayFrame, RelativeLayout progressContainer, ProgressBar progressBar,
        ListView list, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.root = root;
        this.contentFrame = contentFrame;
        this.overlayFrame = overlayFrame;
        this.progressContainer = progressContainer;
        this.progressBar = progressBar;
        this.list = list;
        this.emptyText = emptyText;
    }

    /**
     * Implemented by the concrete binding, which stores the value and schedules a rebind.
     */
    public abstract void setTabSource(MainActivityViewModel tabSource);

    public abstract void setState(BookmarkViewModel state);

    public static FragmentMainBinding inflate(LayoutInflater inflater) {
        // the default component is looked up but the binding is inflated without one
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater,
        Object component) {
        // Passes null as parent and false for attach, so layout params from a container are not
        // applied at inflation.
        return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, 2131492895, null, false, component);
    }

}

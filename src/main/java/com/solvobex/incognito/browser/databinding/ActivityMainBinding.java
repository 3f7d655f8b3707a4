package com.solvobex.incognito.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvobex.incognito.browser.R;
import com.solvobex.incognito.browser.views.BottomTools;

/** View binding of MainActivity's layout (activity_main). */
public final class ActivityMainBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout tabContainer;
    public final ProgressBar progressBar;
    public final ListView uiMgrListView;
    public final BottomTools addressBar;
    public final FrameLayout fullscreenContainer;

    private ActivityMainBinding(ConstraintLayout rootView, FrameLayout tabContainer, ProgressBar progressBar,
                                ListView uiMgrListView, BottomTools addressBar, FrameLayout fullscreenContainer) {
        this.rootView = rootView;
        this.tabContainer = tabContainer;
        this.progressBar = progressBar;
        this.uiMgrListView = uiMgrListView;
        this.addressBar = addressBar;
        this.fullscreenContainer = fullscreenContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.tab_container),
                ViewBindings.findChildViewById(root, R.id.main_progress_bar),
                ViewBindings.findChildViewById(root, R.id.ui_mgr_list_view),
                ViewBindings.findChildViewById(root, R.id.address_bar),
                ViewBindings.findChildViewById(root, R.id.fullscreen_container));
    }
}

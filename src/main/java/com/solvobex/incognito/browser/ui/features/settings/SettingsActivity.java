/*
 * Hosts the settings screens in one container: a category list first, then one detail fragment per
 * chosen category. The category fragment reports clicks back here through the listener set in
 * onAttachFragment. onItemClick swaps in the matching fragment on the back stack, and
 * updateNavigationIcon turns the single top-bar button into close at the root and back deeper in.
 * Fragments call showTitle to set the bar's title, and full screen mode follows the stored
 * preference.
 */
package com.solvobex.incognito.browser.ui.features.settings;

import app.attrs.AnalyticsLogger;
import app.base.BaseActivity;
import app.binding.TabBarBinding;
import app.settings.SettingCategory;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.solvobex.incognito.browser.R;
import com.solvobex.incognito.browser.ui.helper.AppPreferences;

import adapters.CategoryAdapter.OnCategoryClickListener;

import app.util.PackageUtils;

public final class SettingsActivity extends BaseActivity implements OnCategoryClickListener {
    private TabBarBinding binding;
    private AppPreferences sharedPreference;

    /**
     * Replaces the container's fragment and records the step on the back stack, so popBackStack()
     * returns to the previous screen. The four animations are enter, exit, pop-enter and pop-exit,
     * so a forward step slides in from the right and a back step slides in from the left.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
        ).replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    private void setupInitialFragment(Bundle savedInstanceState) {
        // Nothing is added when the inflated layout has no container view.
        if (binding.container == null) return;
        // On re-creation the fragment manager restores its own fragments, so adding here as well
        // would put a second category list on top.
        if (savedInstanceState != null) return;
        getSupportFragmentManager().beginTransaction().add(R.id.container, SettingsCategoryFragment.Companion.newInstance()).commit();
    }

    private void updateNavigationIcon() {
        // Read when this method is called and captured by the click listener below, so the icon
        // and the button's action stay matched until the next call.
        boolean atRoot = getSupportFragmentManager().getBackStackEntryCount() == 0;
        if (binding == null) return;
        
        binding.closeButton.setImageDrawable(
            AppCompatResources.getDrawable(this, 
                atRoot ? R.drawable.ic_close : R.drawable.ic_back
            )
        );
        // The same button finishes the activity at the root and otherwise calls the fragment
        // manager's popBackStack().
        binding.closeButton.setOnClickListener(v -> {
            if (atRoot) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onItemClick(SettingCategory category, int position) {
        // A category not matched here opens nothing, yet the icon update below still runs.
        switch (category.getId()) {
            case GENERAL -> showFragment(DefaultBrowserSettingsFragment.Companion.newInstance());
            case BROWSING -> showFragment(BrowserSettingsFragment.Companion.newInstance());
            case MORE -> showFragment(MoreSettingsFragment.Companion.newInstance());
        }
        updateNavigationIcon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TabBarBinding.inflate(getLayoutInflater());
        sharedPreference = AppPreferences.INSTANCE;
        setContentView(binding.getRoot());
        setupInitialFragment(savedInstanceState);
        AnalyticsLogger.logEvent("SettingsActivity started", null);
        PackageUtils.setFullscreen(sharedPreference.isFullScreen(), this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> {
                    // Hide the system UI again once it becomes visible in full screen mode
                    if (sharedPreference.isFullScreen() && visibility == View.VISIBLE) {
                        PackageUtils.enterImmersiveMode(this);
                    }
                }
            );
        }
    }

    /**
     * Refreshes the navigation icon first, so a fragment that sets its title also brings the
     * button in line with the current back stack depth.
     */
    public final void showTitle(String title, boolean isAnimated) {
        updateNavigationIcon();
        if (binding == null) return;
        
        binding.titleText.setText(title);
        if (isAnimated) {
            binding.titleText.startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.slide_in_right)
            );
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the category list gets this activity as its click listener; detail fragments are
        // not wired.
        if (fragment instanceof SettingsCategoryFragment) {
            ((SettingsCategoryFragment) fragment).setOnItemClickListener(this);
        }
    }

    // Shows the title with animation
    public void showTitle(String title) {
        showTitle(title, true);
    }
}

/*
 * Hosts the rating flow in a bottom sheet. On first creation it adds RateOptionsFragment to the
 * container. When that child attaches, the sheet registers itself as the child's click listener,
 * so taps there arrive in onClick here. Three buttons swap in the contact, share or report page on
 * the back stack and set the rate state as saved in AppPreferences; the close icon dismisses the
 * sheet.
 */
package app.fragments;

import app.base.BaseBottomSheet;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solvobex.incognito.browser.R;
import com.solvobex.incognito.browser.ui.helper.AppPreferences;

public final class RateAppSheet extends BaseBottomSheet implements View.OnClickListener {
    public static final Factory Companion = new Factory(null);

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_rate_app;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.addInitialFragment(savedInstanceState);
    }

    private final void addInitialFragment(Bundle savedInstanceState) {
        View rootView = this.getView();
        FrameLayout container = rootView != null ? (FrameLayout)rootView.findViewById(R.id.container) : null;
        // Skipped when savedInstanceState is non-null because the child fragment manager restores
        // the earlier child; adding again would stack a second options page.
        if (container != null && savedInstanceState == null) {
            this.getChildFragmentManager().beginTransaction().add(R.id.container, RateOptionsFragment.Companion.newInstance()).commit();
        }

    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        switch(view.getId()) {
            case R.id.btn_contact:
                this.replaceFragment(ContactFragment.Companion.newInstance());
                AppPreferences.INSTANCE.setRateStateSaved(true);
                return;
            case R.id.btn_love_it:
                this.replaceFragment(ShareAppFragment.Companion.newInstance());
                AppPreferences.INSTANCE.setRateStateSaved(true);
                return;
            case R.id.button_report:
                this.replaceFragment(ReportFragment.Companion.newInstance());
                AppPreferences.INSTANCE.setRateStateSaved(true);
                return;
            case R.id.imageView_close:
                this.dismiss();
            // No return follows dismiss, so control falls into the empty default branch, which
            // does nothing more.
            default:
        }
    }

    private final void replaceFragment(Fragment fragment) {
        // addToBackStack lets a back press return to the options page, playing the reverse slide
        // animations.
        this.getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    public final void showRateSheet(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        super.show(fragmentManager, "RateAppBottomSheet");
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        super.onAttachFragment(fragment);
        // Also runs for children restored after recreation, which wires the listener again; the
        // child keeps no listener of its own across recreation.
        if (fragment instanceof RateOptionsFragment) {
            ((RateOptionsFragment)fragment).setClickListener(this);
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final RateAppSheet newInstance() {
            return new RateAppSheet();
        }
    }
}

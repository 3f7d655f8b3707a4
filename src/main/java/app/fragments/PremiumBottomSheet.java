/*
 * Manages one shared bottom sheet whose positive button opens PricingActivity and then dismisses
 * the sheet. The instance is created lazily once and reused through Companion.get. showBottomSheet
 * avoids adding it twice by checking the fragment manager for its tag and the sheet's own added
 * state. The binding is created in onViewCreated, before bindListeners reads it.
 */
package app.fragments;

import app.base.BaseBottomSheet;
import app.binding.DialogButtonsBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.solvobex.incognito.browser.ui.activity.PricingActivity;

import com.solvobex.incognito.browser.R;

public final class PremiumBottomSheet extends BaseBottomSheet {
    public static final Factory Companion = new Factory(null);
    /**
     * Kotlin's lazy uses synchronized mode by default, so createInstance runs at most once and
     * every get returns that same fragment.
     */
    private static final Lazy instance = LazyKt.lazy(() -> createInstance());
    /**
     * Assigned in onViewCreated; reading it earlier throws an uninitialized-property exception.
     */
    private DialogButtonsBinding binding;

    public static final Lazy getInstance() {
        return instance;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_buttons;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.binding = DialogButtonsBinding.bind(view);
        this.bindListeners();
    }

    private final void bindListeners() {
        DialogButtonsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            // Throws when binding was never set, so the assignment that follows is not reached.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        final PremiumBottomSheet sheet = this;
        currentBinding.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openPricingOnClick(sheet, view);
            }
        });
    }

    /**
     * Opens the pricing activity first and calls dismiss afterwards.
     */
    private static final void openPricingOnClick(PremiumBottomSheet sheet, View it) {
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        sheet.startActivity(new Intent(sheet.requireContext(), PricingActivity.class));
        sheet.dismiss();
    }

    private static final PremiumBottomSheet createInstance() {
        return new PremiumBottomSheet();
    }

    public final void showBottomSheet(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // The tag looked up here must stay identical to the one passed to show below. Otherwise
        // repeated calls could add a second sheet.
        if (fragmentManager.findFragmentByTag("PremiumRequiredBottomSheet") != null) {
            return;
        }
        // show runs only when both isAdded() and isStateSaved() are false. Otherwise the call does nothing.
        if (!this.isAdded() && !fragmentManager.isStateSaved()) {
            // The transaction removes this fragment and then show adds it again under the same
            // tag, both in one commit.
            this.show(fragmentManager.beginTransaction().remove(this), "PremiumRequiredBottomSheet");
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the single shared sheet. Callers should show it through showBottomSheet, not
         * show directly, to get the duplicate checks.
         */
        public final PremiumBottomSheet get() {
            return (PremiumBottomSheet)PremiumBottomSheet.getInstance().getValue();
        }
    }
}

package app.fragments;

import app.base.BaseBottomSheet;
import app.binding.DialogButtonsBinding;

import J5.f_2;

import X5.m_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.solvobex.incognito.browser.ui.activity.PricingActivity;

public final class PremiumBottomSheet extends BaseBottomSheet {
    public static final Factory Companion = new Factory(null);
    /**
     * Factory.get reads from this holder, so every caller shares the sheet it supplies.
     */
    private static final f_2 instance = J5.g_2.b(() -> createInstance());
    private DialogButtonsBinding binding;

    public static final f_2 getInstance() {
        return instance;
    }

    /**
     * The layout id must contain the positive button that bindListeners wires.
     */
    @Override
    protected int getLayoutResId() {
        return 2131492904;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        m_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.binding = DialogButtonsBinding.bind(view);
        this.bindListeners();
    }

    private final void bindListeners() {
        DialogButtonsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            m_2.t("binding");
            currentBinding = null;
        }

        final PremiumBottomSheet sheet = this;
        currentBinding.positiveButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openPricingOnClick(sheet, view);
            }
        }));
    }

    /**
     * Opens the pricing activity first and calls V1 afterwards.
     */
    private static final void openPricingOnClick(PremiumBottomSheet sheet, View it) {
        m_2.f(sheet, "this$0");
        sheet.N1(new Intent(sheet.A1(), PricingActivity.class));
        sheet.V1();
    }

    private static final PremiumBottomSheet createInstance() {
        return new PremiumBottomSheet();
    }

    public final void showBottomSheet(FragmentManager fragmentManager) {
        m_2.f(fragmentManager, "fragmentManager");
        // The tag looked up here must stay identical to the one passed to g2 below. Otherwise
        // repeated calls could add a second sheet.
        if (fragmentManager.j0("PremiumRequiredBottomSheet") != null) {
            return;
        }
        // g2 runs only when both j0() and Q0() are false. Otherwise the call does nothing.
        if (!this.j0() && !fragmentManager.Q0()) {
            this.g2(fragmentManager.o().n(this), "PremiumRequiredBottomSheet");
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(X5.g_2 marker) {
            this();
        }

        /**
         * The cast holds because the holder is filled only by createInstance.
         */
        public final PremiumBottomSheet get() {
            return (PremiumBottomSheet)PremiumBottomSheet.getInstance().getValue();
        }
    }
}

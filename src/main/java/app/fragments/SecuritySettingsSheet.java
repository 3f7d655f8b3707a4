/*
 * Bottom sheet with one button that opens the system security settings screen and then closes
 * itself. onCreateView inflates the view binding and returns its root, onViewCreated attaches the
 * click handler, and the handler starts the settings activity before dismissing. binding is usable
 * only after onCreateView has run.
 */
package app.fragments;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.base.BaseBottomSheet;
import app.binding.SimpleButtonBinding;

import com.solvobex.incognito.browser.R;

public final class SecuritySettingsSheet extends BaseBottomSheet {

    public static final Companion Companion = new Companion(null);

    /**
     * Set in onCreateView and read by bindClickListeners, which therefore must run after it.
     */
    private SimpleButtonBinding binding;

    private final void bindClickListeners() {
        SimpleButtonBinding simpleButtonBinding = this.binding;
        // Throws when binding was never set; the null assignment after it is never reached.
        if (simpleButtonBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            simpleButtonBinding = null;
        }
        simpleButtonBinding.button.setOnClickListener(view -> onSettingsClicked(this, view));
    }

    private static final void onSettingsClicked(SecuritySettingsSheet this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Launches the settings screen from the sheet's context; dismiss follows, so the sheet is
        // closed when the user comes back.
        this$0.requireContext().startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        this$0.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The returned view comes from this binding; getLayoutId plays no part in this method.
        binding = SimpleButtonBinding.inflate(getLayoutInflater(), container, false);
        SimpleButtonBinding viewBinding = this.binding;
        if (viewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            viewBinding = null;
        }
        ConstraintLayout root = viewBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_button;
    }

    public final void showDialog(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // Shown under the tag "SecureDeviceBottomSheet", which FragmentManager lookups can use to
        // find it.
        super.show(fragmentManager, "SecureDeviceBottomSheet");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

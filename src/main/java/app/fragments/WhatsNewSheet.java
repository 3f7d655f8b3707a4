/*
 * Bottom sheet whose only button closes it. showDialog keeps at most one sheet showing at a time.
 * It does nothing when a fragment tagged "WhatsNewBottomSheet" is already present, when this
 * instance is already added, or when the manager has saved its state.
 */
package app.fragments;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import app.base.BaseBottomSheet;

import com.solvobex.incognito.browser.R;

public final class WhatsNewSheet extends BaseBottomSheet {

    public static final Companion Companion = new Companion(null);

    private static final void onDismissButtonClicked(WhatsNewSheet this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((Button) view.findViewById(R.id.button)).setOnClickListener(view1 -> onDismissButtonClicked(this, view1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.whats_new_bs;
    }

    public final void showDialog(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        if (fragmentManager.findFragmentByTag("WhatsNewBottomSheet") != null) {
            return;
        }
        if (!isAdded() && !fragmentManager.isStateSaved()) {
            // The transaction removes this fragment, then DialogFragment.show adds it under the
            // tag and commits.
            show(fragmentManager.beginTransaction().remove(this), "WhatsNewBottomSheet");
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

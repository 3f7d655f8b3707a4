/*
 * Shows a confirm or cancel bottom sheet. Confirming stores runInBackground as true in
 * AppPreferences, marks the sheet accepted and dismisses it. Cancelling only dismisses. On any
 * dismissal the registered DismissListener, if there is one, receives the accepted flag, so
 * callers learn the choice from that single callback.
 */
package app.fragments;

import app.base.BaseBottomSheet;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvobex.incognito.browser.ui.helper.AppPreferences;

import com.solvobex.incognito.browser.R;

public final class ConfirmDialogFragment extends BaseBottomSheet {
    /**
     * Starts false and is set only on the confirm path, so cancel, back press or an outside tap
     * report false.
     */
    private boolean accepted;
    /**
     * Stays null until setDismissListener is called; while it is null, onDismiss reports nothing.
     */
    private ConfirmDialogFragment.DismissListener listener;

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_confirm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final ConfirmDialogFragment confirmDialogFragment = this;
        ((Button)view.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onConfirmClick(confirmDialogFragment, it);
            }
        });
        ((Button)view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onCancelClick(confirmDialogFragment, it);
            }
        });
    }

    private static final void onConfirmClick(ConfirmDialogFragment confirmDialogFragment, View it) {
        Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
        // When getContext() is null, the click does nothing: no preference is written and dismiss is not called.
        if (confirmDialogFragment.getContext() != null) {
            AppPreferences.INSTANCE.setRunInBackground(true);
            // Set before dismiss is called, so an onDismiss that follows reads true.
            confirmDialogFragment.accepted = true;
            confirmDialogFragment.dismiss();
        }
    }

    /**
     * Leaves accepted unchanged, so the listener receives false unless confirm ran first.
     */
    private static final void onCancelClick(ConfirmDialogFragment confirmDialogFragment, View it) {
        Intrinsics.checkNotNullParameter(confirmDialogFragment, "this$0");
        confirmDialogFragment.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The listener is read at dismiss time, so one set after show but before dismissal is
        // still called.
        super.onDismiss(dialog);
        ConfirmDialogFragment.DismissListener dismissListener = this.listener;
        if (dismissListener != null) {
            dismissListener.onDismissed(this.accepted);
        }

    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public final void setDismissListener(ConfirmDialogFragment.DismissListener onDismissClickListener) {
        Intrinsics.checkNotNullParameter(onDismissClickListener, "onDismissClickListener");
        this.listener = onDismissClickListener;
    }

    public interface DismissListener {
        void onDismissed(boolean accepted);
    }
}

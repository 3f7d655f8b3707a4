/*
 * Bottom sheet that asks whether to share the app. On confirmation it opens the system share
 * chooser with a short text and a store link built from the package name. Both buttons close the
 * sheet, and only the share button sends the intent first.
 */
package app.fragments;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import app.base.BaseBottomSheet;

import com.solvobex.incognito.browser.R;

public final class ShareConfirmationSheet extends BaseBottomSheet {

    public static final Companion Companion = new Companion(null);

    private static final void onShareButtonClicked(ShareConfirmationSheet this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.shareApp();
        // shareApp calls requireContext and startActivity, which need the fragment attached, so it
        // runs before dismiss.
        this$0.dismiss();
    }

    private static final void onCloseButtonClicked(ShareConfirmationSheet this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    private final void shareApp() {
        // A plain-text ACTION_SEND can be received by any app that accepts text; the subject is
        // set to the package name.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, requireContext().getPackageName());

        String checkOutMessage = getString(R.string.check_this_browser_app) + "\n";
        // trimIndent drops the blank first and last lines around the text. What is left is the
        // translated message line, then the link ending in the package name.
        String appLinkMessage = StringsKt.trimIndent("\n                " + checkOutMessage + "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName() + "\n                ");
        shareIntent.putExtra(Intent.EXTRA_TEXT, appLinkMessage);
        // The chooser asks the user for a target on every share and is titled with the share_app
        // string.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_app)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((Button) view.findViewById(R.id.share_button)).setOnClickListener(view1 -> onShareButtonClicked(this, view1));
        ((Button) view.findViewById(R.id.close_button)).setOnClickListener(view1 -> onCloseButtonClicked(this, view1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_confirmation_bs;
    }

    public final void showDialog(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // Shown under the tag "ShareConfirmationBS", which FragmentManager lookups can use to find
        // it.
        super.show(fragmentManager, "ShareConfirmationBS");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

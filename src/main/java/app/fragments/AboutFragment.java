/*
 * Shows an about bottom sheet with a version line, a description whose links can be tapped, and a
 * close button that dismisses the sheet.
 */
package app.fragments;

import app.base.BaseBottomSheet;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvobex.incognito.browser.R;

public final class AboutFragment extends BaseBottomSheet {
    /**
     * Companion has only constructors and no other members.
     */
    public static final Factory Companion = new Factory(null);

    @Override
    protected int getLayoutResId() {
        return R.layout.bottom_sheet_about;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        String code = this.getString(R.string.about_version_suffix);
        Intrinsics.checkNotNullExpressionValue(code, "getString(...)");
        ((TextView)view.findViewById(R.id.about_version)).setText("576" + code);
        TextView browserDescriptionTextView = (TextView)view.findViewById(R.id.about_description);
        browserDescriptionTextView.setText(this.getString(R.string.about_text));
        // LinkMovementMethod makes links inside about_text respond to taps; without it they would
        // render but not react.
        browserDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        final AboutFragment aboutFragment = this;
        ((Button)view.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onCloseClick(aboutFragment, it);
            }
        });
    }

    /**
     * Static bridge used by the close listener; it dismisses the captured fragment, and the null
     * check throws if that reference is null.
     */
    private static final void onCloseClick(AboutFragment aboutFragment, View it) {
        Intrinsics.checkNotNullParameter(aboutFragment, "this$0");
        aboutFragment.dismiss();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

    }
}

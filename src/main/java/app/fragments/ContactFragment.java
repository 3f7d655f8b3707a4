/*
 * Rating-flow page with a single feedback button that passes the fragment's context to
 * ContextUtils.sendEmailWithDefaults. RateAppSheet shows it when the contact button is tapped.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.util.ContextUtils;

import com.solvobex.incognito.browser.R;

public final class ContactFragment extends Fragment {
    /**
     * Companion provides newInstance, which RateAppSheet calls when it swaps this page in.
     */
    public static final Factory Companion = new Factory(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final ContactFragment contactFragment = this;
        ((Button)view.findViewById(R.id.send_feedback_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContactFragment.launchFeedback(contactFragment, it);
            }
        });
    }

    /**
     * Makes the same sendEmailWithDefaults call as ReportFragment and the feedback button in
     * ShareAppFragment. Keep them in step if the arguments change.
     */
    private static final void launchFeedback(ContactFragment contactFragment, View it) {
        Intrinsics.checkNotNullParameter(contactFragment, "this$0");
        // requireContext throws IllegalStateException if the fragment is detached when the click
        // arrives.
        Context context = contactFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ContextUtils.sendEmailWithDefaults(context, null, null, null, 14, null);
    }

    public static final class Factory {
        /**
         * Returns a new fragment with no arguments, so nothing has to be restored from a Bundle.
         */
        public final ContactFragment newInstance() {
            return new ContactFragment();
        }

        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }


    }
}

/*
 * Shows the first page of the rating flow: love-it, contact, report and close controls. The
 * fragment does not act on taps itself. Each handler forwards the tapped view to the one
 * View.OnClickListener set by the parent, which tells the controls apart by view id. Until
 * setClickListener is called, taps are ignored.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.solvobex.incognito.browser.R;

public final class RateOptionsFragment extends Fragment {
    public static final Factory Companion = new Factory(null);
    /**
     * Holds one listener, which is not saved in instance state, so the host must set it again
     * after recreation, as RateAppSheet does in onAttachFragment.
     */
    private View.OnClickListener clickListener;

    /**
     * Each control gets its own handler, but all four pass the original view on unchanged, so its
     * id is what selects the action in the parent.
     */
    private final void bindClickListeners(View rootView) {
        final RateOptionsFragment optionsFragment = this;
        ((Button)rootView.findViewById(R.id.btn_love_it)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                forwardFirstClick(optionsFragment, it);
            }
        });
        ((Button)rootView.findViewById(R.id.btn_contact)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                forwardSecondClick(optionsFragment, it);
            }
        });
        ((Button)rootView.findViewById(R.id.button_report)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                forwardThirdClick(optionsFragment, it);
            }
        });
        ((ImageView)rootView.findViewById(R.id.imageView_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                forwardCloseClick(optionsFragment, it);
            }
        });
    }

    /**
     * Forwards the love-it tap; with no listener set, the tap is dropped.
     */
    private static final void forwardFirstClick(RateOptionsFragment optionsFragment, View it) {
        Intrinsics.checkNotNullParameter(optionsFragment, "this$0");
        View.OnClickListener listener = optionsFragment.clickListener;
        if (listener != null) {
            listener.onClick(it);
        }

    }

    /**
     * Forwards the contact tap unchanged; it is dropped when no listener is set.
     */
    private static final void forwardSecondClick(RateOptionsFragment optionsFragment, View it) {
        Intrinsics.checkNotNullParameter(optionsFragment, "this$0");
        View.OnClickListener listener = optionsFragment.clickListener;
        if (listener != null) {
            listener.onClick(it);
        }

    }

    /**
     * Forwards the report tap under the same null rule.
     */
    private static final void forwardThirdClick(RateOptionsFragment optionsFragment, View it) {
        Intrinsics.checkNotNullParameter(optionsFragment, "this$0");
        View.OnClickListener listener = optionsFragment.clickListener;
        if (listener != null) {
            listener.onClick(it);
        }

    }

    /**
     * Forwards the close tap; the parent, not this fragment, decides to dismiss.
     */
    private static final void forwardCloseClick(RateOptionsFragment optionsFragment, View it) {
        Intrinsics.checkNotNullParameter(optionsFragment, "this$0");
        View.OnClickListener listener = optionsFragment.clickListener;
        if (listener != null) {
            listener.onClick(it);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_rate_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Handlers read clickListener at tap time, so a listener set after this binding still
        // takes effect.
        this.bindClickListeners(view);
    }

    /**
     * Replaces any earlier listener; a null argument throws through the parameter check.
     */
    public final void setClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        this.clickListener = onClickListener;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final RateOptionsFragment newInstance() {
            return new RateOptionsFragment();
        }
    }
}

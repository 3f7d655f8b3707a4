/*
 * Shows the supported languages as a list inside an alert dialog, marks the entry that matches the
 * device's current language, and reports the user's pick. onCreateDialog inflates the layout and
 * keeps it in dialogView, onCreateView returns that same view, and onViewCreated then binds the
 * list and fills it. A tap travels from the adapter through LanguageSelectedReference to
 * onLanguageSelected. That method hands the language to the listener set by
 * setLanguageSelectedListener and closes the dialog, so the listener must be set before the user
 * picks.
 */
package app.fragments;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvobex.incognito.browser.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;
import java.util.Locale;

public final class LanguageSelectionDialog extends DialogFragment {

    public static final Companion Companion = new Companion(null);
    /**
     * Receives the chosen SupportedLanguage; it stays null until setLanguageSelectedListener is
     * called.
     */
    private Function1 languageListener;
    /**
     * Set in onCreateDialog and cleared in onDestroyView, so it holds a view only while the
     * dialog's view exists.
     */
    private View dialogView;
    private RecyclerView rvLanguages;

    public static LanguageSelectionDialog newInstance() {
        return Companion.newInstance();
    }

    // Lets the function reference reach the private selection handler
    public static final void dispatchLanguageSelected(LanguageSelectionDialog dialog, SupportedLanguage language) {
        dialog.onLanguageSelected(language);
    }

    private final void initHeader() {
    }

    private final void bindViews(View view) {
        this.rvLanguages = view.findViewById(R.id.rv_languages);
    }

    private final void onLanguageSelected(SupportedLanguage language) {
        Function1 callback = this.languageListener;
        // With no listener set, the choice is dropped but the dialog still closes.
        if (callback != null) {
            callback.invoke(language);
        }
        dismiss();
    }

    private final void setupLanguageList() {
        RecyclerView recyclerView = this.rvLanguages;
        // Throws if bindViews has not run or the layout has no rv_languages; the null assignment
        // after it is never reached.
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvLanguages");
            recyclerView = null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        Locale currentLocale = LanguageUtils.getCurrentLocale(context);
        List languages = LanguageUtils.getSupportedLanguages();
        // -1 means that no entry matches; it is passed to the adapter unchanged.
        int selectedPosition = -1;
        if (currentLocale != null) {
            int index = 0;
            for (Object item : languages) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                SupportedLanguage language = (SupportedLanguage) item;
                // Only the language part is compared, so a device locale such as pt_BR matches the
                // "pt" entry at index 9. Both sides go through Locale.getLanguage, so any
                // normalisation Locale applies to a code affects both sides alike.
                if (Intrinsics.areEqual(currentLocale.getLanguage(), new Locale(language.getCode()).getLanguage())) {
                    selectedPosition = index;
                }
                index = nextIndex;
            }
        }
        recyclerView.setAdapter(new LanguageAdapter(languages, new LanguageSelectedReference(this), selectedPosition));
        // Index 0 is already at the top, so only later matches scroll; German ("de", index 4)
        // scrolls the list to position 4.
        if (selectedPosition > 0) {
            recyclerView.scrollToPosition(selectedPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Returns the view inflated in onCreateDialog, which DialogFragment runs before
        // onCreateView; the inflater is not used here.
        return this.dialogView;
    }

    @Override
    public void onDestroyView() {
        // Drops the reference so the inflated layout is not held after the view is destroyed.
        this.dialogView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first because setupLanguageList reads rvLanguages.
        bindViews(view);
        initHeader();
        setupLanguageList();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the dialog hosts it through setView rather than a
        // container.
        this.dialogView = LayoutInflater.from(getContext()).inflate(R.layout.try_languages_dialog, null);
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext()).setView(this.dialogView).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        return dialog;
    }

    public final void setLanguageSelectedListener(Function1 languageSelectedListener) {
        Intrinsics.checkNotNullParameter(languageSelectedListener, "languageSelectedListener");
        this.languageListener = languageSelectedListener;
    }

    /**
     * newInstance builds a dialog with no arguments; the listener has to be set on the returned
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final LanguageSelectionDialog newInstance() {
            return new LanguageSelectionDialog();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

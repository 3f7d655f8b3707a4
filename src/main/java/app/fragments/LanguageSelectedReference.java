/*
 * Turns the dialog's private selection handler into a one-argument function and a Callback. The
 * language adapter can then report a pick, and the pick reaches
 * LanguageSelectionDialog.onLanguageSelected through dispatchLanguageSelected.
 */
package app.fragments;

import app.callbacks.Callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class LanguageSelectedReference extends FunctionReferenceImpl implements Function1, Callback {
    LanguageSelectedReference(Object receiver) {
        super(1, receiver, LanguageSelectionDialog.class, "onLanguageSelected", "onLanguageSelected(Lcom/solvobex/incognito/browser/ui/features/dialogs/SupportedLanguage;)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a SupportedLanguage, or the cast throws.
        onLanguageSelected((SupportedLanguage) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final void onLanguageSelected(SupportedLanguage language) {
        Intrinsics.checkNotNullParameter(language, "p0");
        // receiver is the dialog passed to the constructor, so each instance is bound to exactly
        // one dialog.
        LanguageSelectionDialog.dispatchLanguageSelected((LanguageSelectionDialog) this.receiver, language);
    }
}

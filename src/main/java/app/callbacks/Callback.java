/*
 * A single-method listener, so Kotlin callers can pass a lambda for it.
 */
package app.callbacks;

import app.fragments.SupportedLanguage;

/**
 * Receives the language picked in LanguageAdapter.
 */
public interface Callback {
    void onLanguageSelected(SupportedLanguage language);
}

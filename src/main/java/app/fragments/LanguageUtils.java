/*
 * Supplies the device's current locale and the fixed list of languages that the picker offers.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LanguageUtils {

    public static final Locale getCurrentLocale(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // On API 24 and later the first entry of the configuration's locale list is used, which is
        // the user's top preference; older releases only expose the single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
    }

    public static final List<SupportedLanguage> getSupportedLanguages() {
        // A new list is built on each call, so a caller can change it without affecting others.
        // Its order sets the adapter positions, from English at 0 to Chinese at 13.
        List languages = new ArrayList();
        languages.add(new SupportedLanguage("en", "English"));
        languages.add(new SupportedLanguage("ar", "Arabic"));
        languages.add(new SupportedLanguage("bn", "Bengali"));
        languages.add(new SupportedLanguage("fr", "French"));
        languages.add(new SupportedLanguage("de", "German"));
        languages.add(new SupportedLanguage("hi", "Hindi"));
        languages.add(new SupportedLanguage("id", "Indonesian"));
        languages.add(new SupportedLanguage("it", "Italian"));
        languages.add(new SupportedLanguage("ja", "Japanese"));
        languages.add(new SupportedLanguage("pt", "Portuguese"));
        languages.add(new SupportedLanguage("ru", "Russian"));
        languages.add(new SupportedLanguage("es", "Spanish"));
        languages.add(new SupportedLanguage("tr", "Turkish"));
        languages.add(new SupportedLanguage("zh", "Chinese"));
        return languages;
    }
}

/*
 * Reads the stored speaking language from the "CallNameAnnouncer" preferences and applies it as
 * the locale of a Context's resources. applyLanguage maps the stored code onto a fixed set of
 * language codes, defaulting to "en", and hands the result to setLocale, which rewrites the
 * Resources configuration in place. The SharedPreferences handle is static and opened lazily on
 * the first call.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LocaleManager {
    /**
     * Shared by all calls: set on the first applyLanguage call and reused afterwards, even when a
     * different Context is passed.
     */
    public static SharedPreferences prefs;

    public static final class LanguageSetter {
        public static void applyLanguage(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String storedLanguage = null;
            if (prefs == null) {
                prefs = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
            }
            if (prefs != null) {
                // A missing key gives "us", which later maps to "en".
                storedLanguage = prefs.getString("speakingLocale", "us");
            }
            Log.d("languageTesting", "lang : " + storedLanguage);
            // language is preset before each check and reaches setLocale holding the code just tested.
            // If the "us" check passes, or no check from "it" to "ru" returns early, language becomes
            // "en".
            String language = "ja";
            // Comparisons are case-sensitive (ignoreCase false): "fr" is kept as "fr", "us"
            // becomes "en", and "JA", an unknown code such as "es" or a null value runs through
            // every check and ends as "en".
            if (!StringsKt.equals(storedLanguage, "ja", false)) {
                language = "zh";
                if (!StringsKt.equals(storedLanguage, "zh", false)) {
                    language = "de";
                    if (!StringsKt.equals(storedLanguage, "de", false)) {
                        language = "fr";
                        if (!StringsKt.equals(storedLanguage, "fr", false)) {
                            if (!StringsKt.equals(storedLanguage, "us", false)) {
                                language = "it";
                                if (StringsKt.equals(storedLanguage, "it", false)) {
                                    setLocale(context, language);
                                    return;
                                }
                                language = "hi";
                                if (StringsKt.equals(storedLanguage, "hi", false)) {
                                    setLocale(context, language);
                                    return;
                                }
                                language = "ur";
                                if (StringsKt.equals(storedLanguage, "ur", false)) {
                                    setLocale(context, language);
                                    return;
                                }
                                language = "pt";
                                if (StringsKt.equals(storedLanguage, "pt", false)) {
                                    setLocale(context, language);
                                    return;
                                }
                                language = "tr";
                                if (StringsKt.equals(storedLanguage, "tr", false)) {
                                    setLocale(context, language);
                                    return;
                                }
                                language = "ru";
                                if (StringsKt.equals(storedLanguage, "ru", false)) {
                                    setLocale(context, language);
                                    return;
                                }
                            }
                            language = "en";
                        }
                    }
                }
            }
            setLocale(context, language);
        }

        /**
         * Builds a Locale from the language code alone, so no country is set; lowercasing with
         * Locale.ROOT keeps the result independent of the device locale.
         */
        public static void setLocale(Context context, String language) {
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            String lowerCase = language.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            configuration.setLocale(new Locale(lowerCase));
            // Changes the given context's Resources in place, so resources loaded through it
            // afterwards use the new locale.
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }
}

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
     * Cached from the first context passed in and reused afterwards.
     */
    public static SharedPreferences prefs;

    public static final class LanguageSetter {
        public static void applyLanguage(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String str = null;
            if (prefs == null) {
                prefs = context.getSharedPreferences("CallNameAnnouncer", 0);
            }
            SharedPreferences sharedPreferences = prefs;
            if (sharedPreferences != null) {
                // "us" is returned when no language has been stored.
                str = sharedPreferences.getString("speakingLocale", "us");
            }
            Log.d("languageTesting", "lang : " + str);
            // str2 is preset before each check and reaches setLocale holding the code just tested.
            // If the "us" check passes, or no check from "it" to "ru" returns early, str2 becomes
            // "en".
            String str2 = "ja";
            if (!StringsKt.equals(str, "ja", false)) {
                str2 = "zh";
                if (!StringsKt.equals(str, "zh", false)) {
                    str2 = "de";
                    if (!StringsKt.equals(str, "de", false)) {
                        str2 = "fr";
                        if (!StringsKt.equals(str, "fr", false)) {
                            if (!StringsKt.equals(str, "us", false)) {
                                str2 = "it";
                                if (StringsKt.equals(str, "it", false)) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "hi";
                                if (StringsKt.equals(str, "hi", false)) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "ur";
                                if (StringsKt.equals(str, "ur", false)) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "pt";
                                if (StringsKt.equals(str, "pt", false)) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "tr";
                                if (StringsKt.equals(str, "tr", false)) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "ru";
                                if (StringsKt.equals(str, "ru", false)) {
                                    setLocale(context, str2);
                                    return;
                                }
                            }
                            str2 = "en";
                        }
                    }
                }
            }
            setLocale(context, str2);
        }

        /**
         * Sets only the language, with no country, changing the configuration of the context's
         * Resources in place.
         */
        public static void setLocale(Context context, String language) {
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            // Locale.ROOT keeps lowercasing independent of the device locale: "IT" becomes "it",
            // not the dotless "ıt" a Turkish locale would give.
            String lowerCase = language.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            configuration.setLocale(new Locale(lowerCase));
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }
}

package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import ec.e_2;
import java.util.Locale;
import yb.Intrinsics;

public final class LocaleManager {
    /**
     * Cached from the first context passed in and reused afterwards.
     */
    public static SharedPreferences prefs;

    public static final class LanguageSetter {
        public static void applyLanguage(Context context) {
            Intrinsics.e(context, "context");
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
            if (!e_2.s(str, "ja")) {
                str2 = "zh";
                if (!e_2.s(str, "zh")) {
                    str2 = "de";
                    if (!e_2.s(str, "de")) {
                        str2 = "fr";
                        if (!e_2.s(str, "fr")) {
                            if (!e_2.s(str, "us")) {
                                str2 = "it";
                                if (e_2.s(str, "it")) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "hi";
                                if (e_2.s(str, "hi")) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "ur";
                                if (e_2.s(str, "ur")) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "pt";
                                if (e_2.s(str, "pt")) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "tr";
                                if (e_2.s(str, "tr")) {
                                    setLocale(context, str2);
                                    return;
                                }
                                str2 = "ru";
                                if (e_2.s(str, "ru")) {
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
            Intrinsics.d(locale, "ROOT");
            // Locale.ROOT keeps lowercasing independent of the device locale: "IT" becomes "it",
            // not the dotless "ıt" a Turkish locale would give.
            String lowerCase = language.toLowerCase(locale);
            Intrinsics.d(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            configuration.setLocale(new Locale(lowerCase));
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }
}

/*
 * Lazy holder for the app's SharedPreferences file, named after the app_name string resource.
 * getInstance or the constructor must run before the static accessors, which read the static prefs
 * field directly and throw NullPointerException while it is null.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

public final class PrefsManager {
    public static PrefsManager instance;
    public static SharedPreferences prefs;

    public PrefsManager(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        }
    }

    public static PrefsManager getInstance(Context context) {
        // Also recreated when prefs is null, so a cleared prefs field is reopened.
        if (instance == null || prefs == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public static void setUserActionCounter(int i) {
        prefs.edit().putInt("userActionCounter", i).apply();
    }

    public static boolean isPremiumPurchased() {
        return prefs.getBoolean("premiumPurchase", false);
    }

    public static boolean isLifetimePurchased() {
        return prefs.getBoolean("getAppPurchasedLifetime", false);
    }
}

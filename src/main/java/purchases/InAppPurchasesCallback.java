/*
 * Turns the splash screen's one-time purchase query result into one boolean written to the app's
 * shared preferences.
 */
package purchases;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

import java.util.List;

import app.di.PrefsManager;

/**
 * Splash: answer of the "inapp" purchases query. Stores "getAppPurchasedLifetime" as the store
 * reports it (true only for a purchased, not pending, one-time product); a failed query changes
 * nothing.
 */
public final class InAppPurchasesCallback implements PurchasesResponseListener {
    public final ActivitySplashDortavo activity;

    public InAppPurchasesCallback(ActivitySplashDortavo activity) {
        this.activity = activity;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        boolean owned = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Any purchased entry makes owned true, and later entries cannot undo it.
                // [PENDING, PURCHASED] stores true, while [PENDING] or an empty or null list
                // stores false.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    owned = true;
                }
            }
        }
        // getInstance is called for the activity before the static prefs field is used; its return
        // value is not needed here.
        PrefsManager.getInstance(this.activity);
        // apply writes in the background, so the value is readable at once in memory but may not
        // be on disk yet.
        PrefsManager.prefs.edit().putBoolean("getAppPurchasedLifetime", owned).apply();
    }
}

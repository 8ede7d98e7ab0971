/*
 * Turns a subscription purchase query into one stored flag. The listener method passes its splash
 * activity as the context to the static storeSubscription, which the paywall's listener calls as
 * well.
 */
package tasks;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

import java.util.List;

import app.di.PrefsManager;

/**
 * Splash: answer of the "subs" purchases query. Stores "premiumPurchase" as the store reports it
 * (true only for a purchased, not pending, subscription); a failed query changes nothing.
 */
public final class RoleSettingsTask implements PurchasesResponseListener {
    public final ActivitySplashDortavo activity;

    public RoleSettingsTask(ActivitySplashDortavo activity) {
        this.activity = activity;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        storeSubscription(this.activity, billingResult, purchases);
    }

    /** Also the paywall's answer (permissions.PermissionSettingsTask). */
    public static void storeSubscription(Context context, BillingResult billingResult, List<Purchase> purchases) {
        // 0 is the billing library's OK; on any other code the flag keeps whatever value it had
        // before, true or false.
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        boolean subscribed = false;
        // A null list stores false, just as an empty one does.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // One purchased entry is enough, and later entries can't undo it; example: PENDING
                // then PURCHASED stores true.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    subscribed = true;
                }
            }
        }
        // Called for its effect, because the static prefs field is read on the next line.
        PrefsManager.getInstance(context);
        PrefsManager.prefs.edit().putBoolean("premiumPurchase", subscribed).apply();
    }
}

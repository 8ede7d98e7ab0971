/*
 * Binds the paywall activity as the context and forwards the subscription query result unchanged.
 * All checking and storing happens in RoleSettingsTask.storeSubscription.
 */
package permissions;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

import java.util.List;

import tasks.RoleSettingsTask;

/**
 * Paywall (onResume): answer of the "subs" purchases query. Stores "premiumPurchase" as the store
 * reports it (true only for a purchased, not pending, subscription); a failed query changes
 * nothing.
 */
public final class PermissionSettingsTask implements PurchasesResponseListener {
    public final ActivityPurchaseDortavo activity;

    public PermissionSettingsTask(ActivityPurchaseDortavo activity) {
        this.activity = activity;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // Purchases may arrive null or empty; they are passed on as they are, so storeSubscription
        // decides what those mean.
        RoleSettingsTask.storeSubscription(this.activity, billingResult, purchases);
    }
}

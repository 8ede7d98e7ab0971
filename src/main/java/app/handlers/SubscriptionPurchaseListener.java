/*
 * Once the billing client connects with response code 0 (OK), queries the user's subscription
 * purchases. The result goes to a RoleSettingsTask built for the splash activity. Failed setups
 * and service disconnects do nothing: no query runs and no reconnect is tried.
 */
package app.handlers;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

import kotlin.jvm.internal.Intrinsics;
import tasks.RoleSettingsTask;

public final class SubscriptionPurchaseListener implements BillingClientStateListener {
    public final BillingClient billingClient;
    public final ActivitySplashDortavo activity;

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.getResponseCode() == 0) {
            QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
            // "subs" limits the query to subscriptions; InAppPurchaseListener makes the same query
            // for "inapp".
            builder.setProductType("subs");
            QueryPurchasesParams params = builder.build();
            RoleSettingsTask roleSettingsTask = new RoleSettingsTask(activity);
            // This returns at once, and RoleSettingsTask gets the result when the query finishes.
            this.billingClient.queryPurchasesAsync(params, roleSettingsTask);
        }
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingServiceDisconnected() {
    }

    public SubscriptionPurchaseListener(BillingClient client, ActivitySplashDortavo activitySplashDortavo) {
        this.billingClient = client;
        this.activity = activitySplashDortavo;
    }
}

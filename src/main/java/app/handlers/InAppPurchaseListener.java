package app.handlers;

import com.android.billingclient.api.BillingResult;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

import e3.b_2;
import e3.c_2;
import e3.d_2;
import e3.k_2;
import purchases.InAppPurchasesCallback;

/**
 * Once the billing setup callback reports code 0, queries "inapp" purchases and passes the results
 * to InAppPurchasesCallback.
 */
public final class InAppPurchaseListener implements d_2 {
    public final b_2 billingClient;
    public final ActivitySplashDortavo activity;

    @Override // e3.d_2
    public final void a(BillingResult billingResult) {
        yb.f.e(billingResult, "billingResult");
        // Any other result code does nothing, with no retry here.
        if (billingResult.a == 0) {
            k_2.a_2 builder = new k_2.a_2();
            builder.a = "inapp";
            k_2 params = builder.a();
            InAppPurchasesCallback listener = new InAppPurchasesCallback(activity);
            this.billingClient.a(params, listener);
        }
    }

    @Override // e3.d_2
    public final void b() {
    }

    public InAppPurchaseListener(c_2 client, ActivitySplashDortavo activitySplashDortavo) {
        this.billingClient = client;
        this.activity = activitySplashDortavo;
    }
}

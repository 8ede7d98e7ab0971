package app.handlers;

import android.util.Log;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

/**
 * Handles the Google Play Billing service connection lifecycle.
 * <p>Manages:
 * <li>Product details querying for subscriptions and in-app purchases once setup succeeds</li>
 * <li>Reconnection on service disconnect</li>
 */
public final class BillingStateListener implements e3.d_2 {
    public final ActivityPurchaseDortavo activity;

    public BillingStateListener(ActivityPurchaseDortavo activityPurchaseDortavo) {
        this.activity = activityPurchaseDortavo;
    }

    @Override
    public final void a(com.android.billingclient.api.a_2 result) {
        // Only a result of 0 starts the queries; any other value returns without logging.
        if (result.a == 0) {
            ActivityPurchaseDortavo purchaseActivity = this.activity;
            // Read once so both catch blocks and the final log use the same tag.
            String tag = purchaseActivity.logTag;
            // Separate try blocks: a failure while querying subscriptions still lets the in-app
            // query run.
            try {
                e3.j_2.b_2.a_2 monthlyBuilder = new e3.j_2.b_2.a_2();
                monthlyBuilder.a = "announcer_subs_monthly";
                monthlyBuilder.b = "subs";
                e3.j_2.b_2 monthlyProduct = monthlyBuilder.a();
                e3.j_2.b_2.a_2 yearlyBuilder = new e3.j_2.b_2.a_2();
                yearlyBuilder.a = "announcer_subs_yearly";
                yearlyBuilder.b = "subs";
                // Both subscription ids go in one request.
                ea.d_2 productList = ea.c_2.m(monthlyProduct, yearlyBuilder.a());
                e3.j_2.a_2 paramsBuilder = new e3.j_2.a_2();
                paramsBuilder.a(productList);
                // Thrown inside the try, so it ends only this query and is logged.
                if (paramsBuilder.a == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                e3.j_2 params = new e3.j_2(paramsBuilder);
                e3.c_2 billingClient = purchaseActivity.billingClient;
                billingClient.f(params, new p1.p(purchaseActivity));
            } catch (Exception e) {
                Log.d(tag, "Exception : " + e.getMessage());
            }
            try {
                e3.j_2.b_2.a_2 premiumBuilder = new e3.j_2.b_2.a_2();
                premiumBuilder.a = "announcer_premium_purchase_id";
                // "inapp" marks a one-time product, queried separately from the "subs" pair.
                premiumBuilder.b = "inapp";
                ea.d_2 productList2 = ea.c_2.m(premiumBuilder.a());
                e3.j_2.a_2 paramsBuilder2 = new e3.j_2.a_2();
                paramsBuilder2.a(productList2);
                if (paramsBuilder2.a == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                e3.j_2 params2 = new e3.j_2(paramsBuilder2);
                e3.c_2 billingClient2 = purchaseActivity.billingClient;
                billingClient2.f(params2, new s0.d_2(2, purchaseActivity));
            } catch (Exception e2) {
                Log.d(tag, "Exception : " + e2.getMessage());
            }
            Log.d(tag, "onBillingSetupFinished");
        }
    }

    @Override
    public final void b() {
        ActivityPurchaseDortavo purchaseActivity = this.activity;
        e3.c_2 billingClient = purchaseActivity.billingClient;
        // A fresh listener for the same activity, so a later 0 result in a() reruns both product
        // queries.
        billingClient.g(new BillingStateListener(purchaseActivity));
        Log.d(purchaseActivity.logTag, "onBillingServiceDisconnected");
    }
}

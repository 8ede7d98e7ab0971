/*
 * Connects the purchase screen to Google Play Billing. Once the billing client reports a
 * successful setup, it requests details for two subscription products and one one-time product,
 * and each query hands its asynchronous result to a callback built around the same activity. The
 * activity supplies the billing client and the log tag, and the listener keeps only a reference to
 * it. When the service disconnects, the listener restarts the connection with a fresh listener for
 * the same activity, so each successful reconnect runs both product queries again.
 */
package app.handlers;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

import java.util.Arrays;
import java.util.List;

/**
 * Handles the Google Play Billing service connection lifecycle.
 * <p>Manages:
 * <li>Product details querying for subscriptions and in-app purchases once setup succeeds</li>
 * <li>Reconnection on service disconnect</li>
 */
public final class BillingStateListener implements BillingClientStateListener {
    /**
     * Supplies billingClient and tag for every call; it is final, so a listener always serves the
     * activity it was built with.
     */
    public final ActivityPurchaseDortavo activity;

    public BillingStateListener(ActivityPurchaseDortavo activityPurchaseDortavo) {
        this.activity = activityPurchaseDortavo;
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingSetupFinished(BillingResult result) {
        // Response code 0 is BillingResponseCode.OK; any other code skips both queries and logs
        // nothing.
        if (result.getResponseCode() == 0) {
            ActivityPurchaseDortavo purchaseActivity = this.activity;
            String tag = purchaseActivity.tag;
            // Each query sits in its own try block, so an exception while building or sending the
            // subscription query still lets the one-time product query run.
            try {
                QueryProductDetailsParams.Product.Builder monthlyBuilder = QueryProductDetailsParams.Product.newBuilder();
                monthlyBuilder.setProductId("announcer_subs_monthly");
                // "subs" and "inapp" are the string values of BillingClient.ProductType.SUBS and
                // INAPP.
                monthlyBuilder.setProductType("subs");
                QueryProductDetailsParams.Product monthlyProduct = monthlyBuilder.build();
                QueryProductDetailsParams.Product.Builder yearlyBuilder = QueryProductDetailsParams.Product.newBuilder();
                yearlyBuilder.setProductId("announcer_subs_yearly");
                yearlyBuilder.setProductType("subs");
                // Both subscription products go into one request, so their details come back
                // together in a single callback rather than two.
                List<QueryProductDetailsParams.Product> productList = Arrays.asList(monthlyProduct, yearlyBuilder.build());
                QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
                paramsBuilder.setProductList(productList);
                QueryProductDetailsParams params = paramsBuilder.build();
                BillingClient billingClient = purchaseActivity.billingClient;
                billingClient.queryProductDetailsAsync(params, new p1.SubscriptionDetailsListener(purchaseActivity));
            } catch (Exception e) {
                Log.d(tag, "Exception : " + e.getMessage());
            }
            try {
                QueryProductDetailsParams.Product.Builder premiumBuilder = QueryProductDetailsParams.Product.newBuilder();
                premiumBuilder.setProductId("announcer_premium_purchase_id");
                premiumBuilder.setProductType("inapp");
                List<QueryProductDetailsParams.Product> productList2 = Arrays.asList(premiumBuilder.build());
                QueryProductDetailsParams.Builder paramsBuilder2 = QueryProductDetailsParams.newBuilder();
                paramsBuilder2.setProductList(productList2);
                QueryProductDetailsParams params2 = paramsBuilder2.build();
                BillingClient billingClient2 = purchaseActivity.billingClient;
                billingClient2.queryProductDetailsAsync(params2, new s0.LifetimeDetailsOrBlockListCallback(2, purchaseActivity));
            } catch (Exception e2) {
                Log.d(tag, "Exception : " + e2.getMessage());
            }
            Log.d(tag, "onBillingSetupFinished");
        }
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingServiceDisconnected() {
        ActivityPurchaseDortavo purchaseActivity = this.activity;
        BillingClient billingClient = purchaseActivity.billingClient;
        // Reconnection starts at once with no delay; if the service drops again, this method runs
        // again and reconnects again.
        billingClient.startConnection(new BillingStateListener(purchaseActivity));
        Log.d(purchaseActivity.tag, "onBillingServiceDisconnected");
    }
}

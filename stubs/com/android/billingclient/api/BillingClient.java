// Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingClient (not served here).
// Plain behaviour: the connection succeeds at once; product details come from products.properties
// beside this class (on the class path); the store owns no purchase, so queries report none and a
// purchase flow ends USER_CANCELED through the PurchasesUpdatedListener. Only a test's own call to
// recordPurchaseForTest makes the store own a product: from then on queries report it and a flow
// for that product ends OK with it. Listeners are called back at once, on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /**
     * The library's CONNECTING state (1) is missing in this stub, because startConnection moves
     * from DISCONNECTED straight to CONNECTED.
     */
    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;

        private ConnectionState() {
        }
    }

    /** Purchases a test recorded, by product id (JSON as the store would send it). */
    private static final Map<String, JSONObject> RECORDED = new LinkedHashMap<>();
    private static Properties catalogue;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int connectionState = ConnectionState.DISCONNECTED;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // ---- test hooks (not part of the real library) ----

    /**
     * Test hook: the store now owns productId (a product of the catalogue), unacknowledged.
     * Queries of its type report it and a purchase flow for it ends OK with it.
     */
    public static synchronized void recordPurchaseForTest(String productId) {
        Properties p = catalogue();
        String type = p.getProperty(productId + ".type");
        if (type == null) {
            throw new IllegalArgumentException("Not in products.properties: " + productId);
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.TEST-" + productId);
            json.put("productId", productId);
            json.put("productIds", new JSONArray().put(productId));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", "test-token-" + productId);
            json.put("quantity", 1);
            json.put("acknowledged", false);
            json.put("autoRenewing", "subs".equals(type));
            json.put("type", type);
            RECORDED.put(productId, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: forget every recorded purchase (call between tests; the state is static). */
    public static synchronized void clearPurchasesForTest() {
        RECORDED.clear();
    }

    // ---- the library's API ----

    public void startConnection(BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTED;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = details(product.getProductId(), product.getProductType());
            if (details != null) {
                found.add(details);
            }
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!isReady()) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> owned = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (JSONObject json : RECORDED.values()) {
                if (params.getProductType().equals(json.optString("type"))) {
                    owned.add(purchase(json));
                }
            }
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned);
    }

    /**
     * The activity is never used and no purchase screen opens. The Play Billing Library instead
     * shows Play's purchase dialog over that activity and reports the outcome only after the user
     * acts.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            BillingResult r = disconnected();
            notifyPurchases(r, null);
            return r;
        }
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        JSONObject json;
        synchronized (BillingClient.class) {
            json = RECORDED.get(productId);
        }
        if (json != null) {
            notifyPurchases(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase(json)));
        } else {
            notifyPurchases(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            listener.onAcknowledgePurchaseResponse(disconnected());
            return;
        }
        synchronized (BillingClient.class) {
            for (JSONObject json : RECORDED.values()) {
                if (params.getPurchaseToken().equals(json.optString("purchaseToken"))) {
                    try {
                        json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
                    return;
                }
            }
        }
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned."));
    }

    // ---- internals of the stand-in ----

    private void notifyPurchases(BillingResult r, List<Purchase> purchases) {
        if (purchasesUpdatedListener != null) {
            purchasesUpdatedListener.onPurchasesUpdated(r, purchases);
        }
    }

    private Purchase purchase(JSONObject json) {
        try {
            JSONObject copy = new JSONObject(json.toString());
            copy.put("packageName", context.getPackageName());
            return new Purchase(copy.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
    }

    private static synchronized Properties catalogue() {
        if (catalogue == null) {
            Properties p = new Properties();
            try (InputStream in = BillingClient.class.getResourceAsStream("products.properties")) {
                if (in == null) {
                    throw new IllegalStateException("com/android/billingclient/api/products.properties is not on the class path");
                }
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            catalogue = p;
        }
        return catalogue;
    }

    private static ProductDetails details(String productId, String productType) {
        Properties p = catalogue();
        if (!productType.equals(p.getProperty(productId + ".type"))) {
            return null;
        }
        String price = p.getProperty(productId + ".formattedPrice");
        long micros = Long.parseLong(p.getProperty(productId + ".micros"));
        String token = p.getProperty(productId + ".offerToken");
        ProductDetails.OneTimePurchaseOfferDetails oneTime = null;
        List<ProductDetails.SubscriptionOfferDetails> offers = null;
        // Every subscription gets exactly one offer with one pricing phase built from the
        // catalogue, whereas the library can return several base plans and offers, each with
        // several phases.
        if ("subs".equals(productType)) {
            ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(price, micros);
            offers = new ArrayList<>();
            offers.add(new ProductDetails.SubscriptionOfferDetails(token,
                    new ProductDetails.PricingPhases(Collections.singletonList(phase))));
        } else {
            oneTime = new ProductDetails.OneTimePurchaseOfferDetails(price, micros, token);
        }
        return new ProductDetails(productId, productType, oneTime, offers);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This only returns the builder. In the Play Billing Library, build rejects a client whose
         * builder never enabled pending purchases, a check that this stub's build lacks.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new BillingClient(context, listener);
        }
    }
}

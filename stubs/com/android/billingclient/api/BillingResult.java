// Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingResult (not served here).
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    /**
     * The debug message is dropped here, unlike the library's BillingResult, which keeps it for
     * getDebugMessage.
     */
    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int responseCode;
        private String debugMessage = "";

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            this.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode, debugMessage);
        }
    }
}

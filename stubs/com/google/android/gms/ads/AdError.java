// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdError (not served here).
package com.google.android.gms.ads;

public class AdError {
    /**
     * The code, message and domain are dropped here, unlike the SDK, which returns them from
     * getCode, getMessage and getDomain.
     */
    public AdError(int code, String message, String domain) {
    }
}

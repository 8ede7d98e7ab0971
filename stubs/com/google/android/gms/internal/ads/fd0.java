// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.fd0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** An ad request: the transaction and the ad's configuration. */
public final class fd0 {
    public fd0(zh1 transaction, th1 config, Object extras) {
    }
}

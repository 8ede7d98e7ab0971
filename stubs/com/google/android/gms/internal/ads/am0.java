// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.am0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** Told when an ad has loaded. */
public interface am0 {
    void w();
}

// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.jn (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** Feature flags read through client.AdConfig. */
public final class jn {
    public static final Object Q6 = new Object();
}

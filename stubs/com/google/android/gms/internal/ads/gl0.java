// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.gl0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** Told of the request's transaction and the network signals. */
public interface gl0 {
    void J(zh1 info);

    void V(g20 signals);
}

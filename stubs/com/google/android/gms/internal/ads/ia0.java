// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.ia0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** The ad's web view. */
public interface ia0 {
    void N0(Object config);
}

// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.nk0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** Told when an ad failed. */
public interface nk0 {
    void U(events.ActionEvent event);
}

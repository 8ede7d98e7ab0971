// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.vl1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** Tracks a request. */
public final class vl1 {
}

// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.yz (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** The outcome of an ad request. */
public final class yz {
}

// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.vh1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A server transaction's ad format data. */
public final class vh1 {
}

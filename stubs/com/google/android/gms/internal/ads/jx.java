// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.jx (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A result handed to o00.g. */
public final class jx {
}

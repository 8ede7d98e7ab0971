// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.uy0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** Owner of preloaded ad responses. */
public final class uy0 {
}

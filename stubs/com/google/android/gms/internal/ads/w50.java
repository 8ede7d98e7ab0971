// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.w50 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** An ad burst setting. */
public final class w50 {
}

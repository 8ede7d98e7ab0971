// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.nb2 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A message or its builder. */
public interface nb2 {
}

// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.il (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A nested message. */
public final class il {
}

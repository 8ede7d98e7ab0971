// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.jl (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** The checker of an enum field's values. */
public final class jl {
    public static final jl a = new jl();
}

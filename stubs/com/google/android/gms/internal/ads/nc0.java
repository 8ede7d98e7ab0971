// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.nc0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A banner ad component. */
public final class nc0 {
    public final Lazy s0 = new Lazy(new vu0());
    public final dn0 listeners = new dn0();

    public final dn0 j() {
        return listeners;
    }

    public static final class Lazy {
        public final Object value;

        public Lazy(Object value) {
            this.value = value;
        }

        public final Object b() {
            return value;
        }
    }
}

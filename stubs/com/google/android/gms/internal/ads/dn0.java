// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.dn0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** Listeners of an ad, each with its executor. */
public final class dn0 {
    public final java.util.List<Object> listeners = new java.util.ArrayList<>();

    public final void c0(Object listener, Executor executor) {
        listeners.add(listener);
    }
}

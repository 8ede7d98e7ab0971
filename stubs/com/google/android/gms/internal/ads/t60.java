// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.t60 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** A done future whose d(listener, executor) runs the listener on the executor. */
public class t60<V> extends jx1<V> {
    public t60(V value) {
        super(value);
    }

    public final void d(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}

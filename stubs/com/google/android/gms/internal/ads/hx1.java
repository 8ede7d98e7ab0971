// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.hx1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.function.Function;

/** Futures: x gives a done one, z one with the function applied to the input's value. */
public final class hx1 {
    public static <V> jx1<V> x(V value) {
        return new jx1<>(value);
    }

    /** The stand-in futures are done from the start, so the function runs at once. */
    public static jx1<Object> z(ListenableFuture<?> input, Function<Object, Object> function, Executor executor) {
        try {
            return new jx1<>(function.apply(input.get()));
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

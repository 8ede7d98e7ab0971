// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.w01 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.function.Function;

/** Maps a loaded future's value to the host it holds. */
public final class w01 implements Function<Object, Object> {
    public final Object host;

    public w01(int kind, Object host) {
        this.host = host;
    }

    @Override
    public final Object apply(Object input) {
        return host;
    }
}

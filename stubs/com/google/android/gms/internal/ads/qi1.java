// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.qi1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayDeque;

/** The preload queue; callers lock on it before touching a. */
public final class qi1 {
    public final ArrayDeque<ListenableFuture<?>> a = new ArrayDeque<>();
}

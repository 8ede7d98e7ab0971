// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.vw1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

/** An async step: d turns its input into a future. */
public interface vw1 {
    ListenableFuture d(Object input) throws Exception;
}

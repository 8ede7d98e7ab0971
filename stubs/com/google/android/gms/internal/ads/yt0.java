// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.yt0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;

/** An engine that runs the named function with the given arguments. */
public interface yt0 {
    ListenableFuture<?> a(String function, JSONObject arguments);
}

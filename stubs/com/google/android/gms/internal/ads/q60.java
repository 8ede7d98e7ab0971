// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.q60 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class q60 {
    /** Runs each task at once on the calling thread. */
    public static final Executor f = Runnable::run;
}

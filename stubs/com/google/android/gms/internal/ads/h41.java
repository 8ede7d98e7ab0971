// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.h41 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import android.content.Context;

import client.AdSizeInfo;

import java.util.concurrent.Executor;
import java.util.function.Function;

/** The banner renderer's parts. */
public final class h41 {
    public Components a;
    public Context b;
    public Views c;
    public Executor e;
    public Function<th1, Object> f;

    public interface Components {
        nc0 a(fd0 request, qg0 views);
    }

    public interface Views {
        ia0 a(AdSizeInfo size, th1 config, vh1 format) throws fa0;
    }
}

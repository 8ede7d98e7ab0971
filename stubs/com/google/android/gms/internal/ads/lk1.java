// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.lk1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

/** Event metadata: named values that go with a reported event. */
public final class lk1 {
    public final Map<String, String> a = new HashMap<>();

    public final void a(String key, String value) {
        a.put(key, value);
    }

    /** Takes the transaction's data; the stand-in transaction carries none. */
    public final void f(zh1 info, w50 burst) {
    }
}

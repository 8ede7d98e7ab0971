// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.u82 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class u82 {
    /** Adds every item to the list; a null item is refused. */
    public static void e(Iterable<?> items, List list) {
        for (Object item : items) {
            if (item == null) {
                throw new NullPointerException();
            }
            list.add(item);
        }
    }
}

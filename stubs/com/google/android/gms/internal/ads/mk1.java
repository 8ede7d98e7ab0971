// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.mk1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Uploads event metadata; here it keeps a copy of each upload. */
public final class mk1 {
    public final List<Map<String, String>> uploaded = new ArrayList<>();

    public final void a(lk1 metadata) {
        uploaded.add(new HashMap<>(metadata.a));
    }
}

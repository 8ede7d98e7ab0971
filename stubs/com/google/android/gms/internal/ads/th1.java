// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.th1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import client.AdSizeInfo;

import java.util.ArrayList;
import java.util.List;

/** An ad's configuration from the ad response. */
public final class th1 {
    public AdSizeInfo u;
    public Object W;
    public boolean g0;
    public boolean M;
    public List<Object> p = new ArrayList<>();
    public final Overlay s = new Overlay();

    public static final class Overlay {
        public String a;
        public String b;
    }
}

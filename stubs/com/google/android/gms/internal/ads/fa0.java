// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.fa0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

public class fa0 extends Exception {
    public fa0(String message) {
        super(message);
    }
}

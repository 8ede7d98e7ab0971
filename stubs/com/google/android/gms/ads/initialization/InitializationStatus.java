// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus (not served here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
    /**
     * The SDK's status maps each adapter to its state through getAdapterStatusMap, which this
     * empty status lacks.
     */
    InitializationStatus EMPTY = new InitializationStatus() {
    };
}

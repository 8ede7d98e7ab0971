// Stand-in for the UMP consent SDK's com.google.android.ump.ConsentForm (not served here).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form was dismissed normally (or none was needed). */
        void onConsentFormDismissed(FormError formError);
    }
}

// Stand-in for the UMP consent SDK's com.google.android.ump.UserMessagingPlatform (not served here).
// Plain behaviour: consent is not required, so no form is ever shown and ads may be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    /**
     * One shared instance serves every context, and it never reports a failure; in the UMP SDK the
     * answers depend on the stored consent status and on how the update went.
     */
    private static final ConsentInformation INFO = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // The success listener runs at once on the calling thread, with no network request,
            // unlike the UMP SDK, which fetches the consent status and reports later; onFailure is
            // never called here.
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public boolean canRequestAds() {
            // Always true, even before any update, whereas the UMP SDK answers from the consent
            // the user has given.
            return true;
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return INFO;
    }

    /** No form is required: the listener is called at once with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        // No form is loaded or shown even where consent would be required, unlike the UMP SDK,
        // which shows the form first when one is needed.
        listener.onConsentFormDismissed(null);
    }
}

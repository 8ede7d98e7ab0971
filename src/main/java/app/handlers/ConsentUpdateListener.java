/*
 * Handles the closing of a consent form on the splash activity. It logs the form error's code and
 * message, then reads the activity's consent information. If that allows ad requests, it posts
 * ShowNextButtonRunnable to the UI thread and starts the ad flow. The activity's
 * consentInformation must be set by the time the form closes, or the handler throws.
 */
package app.handlers;

import android.util.Log;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

import java.util.Arrays;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentUpdateListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ActivitySplashDortavo activity;

    public ConsentUpdateListener(ActivitySplashDortavo activitySplashDortavo) {
        this.activity = activitySplashDortavo;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError error) {
        ActivitySplashDortavo activitySplashDortavo = this.activity;
        Intrinsics.checkNotNullParameter(activitySplashDortavo, "this$0");
        // When error is null, both values format as null, giving the log line "null: null".
        String format = String.format("%s: %s", Arrays.copyOf(new Object[]{error != null ? Integer.valueOf(error.getErrorCode()) : null, error != null ? error.getMessage() : null}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        Log.d("consentTest", format);
        // This is read from the activity when the form closes, not captured when the listener is
        // built.
        ConsentInformation consentInformation = activitySplashDortavo.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        } else if (consentInformation.canRequestAds()) {
            activitySplashDortavo.runOnUiThread(new ShowNextButtonRunnable(activitySplashDortavo));
            activitySplashDortavo.startAdFlow();
        }
    }
}

/*
 * Runs one of two unrelated tasks chosen by kind. For the splash it requests a consent information
 * update, shows the form if one is required, and routes every outcome to ConsentUpdateListener.
 * For the flashlight it clicks the flash button again if the torch is still off. Each branch casts
 * host to its own activity, so a mismatched kind and host throws ClassCastException.
 */
package androidx.emoji2.text;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.handlers.ConsentUpdateListener;

/**
 * The app's runnable shared by several screens; the kind picks the branch and the host must be
 * the activity that branch casts to.
 * <ul>
 * <li>2 - splash nextScreenTask: asks for the consent status; once known, the consent form is
 * shown if one is required and ConsentUpdateListener goes on to the ad flow
 * <li>3 - flashlight: taps the flash button again once the mode has been switched off, unless the
 * torch is already on
 * </ul>
 */
public final class ConsentOrTorchRunnable implements Runnable {
    public final int kind;
    public final Object host;

    public ConsentOrTorchRunnable(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                final ActivitySplashDortavo splash = (ActivitySplashDortavo) this.host;
                ConsentInformation consentInformation = splash.consentInformation;
                // A splash with no consent information, or one already finishing, skips the
                // request. No form or ad flow then starts from a screen that is going away.
                if (consentInformation == null || splash.isFinishing()) {
                    return;
                }
                // This request declares that the user is not under the age of consent.
                ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
                // A failed update is handled like a dismissed form: logged, and the ad flow still
                // starts when ads may be requested.
                consentInformation.requestConsentInfoUpdate(splash, params,
                        () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(splash, new ConsentUpdateListener(splash)),
                        formError -> new ConsentUpdateListener(splash).onConsentFormDismissed(formError));
                return;
            }
            case 3: {
                ActivityFlashlightDortavo activityFlashlightDortavo = (ActivityFlashlightDortavo) this.host;
                // The torch click is ignored while the camera controller still runs; by now it
                // has stopped, so the tap goes through. A torch that the first tap already turned
                // on is left on.
                if (!activityFlashlightDortavo.isFlashlightOn) {
                    // callOnClick runs the button's click listener directly, without a touch event
                    // or click sound.
                    activityFlashlightDortavo.binding.flashButton.callOnClick();
                }
                return;
            }
            default:
                throw new IllegalArgumentException("ConsentOrTorchRunnable: unknown kind " + this.kind);
        }
    }
}

package app.handlers;

import android.util.Log;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

import java.util.Arrays;

import s8.c1_2;

/**
 * Splash-screen callback; it logs the error and may then continue to the ad flow.
 */
public final class ConsentUpdateListener implements da.b_2 {
    public final ActivitySplashDortavo activity;

    public ConsentUpdateListener(ActivitySplashDortavo activitySplashDortavo) {
        this.activity = activitySplashDortavo;
    }

    @Override // da.b_2
    public final void a(da.f error) {
        int i = ActivitySplashDortavo.DEFAULT_INDEX;
        ActivitySplashDortavo activitySplashDortavo = this.activity;
        yb.f.e(activitySplashDortavo, "this$0");
        // Logs "code: message". With a null error both parts print as "null", and the method still
        // goes on.
        String format = String.format("%s: %s", Arrays.copyOf(new Object[]{error != null ? Integer.valueOf(error.a) : null, error != null ? error.b : null}, 2));
        yb.f.d(format, "format(format, *args)");
        Log.d("consentTest", format);
        c1_2 consentInformation = activitySplashDortavo.consentInformation;
        if (consentInformation == null) {
            yb.f.g("consentInformation");
            throw null;
        } else if (consentInformation.a()) {
            activitySplashDortavo.runOnUiThread(new ShowNextButtonRunnable(activitySplashDortavo));
            activitySplashDortavo.startAdFlow();
        }
    }
}

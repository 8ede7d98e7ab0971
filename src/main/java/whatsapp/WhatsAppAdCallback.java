/*
 * The home screen's interstitial calls onResult when it is done, and this callback then opens the
 * text announcer screen from home.
 */
package whatsapp;

import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;

/**
 * Home's WhatsApp tile, after the interstitial: opens ActivityWhatsAppAnnouncerDortavo.
 */
public final class WhatsAppAdCallback implements InterstitialAdManager.ResultCallback {
    public final MainActivity activity;

    public WhatsAppAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean adShown) {
        MainActivity mainActivity = this.activity;
        // A shown ad resets the user action counter; the screen opens either way.
        if (adShown && PrefsManager.getInstance(mainActivity) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        // Home is the starting context, so the new screen joins home's task without needing a
        // new-task flag.
        mainActivity.startActivity(new Intent(mainActivity, ActivityWhatsAppAnnouncerDortavo.class));
    }
}

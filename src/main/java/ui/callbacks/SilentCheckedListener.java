/*
 * Writes a switch's checked state to SharedPreferences according to the mode fixed at
 * construction. Mode 0 stores AnnouncewhileSilentMode on ActivityCallAnnouncerDortavo, and any
 * other mode stores AnnouncewhileVibrateModeWhats on ActivityWhatsAppAnnouncerDortavo.
 */
package ui.callbacks;

import android.widget.CompoundButton;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;

import androidx.appcompat.app.AppCompatActivity;

public final class SilentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity host;

    public SilentCheckedListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) host;
                // The write goes through apply, so it is visible in memory at once and reaches
                // disk asynchronously. A null preferences field throws here.
                activityCallAnnouncerDortavo.preferences.edit().putBoolean("AnnouncewhileSilentMode", isChecked).apply();
                return;
            default:
                ActivityWhatsAppAnnouncerDortavo activityWhatsAppAnnouncerDortavo = (ActivityWhatsAppAnnouncerDortavo) host;
                activityWhatsAppAnnouncerDortavo.preferences.edit().putBoolean("AnnouncewhileVibrateModeWhats", isChecked).apply();
        }
    }
}

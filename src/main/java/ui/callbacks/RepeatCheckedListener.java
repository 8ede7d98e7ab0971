/*
 * Stores a switch's checked state in the host activity's SharedPreferences, with key and activity
 * chosen by the mode fixed at construction. Mode 0 writes AnnounceRepeat on
 * ActivityCallAnnouncerDortavo, and any other mode writes AnnouncewhileSilentModeWhats on
 * ActivityWhatsAppAnnouncerDortavo.
 */
package ui.callbacks;

import android.widget.CompoundButton;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;

import androidx.appcompat.app.AppCompatActivity;

public final class RepeatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity host;

    public RepeatCheckedListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) host;
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. The preferences field must be non-null here, since nothing checks
                // it.
                activityCallAnnouncerDortavo.preferences.edit().putBoolean("AnnounceRepeat", isChecked).apply();
                return;
            default:
                ActivityWhatsAppAnnouncerDortavo activityWhatsAppAnnouncerDortavo = (ActivityWhatsAppAnnouncerDortavo) host;
                activityWhatsAppAnnouncerDortavo.preferences.edit().putBoolean("AnnouncewhileSilentModeWhats", isChecked).apply();
        }
    }
}

package ui.callbacks;

import android.widget.CompoundButton;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One checked-change listener shared by two screens. Each toggle is persisted at once as a boolean
 * preference.
 */
public final class RepeatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity host;

    public RepeatCheckedListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int mode = this.mode;
        AppCompatActivity host = this.host;

        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo it = (ActivityCallAnnouncerDortavo) host;
                // Stored under "AnnounceRepeat" on the call announcer screen.
                it.preferences.edit().putBoolean("AnnounceRepeat", z).apply();
                return;
            default:
                ActivityWhatsAppAnnouncerDortavo activityWhatsAppAnnouncerDortavo = (ActivityWhatsAppAnnouncerDortavo) host;
                // On the WhatsApp screen this switch is stored under
                // "AnnouncewhileSilentModeWhats".
                activityWhatsAppAnnouncerDortavo.preferences.edit().putBoolean("AnnouncewhileSilentModeWhats", z).apply();
        }
    }
}

package ui.callbacks;

import android.widget.CompoundButton;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;

import prefs.PrefsHelper;

/**
 * One checked-change listener shared by two screens. Each toggle is persisted at once as a boolean
 * preference.
 */
public final class SilentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final androidx.appcompat.app.c_2 host;

    public SilentCheckedListener(androidx.appcompat.app.c_2 host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int mode = this.mode;
        androidx.appcompat.app.c_2 host = this.host;

        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo it = (ActivityCallAnnouncerDortavo) host;
                // Stored under "AnnouncewhileSilentMode" on the call announcer screen.
                PrefsHelper.putBoolean(it.preferences, "AnnouncewhileSilentMode", z);
                return;
            default:
                ActivityWhatsAppAnnouncerDortavo activityWhatsAppAnnouncerDortavo = (ActivityWhatsAppAnnouncerDortavo) host;
                // On the WhatsApp screen this switch is stored under
                // "AnnouncewhileVibrateModeWhats".
                PrefsHelper.putBoolean(activityWhatsAppAnnouncerDortavo.preferences, "AnnouncewhileVibrateModeWhats", z);
        }
    }
}

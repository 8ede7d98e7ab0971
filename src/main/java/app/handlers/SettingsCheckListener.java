/*
 * Switch listener shared by three screens, where the action code picks which preference a toggle
 * writes. Action 0 stores the notification flag on the settings screen and, on Android 8.0 and
 * later, opens the system notification settings for this app. Action 1 stores whether call
 * announcing is on. Any other action stores the delayed SMS announcement flag. Actions 1 and above
 * write the checked state straight through.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * This picks both the branch and the cast of activity: 0 needs ActivitySettings, 1
     * ActivityCallAnnouncerDortavo, and anything else ActivitySMSAnnouncerDortavo. A mismatch
     * throws ClassCastException.
     */
    public final int action;
    public final AppCompatActivity activity;

    public SettingsCheckListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor editor;
        switch (this.action) {
            case 0:
                final ActivitySettings activitySettings = (ActivitySettings) this.activity;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                if (isChecked) {
                    editor = activitySettings.getSharedPref().edit().putBoolean("isNotificationEnabled", true);
                } else {
                    editor = activitySettings.getSharedPref().edit().putBoolean("isNotificationEnabled", false);
                }
                editor.apply();
                // The app notification settings screen exists from API 26 on, so older versions
                // only save the flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // NEW_TASK starts the system screen in its own task, and the package extra
                    // names this app so that screen shows its settings.
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("android.provider.extra.APP_PACKAGE", activitySettings.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", 1);
                    Intrinsics.checkNotNullExpressionValue(intent, "Intent(Settings.ACTION_A…ings.EXTRA_CHANNEL_ID, 1)");
                    // This opens on every toggle, whether the switch was turned on or off.
                    activitySettings.startActivity(intent);
                    return;
                }
                return;
            case 1:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activityCallAnnouncerDortavo, "this$0");
                // preferences is used without a null check, so it must already be set on the
                // activity.
                activityCallAnnouncerDortavo.preferences.edit().putBoolean("isEnableCallAnnouncer", isChecked).apply();
                return;
            default:
                ActivitySMSAnnouncerDortavo activitySMSAnnouncerDortavo = (ActivitySMSAnnouncerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activitySMSAnnouncerDortavo, "this$0");
                activitySMSAnnouncerDortavo.preferences.edit().putBoolean("AnnounceDelaySms", isChecked).apply();
                return;
        }
    }
}

/*
 * Reacts to a switch toggle by mode. Mode 0 saves AnnouncewhileVibrateMode for the call announcer.
 * Any other mode drives SMS announcing on ActivitySMSAnnouncerDortavo: it saves the sms flag and,
 * when enabled, starts NotificationBootstrap as a foreground service. When disabled, it clears the
 * dependent content switch and then calls the activity's onSmsAnnouncementDisabled.
 */
package ui.callbacks;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;

import announcer.NotificationBootstrap;

import app.di.PermissionUtils;

import androidx.appcompat.app.AppCompatActivity;

public final class SmsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity host;

    public SmsCheckedListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) host;
                activityCallAnnouncerDortavo.preferences.edit().putBoolean("AnnouncewhileVibrateMode", isChecked).apply();
                return;
            default:
                ActivitySMSAnnouncerDortavo activitySMSAnnouncerDortavo = (ActivitySMSAnnouncerDortavo) host;
                if (isChecked) {
                    Log.d("stopTest", "checked");
                    activitySMSAnnouncerDortavo.preferences.edit().putBoolean("sms", true).apply();
                    // The service is started only when it is not already running and the device is
                    // on API 26 or later, where startForegroundService exists. Below that,
                    // enabling only saves the flag.
                    if (!PermissionUtils.isServiceRunning(activitySMSAnnouncerDortavo, NotificationBootstrap.class) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activitySMSAnnouncerDortavo.startForegroundService(new Intent(activitySMSAnnouncerDortavo, NotificationBootstrap.class));
                        return;
                    }
                    return;
                }
                Log.d("stopTest", "unchecked");
                activitySMSAnnouncerDortavo.preferences.edit().putBoolean("sms", false).apply();
                // Turning SMS off also unchecks the content switch and writes smscontent false, so
                // this path does not leave content reading on without sms. Both flags are written
                // before onSmsAnnouncementDisabled runs.
                if (activitySMSAnnouncerDortavo.binding.smsContentSwitch.isChecked()) {
                    activitySMSAnnouncerDortavo.binding.smsContentSwitch.setChecked(false);
                    activitySMSAnnouncerDortavo.preferences.edit().putBoolean("smscontent", false).apply();
                }
                activitySMSAnnouncerDortavo.onSmsAnnouncementDisabled();
        }
    }
}

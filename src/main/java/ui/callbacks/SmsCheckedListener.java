package ui.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;

import announcer.NotificationBootstrap;

import app.di.PermissionUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Mode 0 stores the call announcer's vibrate-mode flag, and anything else toggles SMS announcing
 * on the SMS screen.
 */
public final class SmsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AppCompatActivity host;

    public SmsCheckedListener(AppCompatActivity host, int mode) {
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
                it.preferences.edit().putBoolean("AnnouncewhileVibrateMode", z).apply();
                return;
            default:
                ActivitySMSAnnouncerDortavo it2 = (ActivitySMSAnnouncerDortavo) host;
                if (z) {
                    Log.d("stopTest", "checked");
                    SharedPreferences sharedPreferences = it2.preferences;
                    // This writes through preferences directly, so it must be non-null here.
                    sharedPreferences.edit().putBoolean("sms", true).apply();
                    // The service starts only if it is not already running, and only on API 26 or
                    // later. Below 26 only the preference changes.
                    if (!PermissionUtils.isServiceRunning(it2, (Class<?>) NotificationBootstrap.class) && Build.VERSION.SDK_INT >= 26) {
                        it2.startForegroundService(new Intent(it2, (Class<?>) NotificationBootstrap.class));
                        return;
                    }
                    return;
                }
                Log.d("stopTest", "unchecked");
                it2.preferences.edit().putBoolean("sms", false).apply();
                // Disabling SMS also clears the content switch and its "smscontent" preference, so
                // content stays off while SMS is off.
                if (it2.binding.smsContentSwitch.isChecked()) {
                    it2.binding.smsContentSwitch.setChecked(false);
                    it2.preferences.edit().putBoolean("smscontent", false).apply();
                }
                it2.onSmsAnnouncementDisabled();
        }
    }
}

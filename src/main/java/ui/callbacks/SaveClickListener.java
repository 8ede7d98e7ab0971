/*
 * Handles a save-style click for two activities chosen by mode. Mode 0 stores the call announcer's
 * prefix text, hides its input section and shows a toast. Any other mode opens the brightness
 * screen on ActivityFlashlightDortavo when the app may write system settings. Otherwise it posts
 * the activity's writeSettingsCheck runnable and sends the user to the system write-settings page.
 */
package ui.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityBrightnessControlDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import androidx.appcompat.app.AppCompatActivity;

public final class SaveClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity host;

    public SaveClickListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) host;
                SharedPreferences sharedPreferences = activityCallAnnouncerDortavo.preferences;
                // Each null check skips the save silently, but the layout is still hidden and the
                // toast still reports success.
                if (sharedPreferences != null) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    if (edit != null) {
                        SharedPreferences.Editor putString = edit.putString("prefixText", activityCallAnnouncerDortavo.binding.prefixInput.getText().toString());
                        if (putString != null) {
                            putString.apply();
                        }
                    }
                }
                activityCallAnnouncerDortavo.binding.prefixLayout.setVisibility(View.GONE);
                Toast.makeText(activityCallAnnouncerDortavo.getApplicationContext(), "Saved Succesfully", Toast.LENGTH_SHORT).show();
                return;
            default:
                ActivityFlashlightDortavo activityFlashlightDortavo = (ActivityFlashlightDortavo) host;
                try {
                    // The flag is set before the permission check, so it is true on both paths,
                    // including when the settings page is opened instead.
                    activityFlashlightDortavo.brightnessRequested = true;
                    if (Settings.System.canWrite(activityFlashlightDortavo.getApplicationContext())) {
                        activityFlashlightDortavo.startActivity(new Intent(activityFlashlightDortavo, ActivityBrightnessControlDortavo.class));
                        return;
                    }
                    Handler handler = activityFlashlightDortavo.handler;
                    Runnable runnable = activityFlashlightDortavo.writeSettingsCheck;
                    if (handler != null) {
                        // removeCallbacks clears every pending copy of writeSettingsCheck before
                        // one is posted. Repeated taps therefore leave at most one pending on the
                        // handler.
                        handler.removeCallbacks(runnable);
                    }
                    Handler handler2 = activityFlashlightDortavo.handler;
                    if (handler2 != null) {
                        handler2.post(runnable);
                    }
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI opens the settings screen on this app's own entry.
                    intent.setData(Uri.parse("package:" + activityFlashlightDortavo.getPackageName()));
                    // setFlags replaces all flags with FLAG_ACTIVITY_NO_HISTORY; addFlags then ORs
                    // in FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityFlashlightDortavo.startActivity(intent);
                } catch (Exception e) {
                    // Failures, such as no activity handling the settings intent, are printed and
                    // the click ends.
                    e.printStackTrace();
                }
        }
    }
}

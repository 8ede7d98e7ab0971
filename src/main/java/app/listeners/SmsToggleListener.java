/*
 * Click handler for MainActivity with two modes. Mode 0 flips the sms flag in sharedPref. Turning
 * it on needs notification-listener access; without it, the handler stores notificationType 11 and
 * shows the SMS notification dialog instead. Turning it off needs nothing, and each change ends
 * with a toast and a Glide load into contentHome.switchSMS. Any other mode only requests the
 * camera permission with code 453.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;


import app.databinding.ContentMainBinding;
import app.di.PermissionUtils;
import app.ui.ActivityMainBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

public final class SmsToggleListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public SmsToggleListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0: {
                SharedPreferences sharedPreferences = mainActivity.sharedPref;
                if (!sharedPreferences.getBoolean("sms", false)) {
                    if (!PermissionUtils.isNotificationListenerEnabled(mainActivity)) {
                        // Set to 11 here, while WhatsAppToggleListener sets 22 in the same field.
                        // The field keeps whichever value was written last.
                        mainActivity.notificationType = 11;
                        mainActivity.showSmsNotificationDialog();
                        return;
                    }
                    // The flag is written only after listener access is confirmed, so this path
                    // never stores sms as true without that access.
                    sharedPreferences.edit().putBoolean("sms", true).apply();
                    Toast.makeText(mainActivity, "SMS Announcer enabled", Toast.LENGTH_SHORT).show();
                    com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.switch_smsannouncer);
                    ActivityMainBinding activityMainBinding = mainActivity.binding;
                    ContentMainBinding contentMainBinding = activityMainBinding.contentHome;
                    requestBuilder.into(contentMainBinding.switchSMS);
                    return;
                }
                sharedPreferences.edit().putBoolean("sms", false).apply();
                Toast.makeText(mainActivity, "SMS Announcer disabled", Toast.LENGTH_SHORT).show();
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.switch_disabled);
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ContentMainBinding contentMainBinding = activityMainBinding.contentHome;
                requestBuilder.into(contentMainBinding.switchSMS);
                return;
            }
        }
        // Activity.requestPermissions delivers the user's answer to the activity's
        // onRequestPermissionsResult with request code 453.
        mainActivity.requestPermissions(new String[]{"android.permission.CAMERA"}, 453);
    }
}

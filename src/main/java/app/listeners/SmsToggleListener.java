package app.listeners;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.e1_2;

import app.databinding.ContentMainBinding;
import app.di.PermissionUtils;
import app.ui.ActivityMainBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

/**
 * Mode 0 toggles the "sms" setting; any other mode asks for the camera permission.
 */
public final class SmsToggleListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public SmsToggleListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int k = this.mode;
        MainActivity mainActivity = this.activity;
        switch (k) {
            case 0: {
                SharedPreferences sharedPreferences = mainActivity.sharedPreferences;
                // Enabling needs the notification listener. Without it, notificationType becomes
                // 11, the dialog shows and "sms" is left unchanged.
                if (!sharedPreferences.getBoolean("sms", false)) {
                    if (!PermissionUtils.isNotificationListenerEnabled(mainActivity)) {
                        mainActivity.notificationType = 11;
                        mainActivity.showSmsNotificationDialog();
                        return;
                    }
                    sharedPreferences = mainActivity.sharedPreferences;
                    e1_2.f(sharedPreferences, "sms", true);
                    Toast.makeText(mainActivity, "SMS Announcer enabled", 0).show();
                    com.bumptech.glide.k_2<Drawable> requestBuilder = com.bumptech.glide.b_2.c(mainActivity).c(mainActivity).m(R.drawable.switch_smsannouncer);
                    ActivityMainBinding activityMainBinding = mainActivity.binding;
                    ContentMainBinding contentMainBinding = (ContentMainBinding) activityMainBinding.contentMain;
                    requestBuilder.v(contentMainBinding.smsSwitchImage);
                    return;
                }
                // Reached only when "sms" is already true, so every click with the listener
                // enabled flips the state.
                sharedPreferences = mainActivity.sharedPreferences;
                e1_2.f(sharedPreferences, "sms", false);
                Toast.makeText(mainActivity, "SMS Announcer disabled", 0).show();
                com.bumptech.glide.k_2<Drawable> requestBuilder = com.bumptech.glide.b_2.c(mainActivity).c(mainActivity).m(R.drawable.switch_disabled);
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ContentMainBinding contentMainBinding = (ContentMainBinding) activityMainBinding.contentMain;
                requestBuilder.v(contentMainBinding.smsSwitchImage);
                return;
            }
        }
        // 453 comes back as the request code in the activity's onRequestPermissionsResult.
        mainActivity.requestPermissions(new String[]{"android.permission.CAMERA"}, 453);
    }
}

package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.databinding.ContentMainBinding;
import app.ui.ActivityMainBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

/**
 * Mode 0 toggles flash alerts; any other mode closes the overlay dialog (screeningDialog).
 */
public final class FlashAlertToggleListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public FlashAlertToggleListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int k = this.mode;
        MainActivity mainActivity = this.activity;
        switch (k) {
            case 0: {
                SharedPreferences sharedPreferences = mainActivity.sharedPref;
                // Enabling is reached only when both "flashAlertSMS" and "flashAlertCaller" are
                // false. If either one is true, the click disables.
                if (!sharedPreferences.getBoolean("flashAlertSMS", false)) {
                    sharedPreferences = mainActivity.sharedPref;
                    if (!sharedPreferences.getBoolean("flashAlertCaller", false)) {
                        // Compares against 0 (PERMISSION_GRANTED). Without the camera permission
                        // the dialog shows and no setting changes.
                        if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") != 0) {
                            mainActivity.showCameraPermissionDialog();
                            return;
                        }
                        sharedPreferences = mainActivity.sharedPref;
                        // Enabling passes true for "flashAlertCaller" only, so "flashAlertSMS"
                        // stays false.
                        sharedPreferences.edit().putBoolean("flashAlertCaller", true).apply();
                        Toast.makeText(mainActivity, "Flash Alert enabled", 0).show();
                        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.switch_flashalert);
                        ActivityMainBinding activityMainBinding = mainActivity.binding;
                        ContentMainBinding contentMainBinding = (ContentMainBinding) activityMainBinding.contentHome;
                        requestBuilder.into(contentMainBinding.switchFlash);
                        return;
                    }
                }
                // Disabling passes false for both keys, so one click turns off caller and SMS
                // flash together.
                sharedPreferences = mainActivity.sharedPref;
                sharedPreferences.edit().putBoolean("flashAlertCaller", false).apply();
                sharedPreferences = mainActivity.sharedPref;
                sharedPreferences.edit().putBoolean("flashAlertSMS", false).apply();
                Toast.makeText(mainActivity, "Flash Alert disabled", 0).show();
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.switch_disabled);
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ContentMainBinding contentMainBinding = (ContentMainBinding) activityMainBinding.contentHome;
                requestBuilder.into(contentMainBinding.switchFlash);
                return;
            }
        }
        // The overlay dialog's Deny: showOverlayDialog keeps that dialog in screeningDialog.
        // A null or hidden dialog is left alone.
        Dialog dialog = mainActivity.screeningDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog = mainActivity.screeningDialog;
            dialog.dismiss();
        }
    }
}

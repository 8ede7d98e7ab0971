package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.e1_2;

import app.databinding.ContentMainBinding;
import app.ui.ActivityMainBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

/**
 * Mode 0 toggles flash alerts; any other mode closes alertDialog.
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
                SharedPreferences sharedPreferences = mainActivity.sharedPreferences;
                // Enabling is reached only when both "flashAlertSMS" and "flashAlertCaller" are
                // false. If either one is true, the click disables.
                if (!sharedPreferences.getBoolean("flashAlertSMS", false)) {
                    sharedPreferences = mainActivity.sharedPreferences;
                    if (!sharedPreferences.getBoolean("flashAlertCaller", false)) {
                        // Compares against 0 (PERMISSION_GRANTED). Without the camera permission
                        // the dialog shows and no setting changes.
                        if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") != 0) {
                            mainActivity.showCameraPermissionDialog();
                            return;
                        }
                        sharedPreferences = mainActivity.sharedPreferences;
                        // Enabling passes true for "flashAlertCaller" only, so "flashAlertSMS"
                        // stays false.
                        e1_2.f(sharedPreferences, "flashAlertCaller", true);
                        Toast.makeText(mainActivity, "Flash Alert enabled", 0).show();
                        com.bumptech.glide.k_2<Drawable> requestBuilder = com.bumptech.glide.b_2.c(mainActivity).c(mainActivity).m(R.drawable.switch_flashalert);
                        ActivityMainBinding activityMainBinding = mainActivity.binding;
                        ContentMainBinding contentMainBinding = (ContentMainBinding) activityMainBinding.contentMain;
                        requestBuilder.v(contentMainBinding.flashAlertSwitchImage);
                        return;
                    }
                }
                // Disabling passes false for both keys, so one click turns off caller and SMS
                // flash together.
                sharedPreferences = mainActivity.sharedPreferences;
                e1_2.f(sharedPreferences, "flashAlertCaller", false);
                sharedPreferences = mainActivity.sharedPreferences;
                e1_2.f(sharedPreferences, "flashAlertSMS", false);
                Toast.makeText(mainActivity, "Flash Alert disabled", 0).show();
                com.bumptech.glide.k_2<Drawable> requestBuilder = com.bumptech.glide.b_2.c(mainActivity).c(mainActivity).m(R.drawable.switch_disabled);
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ContentMainBinding contentMainBinding = (ContentMainBinding) activityMainBinding.contentMain;
                requestBuilder.v(contentMainBinding.flashAlertSwitchImage);
                return;
            }
        }
        Dialog dialog = mainActivity.alertDialog;
        // A null or hidden dialog is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog = mainActivity.alertDialog;
            dialog.dismiss();
        }
    }
}

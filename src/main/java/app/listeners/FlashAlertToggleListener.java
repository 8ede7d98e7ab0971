/*
 * Click handler for MainActivity's flash alert switch, and for the deny button of the overlay
 * dialog. The toggle reads two flags in MainActivity.sharedPref, flashAlertCaller and
 * flashAlertSMS, and treats the feature as on when either flag is set. Turning it on sets only the
 * caller flag and needs the camera permission; turning it off clears both flags. After each
 * change, Glide loads a switch image into contentHome.switchFlash so the control matches the
 * stored state.
 */
package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0: {
                SharedPreferences sharedPreferences = mainActivity.sharedPref;
                // Case trace: SMS true goes to disable; SMS false with caller true goes to
                // disable; both false tries to enable. So one tap turns off a feature that was on
                // through either flag.
                if (!sharedPreferences.getBoolean("flashAlertSMS", false)) {
                    if (!sharedPreferences.getBoolean("flashAlertCaller", false)) {
                        // Without the camera permission
                        // the dialog shows and no setting changes.
                        if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            mainActivity.showCameraPermissionDialog();
                            return;
                        }
                        // Only flashAlertCaller becomes true here; flashAlertSMS stays false.
                        sharedPreferences.edit().putBoolean("flashAlertCaller", true).apply();
                        Toast.makeText(mainActivity, "Flash Alert enabled", Toast.LENGTH_SHORT).show();
                        // Glide.with(mainActivity) ties the image request to the activity's
                        // lifecycle. The loaded drawable is the only visual state of the switch.
                        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.switch_flashalert);
                        ActivityMainBinding activityMainBinding = mainActivity.binding;
                        ContentMainBinding contentMainBinding = activityMainBinding.contentHome;
                        requestBuilder.into(contentMainBinding.switchFlash);
                        return;
                    }
                }
                // apply() updates the in-memory values at once and writes to disk in the
                // background, so the next getBoolean already reads false.
                sharedPreferences.edit().putBoolean("flashAlertCaller", false).apply();
                sharedPreferences.edit().putBoolean("flashAlertSMS", false).apply();
                Toast.makeText(mainActivity, "Flash Alert disabled", Toast.LENGTH_SHORT).show();
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.switch_disabled);
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ContentMainBinding contentMainBinding = activityMainBinding.contentHome;
                requestBuilder.into(contentMainBinding.switchFlash);
                return;
            }
        }
        // The overlay dialog's Deny: showOverlayDialog keeps that dialog in screeningDialog.
        // A null or hidden dialog is left alone.
        Dialog dialog = mainActivity.screeningDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

package app.listeners;

import android.app.Dialog;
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
 * Mode 0 handles the rating dialog, mode 1 toggles the WhatsApp announcer, and any other mode
 * closes notificationDialog.
 */
public final class WhatsAppToggleListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public WhatsAppToggleListener(MainActivity activity, int mode) {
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
                // "rateUsClicked" is passed true before the dialog check, so it is recorded even
                // when ratingDialog is null.
                e1_2.f(sharedPreferences, "rateUsClicked", true);
                Dialog ratingDialog = mainActivity.ratingDialog;
                if (ratingDialog == null) return;
                ratingDialog.dismiss();
                return;
            }
            case 1: {
                SharedPreferences sharedPreferences = mainActivity.sharedPreferences;
                if (!sharedPreferences.getBoolean("whatsAppSenderName", false)) {
                    // Enabling needs the notification listener. Without it, notificationType
                    // becomes 22, the dialog shows and no setting changes.
                    if (!PermissionUtils.isNotificationListenerEnabled(mainActivity)) {
                        mainActivity.notificationType = 22;
                        mainActivity.showWhatsAppNotificationDialog();
                        return;
                    }
                    sharedPreferences = mainActivity.sharedPreferences;
                    // "isFirstTimeWhatsapp" defaults to true, so the first enable also turns on
                    // "whatsAppMessageContent". Later enables leave that key as it is.
                    if (sharedPreferences.getBoolean("isFirstTimeWhatsapp", true)) {
                        sharedPreferences = mainActivity.sharedPreferences;
                        e1_2.f(sharedPreferences, "isFirstTimeWhatsapp", false);
                        sharedPreferences = mainActivity.sharedPreferences;
                        e1_2.f(sharedPreferences, "whatsAppSenderName", true);
                        sharedPreferences = mainActivity.sharedPreferences;
                        sharedPreferences.edit().putBoolean("whatsAppMessageContent", true).apply();
                    } else {
                        sharedPreferences = mainActivity.sharedPreferences;
                        sharedPreferences.edit().putBoolean("whatsAppSenderName", true).apply();
                    }
                    Toast.makeText(mainActivity, "WhatsApp Announcer enabled", 0).show();
                    com.bumptech.glide.k_2<Drawable> requestBuilder = com.bumptech.glide.b_2.c(mainActivity).c(mainActivity).m(R.drawable.switch_whatsappannouncer);
                    ActivityMainBinding activityMainBinding = mainActivity.binding;
                    ContentMainBinding contentMainBinding = (ContentMainBinding) activityMainBinding.contentMain;
                    requestBuilder.v(contentMainBinding.whatsAppSwitchImage);
                    return;
                }
                // Disabling touches only "whatsAppSenderName", so "whatsAppMessageContent" keeps
                // its value for the next enable.
                sharedPreferences = mainActivity.sharedPreferences;
                e1_2.f(sharedPreferences, "whatsAppSenderName", false);
                Toast.makeText(mainActivity, "WhatsApp Announcer disabled", 0).show();
                com.bumptech.glide.k_2<Drawable> requestBuilder = com.bumptech.glide.b_2.c(mainActivity).c(mainActivity).m(R.drawable.switch_disabled);
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ContentMainBinding contentMainBinding = (ContentMainBinding) activityMainBinding.contentMain;
                requestBuilder.v(contentMainBinding.whatsAppSwitchImage);
                return;
            }
        }
        Dialog dialog = mainActivity.notificationDialog;
        // Does nothing when the dialog is null or already hidden.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog = mainActivity.notificationDialog;
        dialog.dismiss();
    }
}

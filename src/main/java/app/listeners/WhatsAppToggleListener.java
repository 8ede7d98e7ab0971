/*
 * Click handler for three MainActivity controls, chosen by mode. Mode 0 records rateUsClicked and
 * closes ratingDialog without opening anything. Mode 1 flips the announcer flag
 * whatsAppSenderName. Other modes close alertDialog if it is showing. Turning the toggle on needs
 * notification-listener access; without it, the handler stores notificationType 22 and opens a
 * dialog instead.
 */
package app.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;


import app.databinding.ContentMainBinding;
import app.di.PermissionUtils;
import app.ui.ActivityMainBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

/**
 * Mode 0 handles the rating dialog, mode 1 toggles the WhatsApp announcer, and any other mode
 * closes alertDialog (the torch camera-permission dialog).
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
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0: {
                SharedPreferences sharedPreferences = mainActivity.sharedPref;
                // Same flag that RateUsListener sets. Here it is written before the dialog closes,
                // and even when ratingDialog is null.
                sharedPreferences.edit().putBoolean("rateUsClicked", true).apply();
                Dialog ratingDialog = mainActivity.ratingDialog;
                if (ratingDialog == null) return;
                ratingDialog.dismiss();
                return;
            }
            case 1: {
                SharedPreferences sharedPreferences = mainActivity.sharedPref;
                if (!sharedPreferences.getBoolean("whatsAppSenderName", false)) {
                    if (!PermissionUtils.isNotificationListenerEnabled(mainActivity)) {
                        // Shares the notificationType field with SmsToggleListener, which writes
                        // 11; the field holds the last value written.
                        mainActivity.notificationType = 22;
                        mainActivity.showWhatsAppNotificationDialog();
                        return;
                    }
                    // isFirstTimeWhatsapp defaults to true, so the first enable also turns on
                    // whatsAppMessageContent and clears the marker. Trace: enable, disable, enable
                    // sets the content flag once, and the second enable writes only
                    // whatsAppSenderName.
                    if (sharedPreferences.getBoolean("isFirstTimeWhatsapp", true)) {
                        sharedPreferences.edit().putBoolean("isFirstTimeWhatsapp", false).apply();
                        sharedPreferences.edit().putBoolean("whatsAppSenderName", true).apply();
                        sharedPreferences.edit().putBoolean("whatsAppMessageContent", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("whatsAppSenderName", true).apply();
                    }
                    Toast.makeText(mainActivity, "WhatsApp Announcer enabled", Toast.LENGTH_SHORT).show();
                    com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.switch_whatsappannouncer);
                    ActivityMainBinding activityMainBinding = mainActivity.binding;
                    ContentMainBinding contentMainBinding = activityMainBinding.contentHome;
                    requestBuilder.into(contentMainBinding.switchWhatsapp);
                    return;
                }
                // Disabling clears only whatsAppSenderName. Neither whatsAppMessageContent nor
                // isFirstTimeWhatsapp is changed here.
                sharedPreferences.edit().putBoolean("whatsAppSenderName", false).apply();
                Toast.makeText(mainActivity, "WhatsApp Announcer disabled", Toast.LENGTH_SHORT).show();
                com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.switch_disabled);
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ContentMainBinding contentMainBinding = activityMainBinding.contentHome;
                requestBuilder.into(contentMainBinding.switchWhatsapp);
                return;
            }
        }
        Dialog dialog = mainActivity.alertDialog;
        // Nothing happens when alertDialog is null or already hidden.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog = mainActivity.alertDialog;
        dialog.dismiss();
    }
}

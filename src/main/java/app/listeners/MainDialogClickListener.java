/*
 * Handles clicks from the dialogs of the main screen, with the behaviour chosen by a fixed action
 * code. Code 0 starts the SMS feature. Without notification-listener access it records
 * notificationType 1 and shows the SMS permission dialog; otherwise it shows an interstitial ad
 * with an SmsAdCallback. Code 1 closes the screening dialog. Every other code closes the alert
 * dialog and opens the notification-listener settings. All dialog references are fields of the
 * wrapped activity.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PermissionUtils;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import sms.SmsAdCallback;

public final class MainDialogClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (action) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (!PermissionUtils.isNotificationListenerEnabled(activity)) {
                    // Value 1 marks the SMS feature as the one that asked for access; the WhatsApp
                    // listener stores 2 in the same field.
                    activity.notificationType = 1;
                    activity.showSmsNotificationDialog();
                } else {
                    InterstitialAdManager.getInstance().showInterstitial(activity, new SmsAdCallback(activity));
                }
                break;
            }
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                Dialog dialog = activity.screeningDialog;
                // Dismissing only a showing dialog skips a null or already hidden screeningDialog
                // without error.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activity.screeningDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                Dialog dialog3 = activity.alertDialog;
                if (dialog3 != null && dialog3.isShowing()) {
                    Dialog dialog4 = activity.alertDialog;
                    // Throws if alertDialog has become null since the check just above.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(dialog4);
                    dialog4.dismiss();
                }
                try {
                    // Same action string as Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS; a
                    // device without that screen throws, and the catch logs it so the click does
                    // not crash the app.
                    Intent settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    activity.startActivity(settingsIntent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
        }
    }
}

/*
 * Handles navigation clicks on the main screen, with one of two behaviours chosen by the action
 * code. Code 0 starts the WhatsApp feature. Without notification-listener access it stores
 * notificationType 2 and shows the WhatsApp permission dialog; otherwise it shows an interstitial
 * ad with a WhatsAppAdCallback. Every other code closes the activity's alert dialog if it is
 * showing.
 */
package app.listeners;

import android.app.Dialog;

import app.ads.InterstitialAdManager;
import app.di.PermissionUtils;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import whatsapp.WhatsAppAdCallback;

public final class MainNavClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainNavClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (action) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (!PermissionUtils.isNotificationListenerEnabled(activity)) {
                    // Value 2 tells the activity the WhatsApp feature asked for access, as opposed
                    // to 1 from the SMS dialog listener.
                    activity.notificationType = 2;
                    activity.showWhatsAppNotificationDialog();
                } else {
                    InterstitialAdManager.getInstance().showInterstitial(activity, new WhatsAppAdCallback(activity));
                }
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                Dialog dialog = activity.alertDialog;
                // Dismiss runs only for a non-null dialog that is currently showing.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activity.alertDialog;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                break;
            }
        }
    }
}

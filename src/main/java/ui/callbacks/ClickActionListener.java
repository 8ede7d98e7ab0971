package ui.callbacks;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.emoji2.text.n_2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;

import app.di.CameraController;
import app.di.Flashlight;

/**
 * One click listener shared by three screens, chosen by mode: 0 for the call announcer, 1 for the
 * flashlight, anything else for the WhatsApp announcer. The host must be the matching activity
 * type, or the cast throws ClassCastException.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.c_2 host;

    public ClickActionListener(androidx.appcompat.app.c_2 host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        androidx.appcompat.app.c_2 host = this.host;

        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo it = (ActivityCallAnnouncerDortavo) host;
                if (it.binding.prefixLayout.isShown()) {
                    // 8 is View.GONE and 0 is View.VISIBLE. The trailing arrow icon flips to show
                    // the section's state.
                    it.binding.prefixLayout.setVisibility(8);
                    it.binding.prefixTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_announcer, 0);
                    return;
                } else {
                    it.binding.prefixLayout.setVisibility(0);
                    it.binding.prefixTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_announcer, 0);
                    return;
                }
            case 1:
                ActivityFlashlightDortavo activityFlashlightDortavo = (ActivityFlashlightDortavo) host;
                try {
                    // An active mode is switched off first. The camera controller is stopped and a
                    // follow-up is posted to run 1000 ms later on this thread's looper.
                    if (activityFlashlightDortavo.isModeButtonOn) {
                        activityFlashlightDortavo.isModeButtonOn = false;
                        activityFlashlightDortavo.binding.modeButton.setBackgroundResource(R.drawable.btn_round);
                        activityFlashlightDortavo.binding.modeButton.setTextColor(activityFlashlightDortavo.getResources().getColor(R.color.white));
                        CameraController cameraController = activityFlashlightDortavo.cameraController;
                        if (cameraController != null) {
                            cameraController.stop();
                        }
                        new Handler().postDelayed(new n_2(3, activityFlashlightDortavo), 1000L);
                    }
                    // While CameraController.isRunning is true the torch click is ignored. Nothing
                    // is toggled and no UI changes.
                    if (!CameraController.isRunning) {
                        if (activityFlashlightDortavo.isFlashlightOn) {
                            // The flag and UI update even when flashlight is null, so the screen
                            // can show "off" without any torch call.
                            activityFlashlightDortavo.isFlashlightOn = false;
                            k_2<Drawable> m = b_2.c(activityFlashlightDortavo).c(activityFlashlightDortavo).m(R.drawable.ic_icon_flashlight_off);
                            m.v(activityFlashlightDortavo.binding.flashlightImage);
                            activityFlashlightDortavo.binding.flashlightHint.setText("Tap to turn on");
                            Flashlight flashlight = activityFlashlightDortavo.flashlight;
                            if (flashlight != null) {
                                flashlight.setTorch(false);
                                return;
                            }
                            return;
                        }
                        Flashlight flashlight2 = activityFlashlightDortavo.flashlight;
                        if (flashlight2 != null) {
                            flashlight2.setTorch(true);
                        }
                        // The flag is set after the torch call; if setTorch throws, the flag stays
                        // false.
                        activityFlashlightDortavo.isFlashlightOn = true;
                        k_2<Drawable> m2 = b_2.c(activityFlashlightDortavo).c(activityFlashlightDortavo).m(R.drawable.ic_icon_flashlight_on);
                        m2.v(activityFlashlightDortavo.binding.flashlightImage);
                        activityFlashlightDortavo.binding.flashlightHint.setText("Tap to turn off");
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                ActivityWhatsAppAnnouncerDortavo activityWhatsAppAnnouncerDortavo = (ActivityWhatsAppAnnouncerDortavo) host;
                activityWhatsAppAnnouncerDortavo.finish();
        }
    }
}

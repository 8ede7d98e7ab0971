/*
 * Dispatches one click to one of three activities, chosen by the int mode fixed at construction.
 * Mode 0 expands or collapses the call announcer's prefix section, mode 1 toggles the torch on
 * ActivityFlashlightDortavo, and any other value finishes ActivityWhatsAppAnnouncerDortavo. Each
 * branch casts the host, so the host must be the activity its mode expects. The torch branch
 * shares the isModeButtonOn and isFlashlightOn flags with the mode-button branch of
 * SpeakClickListener.
 */
package ui.callbacks;

import android.os.Handler;
import android.view.View;

import androidx.emoji2.text.ConsentOrTorchRunnable;

import com.bumptech.glide.Glide;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;

import app.di.CameraController;
import app.di.Flashlight;
import androidx.appcompat.app.AppCompatActivity;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0 and 1 falls to the default branch.
     */
    public final int mode;
    public final AppCompatActivity host;

    public ClickActionListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) host;
                // isShown is true only when the layout and all its ancestors are visible and the
                // view is attached to a window. If an ancestor is hidden, this click therefore
                // expands the section instead of collapsing it.
                if (activityCallAnnouncerDortavo.binding.prefixLayout.isShown()) {
                    // The trailing arrow icon flips to show the section's state.
                    activityCallAnnouncerDortavo.binding.prefixLayout.setVisibility(View.GONE);
                    activityCallAnnouncerDortavo.binding.prefixTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_announcer, 0);
                    return;
                } else {
                    activityCallAnnouncerDortavo.binding.prefixLayout.setVisibility(View.VISIBLE);
                    activityCallAnnouncerDortavo.binding.prefixTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_announcer, 0);
                    return;
                }
            case 1:
                // The cast sits outside the try, so a host of another type throws
                // ClassCastException to the caller instead of being printed.
                ActivityFlashlightDortavo activityFlashlightDortavo = (ActivityFlashlightDortavo) host;
                try {
                    // Turning the torch on from here first shuts off the mode-button light started
                    // by SpeakClickListener. This branch has no return, so control falls through
                    // to the torch toggle below.
                    if (activityFlashlightDortavo.isModeButtonOn) {
                        activityFlashlightDortavo.isModeButtonOn = false;
                        activityFlashlightDortavo.binding.modeButton.setBackgroundResource(R.drawable.btn_round);
                        activityFlashlightDortavo.binding.modeButton.setTextColor(activityFlashlightDortavo.getResources().getColor(R.color.white));
                        CameraController cameraController = activityFlashlightDortavo.cameraController;
                        if (cameraController != null) {
                            // The camera is released before the delayed runnable is posted.
                            cameraController.releaseCamera();
                        }
                        // new Handler() binds to the looper of the calling thread, which is the UI
                        // thread for a click. ConsentOrTorchRunnable, built with argument 3 and
                        // this activity, runs there about 1000 ms later, after the camera release
                        // above.
                        new Handler().postDelayed(new ConsentOrTorchRunnable(3, activityFlashlightDortavo), 1000L);
                    }
                    // While CameraController.initialized is true the torch click is ignored. Nothing
                    // is toggled and no UI changes.
                    if (!CameraController.initialized) {
                        if (activityFlashlightDortavo.isFlashlightOn) {
                            activityFlashlightDortavo.isFlashlightOn = false;
                            Glide.with(activityFlashlightDortavo).load(R.drawable.ic_icon_flashlight_off).into(activityFlashlightDortavo.binding.flashlightImage);
                            activityFlashlightDortavo.binding.flashlightHint.setText("Tap to turn on");
                            Flashlight flashlight = activityFlashlightDortavo.flashlight;
                            if (flashlight != null) {
                                flashlight.setFlashlight(false);
                                return;
                            }
                            return;
                        }
                        Flashlight flashlight = activityFlashlightDortavo.flashlight;
                        if (flashlight != null) {
                            flashlight.setFlashlight(true);
                        }
                        // The flag is set after the torch call; if setFlashlight throws, the flag stays
                        // false.
                        activityFlashlightDortavo.isFlashlightOn = true;
                        Glide.with(activityFlashlightDortavo).load(R.drawable.ic_icon_flashlight_on).into(activityFlashlightDortavo.binding.flashlightImage);
                        activityFlashlightDortavo.binding.flashlightHint.setText("Tap to turn off");
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any exception from the torch, camera or UI calls is printed and the click
                    // ends. Flags already changed before the throw are left as they are.
                    e.printStackTrace();
                    return;
                }
            default:
                ActivityWhatsAppAnnouncerDortavo activityWhatsAppAnnouncerDortavo = (ActivityWhatsAppAnnouncerDortavo) host;
                // Every mode other than 0 and 1 closes the WhatsApp announcer screen.
                activityWhatsAppAnnouncerDortavo.finish();
        }
    }
}

package app.handlers;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.config.FutureUtils;
import app.databinding.FlashlightBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;

/**
 * Runnable shared by several screens.
 * The selector parameter determines which specific operation will be executed.
 *
 * <p>Selector values:
 * <ul>
 * <li>0 - Displays success toast, sets premium status, and navigates back
 * <li>1 - Shows next button in splash screen
 * <li>other - Triggers flashlight binding click
 * </ul>
 */
public final class DelayedActionRunnable implements Runnable {
    /**
     * Selects the branch; owner must be the activity class that branch casts to, or run() throws
     * ClassCastException.
     */
    public final int selector;
    public final AppCompatActivity owner;

    public DelayedActionRunnable(AppCompatActivity activity, int selector) {
        this.selector = selector;
        this.owner = activity;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                ActivityPurchaseDortavo activityPurchaseDortavo = (ActivityPurchaseDortavo) this.owner;
                int purchaseFlag = ActivityPurchaseDortavo.defaultFlag;
                Toast.makeText(activityPurchaseDortavo, "Premium Unlocked, Enjoy!", Toast.LENGTH_SHORT).show();
                // Only the in-memory static is set and nothing here persists it; it is set before
                // leaving, so code reading it after this returns sees true.
                FutureUtils.isPremium = true;
                activityPurchaseDortavo.onBackPressed();
                break;
            case 1:
                ActivitySplashDortavo activitySplashDortavo = (ActivitySplashDortavo) this.owner;
                Log.d("runnableTest", "called");
                activitySplashDortavo.showNextButton();
                break;
            default:
                ActivityFlashlightDortavo activityFlashlightDortavo = (ActivityFlashlightDortavo) this.owner;
                FlashlightBinding binding = activityFlashlightDortavo.binding;
                // Runs the flash button's click listener as if tapped; with no listener attached
                // nothing happens.
                binding.flashButton.callOnClick();
                break;
        }
    }
}

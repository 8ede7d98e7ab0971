/*
 * Handles clicks on the main screen, with one of three behaviours chosen by the action code fixed
 * when the listener is built. Code 0 opens the purchase screen. Code 1 flips the battery announcer
 * on or off, and any other code asks for the camera permission. The listener keeps no state of its
 * own. Every read and write goes through the MainActivity it wraps: its shared preferences, view
 * binding and battery announcer controller.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;


import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

public final class MainActionClickListener implements android.view.View.OnClickListener {
    /**
     * Chooses the branch in onClick; every value other than 0 and 1 falls through to the camera
     * permission request.
     */
    public final int action;
    public final MainActivity activity;

    public MainActionClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (action) {
            case 0: {
                // Throws if the activity is null, so no intent is built for a missing context.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Explicit intent, so the purchase screen opens inside this app whatever other
                // apps are installed.
                android.content.Intent purchaseIntent = new Intent(activity, ActivityPurchaseDortavo.class);
                activity.startActivity(purchaseIntent);
                break;
            }
            case 1: {
                // toggles the battery announcer and updates its switch image
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null field ends the click with an exception before any later step runs; every
                // field read below is guarded the same way.
                // A missing key counts as disabled, so the very first click always takes the
                // enable branch.
                if (activity.getSharedPref().getBoolean("isBatteryAnnounce", false)) {
                    // Disabling clears only the master flag; batteryFullSpeak and batteryLowSpeak
                    // keep whatever values they had, ready for the next enable.
                    activity.getSharedPref().edit().putBoolean("isBatteryAnnounce", false).apply();
                    android.widget.Toast.makeText(activity, "Battery Announcer disabled", android.widget.Toast.LENGTH_SHORT).show();

                    // Glide loads the disabled image into the switch view asynchronously, so the
                    // picture may change just after this click returns.
                    com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(R.drawable.switch_disabled);
                    requestBuilder.into(activity.getBinding().contentHome.switchBatteryAnnouncer);

                    // The controller is updated after the preference, so the stored flag and the
                    // running announcer agree once the branch ends.
                    activity.getBatteryAnnouncerControllerDortavo().setEnabled(false);
                } else {
                    android.widget.Toast.makeText(activity, "Battery Announcer enabled", android.widget.Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor;
                    // isFirstTimeBattery defaults to true, so the first enable on a fresh install
                    // turns on both the full and the low alerts and clears the flag; every later
                    // enable sets only batteryFullSpeak and leaves batteryLowSpeak as it was.
                    if (activity.getSharedPref().getBoolean("isFirstTimeBattery", true)) {
                        activity.getSharedPref().edit().putBoolean("isFirstTimeBattery", false).apply();
                        activity.getSharedPref().edit().putBoolean("isBatteryAnnounce", true).apply();
                        activity.getSharedPref().edit().putBoolean("batteryFullSpeak", true).apply();
                        // The last key of each branch goes through this editor and is stored by
                        // apply() below; the other keys are applied one by one.
                        editor = activity.getSharedPref().edit().putBoolean("batteryLowSpeak", true);
                    } else {
                        activity.getSharedPref().edit().putBoolean("isBatteryAnnounce", true).apply();
                        editor = activity.getSharedPref().edit().putBoolean("batteryFullSpeak", true);
                    }
                    editor.apply();
                    // Swaps the switch image to the enabled picture, mirroring the disable branch.
                    com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(R.drawable.switch_batteryannouncer);
                    requestBuilder.into(activity.getBinding().contentHome.switchBatteryAnnouncer);
                    activity.getBatteryAnnouncerControllerDortavo().setEnabled(true);
                }
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Runtime permission request, available from API 23; the result arrives in the
                // activity's permission callback tagged with this request code.
                activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 4533);
                break;
            }
        }
    }
}

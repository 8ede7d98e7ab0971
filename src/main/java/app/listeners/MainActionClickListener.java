package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.e1_2;

import bindings.ActivityMainBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import announcer.BatteryAnnouncerController;
import layouts.ContentMainBinding;

/**
 * Click handler for the main screen. action 0 opens the purchase screen, 1 toggles the battery
 * announcer, and any other value requests the camera permission.
 */
public final class MainActionClickListener implements android.view.View.OnClickListener {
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
                boolean unusedFlag = MainActivity.staticFlag;
                yb.f.e(activity, "this$0");
                android.content.Intent inAppBillingActivity = new Intent(activity, ActivityPurchaseDortavo.class);
                activity.startActivity(inAppBillingActivity);
                break;
            }
            case 1: {
                // toggles the battery announcer and updates its switch image
                boolean unusedFlag = MainActivity.staticFlag;
                yb.f.e(activity, "this$0");
                android.content.SharedPreferences sharedPreferences = activity.sharedPreferences;
                // A null field ends the click with an exception before any later step runs; every
                // field read below is guarded the same way.
                if (sharedPreferences == null) {
                    yb.f.g("sharedPref");
                    throw null;
                }
                // A missing key counts as disabled, so the very first click always takes the
                // enable branch.
                if (sharedPreferences.getBoolean("isBatteryAnnounce", false)) {
                    android.content.SharedPreferences sharedPreferences2 = activity.sharedPreferences;
                    if (sharedPreferences2 == null) {
                        yb.f.g("sharedPref");
                        throw null;
                    }

                    e1_2.f(sharedPreferences2, "isBatteryAnnounce", false);
                    android.widget.Toast.makeText(activity, "Battery Announcer disabled", android.widget.Toast.LENGTH_SHORT).show();

                    com.bumptech.glide.k_2<Drawable> requestBuilder = com.bumptech.glide.b_2.c(activity).c(activity).m(R.drawable.switch_disabled);
                    ActivityMainBinding binding = activity.binding;
                    if (binding == null) {
                        yb.f.g("binding");
                        throw null;
                    }

                    requestBuilder.v(((ContentMainBinding) binding.contentMain).batterySwitch);

                    BatteryAnnouncerController batteryController = activity.batteryAnnouncerController;
                    if (batteryController == null) {
                        yb.f.g("batteryAnnouncerControllerZorvo");
                        throw null;
                    }
                    // The controller is switched last, so a null controller throws only after the
                    // preference and the switch image have already changed.
                    batteryController.setEnabled(false);
                } else {
                    android.widget.Toast.makeText(activity, "Battery Announcer enabled", android.widget.Toast.LENGTH_SHORT).show();
                    android.content.SharedPreferences sharedPreferences3 = activity.sharedPreferences;
                    if (sharedPreferences3 == null) {
                        yb.f.g("sharedPref");
                        throw null;
                    }
                    SharedPreferences.Editor editor;
                    // Only when isFirstTimeBattery reads true (its default when absent) are
                    // isFirstTimeBattery and batteryLowSpeak touched; on later enables the other
                    // branch writes batteryFullSpeak alone.
                    if (sharedPreferences3.getBoolean("isFirstTimeBattery", true)) {
                        android.content.SharedPreferences sharedPreferences4 = activity.sharedPreferences;
                        if (sharedPreferences4 == null) {
                            yb.f.g("sharedPref");
                            throw null;
                        }
                        e1_2.f(sharedPreferences4, "isFirstTimeBattery", false);
                        android.content.SharedPreferences sharedPreferences5 = activity.sharedPreferences;
                        if (sharedPreferences5 == null) {
                            yb.f.g("sharedPref");
                            throw null;
                        }
                        e1_2.f(sharedPreferences5, "isBatteryAnnounce", true);
                        android.content.SharedPreferences sharedPreferences7 = activity.sharedPreferences;
                        if (sharedPreferences7 == null) {
                            yb.f.g("sharedPref");
                            throw null;
                        }
                        e1_2.f(sharedPreferences7, "batteryFullSpeak", true);
                        android.content.SharedPreferences sharedPreferences8 = activity.sharedPreferences;
                        if (sharedPreferences8 == null) {
                            yb.f.g("sharedPref");
                            throw null;
                        }
                        // The last key of each branch goes through this editor and is stored by
                        // apply() below; the other keys go through e1_2.f.
                        editor = sharedPreferences8.edit().putBoolean("batteryLowSpeak", true);
                    } else {
                        android.content.SharedPreferences sharedPreferences9 = activity.sharedPreferences;
                        if (sharedPreferences9 == null) {
                            yb.f.g("sharedPref");
                            throw null;
                        }
                        e1_2.f(sharedPreferences9, "isBatteryAnnounce", true);
                        android.content.SharedPreferences sharedPreferences10 = activity.sharedPreferences;
                        if (sharedPreferences10 == null) {
                            yb.f.g("sharedPref");
                            throw null;
                        }
                        editor = sharedPreferences10.edit().putBoolean("batteryFullSpeak", true);
                    }
                    // apply() stores in the background, so the switch image updates without
                    // waiting for the write to reach disk.
                    editor.apply();
                    com.bumptech.glide.k_2<Drawable> requestBuilder = com.bumptech.glide.b_2.c(activity).c(activity).m(R.drawable.switch_batteryannouncer);
                    ActivityMainBinding binding = activity.binding;
                    if (binding == null) {
                        yb.f.g("binding");
                        throw null;
                    }
                    requestBuilder.v(((ContentMainBinding) binding.contentMain).batterySwitch);
                    BatteryAnnouncerController batteryController = activity.batteryAnnouncerController;
                    if (batteryController == null) {
                        yb.f.g("batteryAnnouncerControllerZorvo");
                        throw null;
                    }
                    batteryController.setEnabled(true);
                }
                break;
            }
            default: {
                boolean unusedFlag = MainActivity.staticFlag;
                yb.f.e(activity, "this$0");
                // The permission result comes back with request code 4533; the result handler must
                // check the same number.
                activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 4533);
                break;
            }
        }
    }
}

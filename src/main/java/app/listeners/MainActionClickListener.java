package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;


import app.ui.ActivityMainBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import announcer.BatteryAnnouncerController;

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
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                android.content.Intent purchaseIntent = new Intent(activity, ActivityPurchaseDortavo.class);
                activity.startActivity(purchaseIntent);
                break;
            }
            case 1: {
                // toggles the battery announcer and updates its switch image
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                android.content.SharedPreferences sharedPreferences = activity.sharedPref;
                // A null field ends the click with an exception before any later step runs; every
                // field read below is guarded the same way.
                if (sharedPreferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                    throw null;
                }
                // A missing key counts as disabled, so the very first click always takes the
                // enable branch.
                if (sharedPreferences.getBoolean("isBatteryAnnounce", false)) {
                    android.content.SharedPreferences sharedPreferences2 = activity.sharedPref;
                    if (sharedPreferences2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }

                    sharedPreferences2.edit().putBoolean("isBatteryAnnounce", false).apply();
                    android.widget.Toast.makeText(activity, "Battery Announcer disabled", android.widget.Toast.LENGTH_SHORT).show();

                    com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(R.drawable.switch_disabled);
                    ActivityMainBinding binding = activity.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    requestBuilder.into(binding.contentHome.switchBatteryAnnouncer);

                    BatteryAnnouncerController batteryController = activity.batteryAnnouncerControllerDortavo;
                    if (batteryController == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("batteryAnnouncerControllerDortavo");
                        throw null;
                    }
                    // The controller is switched last, so a null controller throws only after the
                    // preference and the switch image have already changed.
                    batteryController.setEnabled(false);
                } else {
                    android.widget.Toast.makeText(activity, "Battery Announcer enabled", android.widget.Toast.LENGTH_SHORT).show();
                    android.content.SharedPreferences sharedPreferences3 = activity.sharedPref;
                    if (sharedPreferences3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    SharedPreferences.Editor editor;
                    // Only when isFirstTimeBattery reads true (its default when absent) are
                    // isFirstTimeBattery and batteryLowSpeak touched; on later enables the other
                    // branch writes batteryFullSpeak alone.
                    if (sharedPreferences3.getBoolean("isFirstTimeBattery", true)) {
                        android.content.SharedPreferences sharedPreferences4 = activity.sharedPref;
                        if (sharedPreferences4 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                            throw null;
                        }
                        sharedPreferences4.edit().putBoolean("isFirstTimeBattery", false).apply();
                        android.content.SharedPreferences sharedPreferences5 = activity.sharedPref;
                        if (sharedPreferences5 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                            throw null;
                        }
                        sharedPreferences5.edit().putBoolean("isBatteryAnnounce", true).apply();
                        android.content.SharedPreferences sharedPreferences7 = activity.sharedPref;
                        if (sharedPreferences7 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                            throw null;
                        }
                        sharedPreferences7.edit().putBoolean("batteryFullSpeak", true).apply();
                        android.content.SharedPreferences sharedPreferences8 = activity.sharedPref;
                        if (sharedPreferences8 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                            throw null;
                        }
                        // The last key of each branch goes through this editor and is stored by
                        // apply() below; the other keys are applied one by one.
                        editor = sharedPreferences8.edit().putBoolean("batteryLowSpeak", true);
                    } else {
                        android.content.SharedPreferences sharedPreferences9 = activity.sharedPref;
                        if (sharedPreferences9 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                            throw null;
                        }
                        sharedPreferences9.edit().putBoolean("isBatteryAnnounce", true).apply();
                        android.content.SharedPreferences sharedPreferences10 = activity.sharedPref;
                        if (sharedPreferences10 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                            throw null;
                        }
                        editor = sharedPreferences10.edit().putBoolean("batteryFullSpeak", true);
                    }
                    // apply() stores in the background, so the switch image updates without
                    // waiting for the write to reach disk.
                    editor.apply();
                    com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(R.drawable.switch_batteryannouncer);
                    ActivityMainBinding binding = activity.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    requestBuilder.into(binding.contentHome.switchBatteryAnnouncer);
                    BatteryAnnouncerController batteryController = activity.batteryAnnouncerControllerDortavo;
                    if (batteryController == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("batteryAnnouncerControllerDortavo");
                        throw null;
                    }
                    batteryController.setEnabled(true);
                }
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The permission result comes back with request code 4533; the result handler must
                // check the same number.
                activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 4533);
                break;
            }
        }
    }
}

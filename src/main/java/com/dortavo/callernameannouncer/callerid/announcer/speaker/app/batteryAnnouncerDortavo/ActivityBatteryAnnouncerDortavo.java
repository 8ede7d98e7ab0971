/*
 * Settings screen for the battery announcer, holding three switches over the shared
 * "CallNameAnnouncer" preferences. onCreate opens the preferences and the controller, then
 * bindSwitch ties each switch to one key. Any switch change first stores its own key and then
 * hands the current "isBatteryAnnounce" value to the controller, so changing the full or low
 * switch also restarts or stops the controller according to the main switch.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.batteryAnnouncerDortavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import announcer.BatteryAnnouncerController;
import app.handlers.JapaneseLocaleClickListener;

/**
 * Battery announcer screen, opened from the home tile: switches for the announcer itself
 * ("isBatteryAnnounce", also switched on home) and for speaking at full ("batteryFullSpeak") and at
 * low battery ("batteryLowSpeak"). Each switch stores its key and sets the controller going or
 * stopped by "isBatteryAnnounce"; the controller reads the other two at each change.
 */
public class ActivityBatteryAnnouncerDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public SharedPreferences sharedPref;
    public BatteryAnnouncerController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_announcer);
        sharedPref = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        controller = new BatteryAnnouncerController(this);
        findViewById(R.id.btnBack).setOnClickListener(new JapaneseLocaleClickListener(this, 1));
        bindSwitch(R.id.switchBatteryAnnounce, "isBatteryAnnounce");
        bindSwitch(R.id.switchBatteryFull, "batteryFullSpeak");
        bindSwitch(R.id.switchBatteryLow, "batteryLowSpeak");
    }

    private void bindSwitch(int id, String key) {
        SwitchCompat toggle = findViewById(id);
        // The stored value is set before the listener is attached, so showing it writes nothing; a
        // missing key shows off.
        toggle.setChecked(sharedPref.getBoolean(key, false));
        toggle.setOnCheckedChangeListener((button, checked) -> {
            // apply updates the in-memory preferences at once, so the getBoolean that follows
            // already sees a change of the main switch.
            sharedPref.edit().putBoolean(key, checked).apply();
            controller.setEnabled(sharedPref.getBoolean("isBatteryAnnounce", false));
        });
    }
}

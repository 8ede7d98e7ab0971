package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.batteryAnnouncerDortavo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import app.handlers.JapaneseLocaleClickListener;

/**
 * Battery announcer screen, opened from the home tile. The announcer itself is switched on and
 * off on the home screen ("isBatteryAnnounce").
 */
public class ActivityBatteryAnnouncerDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_announcer);
        findViewById(R.id.btnBack).setOnClickListener(new JapaneseLocaleClickListener(this, 1));
    }
}

/*
 * Settings screen with two SwitchButton toggles over the "CallNameAnnouncer" preferences. onCreate
 * reads each stored value into its switch, then attaches a listener that writes the same key on
 * every change.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashAlert;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.kyleduo.switchbutton.SwitchButton;

import app.handlers.LanguageSaveClickListener;

/**
 * Flash-on-call screen, opened from the home tile once the camera permission is held. Its two
 * switches turn the torch alert on for calls ("flashAlertCaller", read by the call announcer) and
 * for messages ("flashAlertSMS", read by the SMS announcer).
 */
public class ActivityFlashOnCallDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public SwitchButton flashCallerSwitch;
    public SwitchButton flashSmsSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_on_call);
        findViewById(R.id.btnBack).setOnClickListener(new LanguageSaveClickListener(this, 1));

        SharedPreferences prefs = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        flashCallerSwitch = findViewById(R.id.flashCallerSwitch);
        flashSmsSwitch = findViewById(R.id.flashSmsSwitch);
        // setCheckedImmediately shows the stored value without animation and runs before the
        // listeners exist, so the setup writes nothing; a missing key shows off.
        flashCallerSwitch.setCheckedImmediately(prefs.getBoolean("flashAlertCaller", false));
        flashSmsSwitch.setCheckedImmediately(prefs.getBoolean("flashAlertSMS", false));
        // apply writes to disk in the background, so the screen does not wait on storage for each
        // toggle.
        flashCallerSwitch.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean("flashAlertCaller", checked).apply());
        flashSmsSwitch.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean("flashAlertSMS", checked).apply());
    }
}

/*
 * Single-screen brightness control. onCreate reads the current setting into the bar and attaches a
 * listener that writes each user move back. The permission is checked at every move rather than
 * once, so once it is revoked, moves write nothing.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo;

import android.os.Bundle;
import android.provider.Settings;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

/**
 * Screen brightness control, opened from the flashlight screen once the app may write system
 * settings: the bar shows the screen brightness setting (0 to 255) and a move by the user sets it.
 */
public class ActivityBrightnessControlDortavo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightness_control);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        SeekBar seekBar = findViewById(R.id.brightnessSeekBar);
        // This setProgress reaches onProgressChanged with fromUser false, so showing the current
        // value writes nothing; 128 is returned if the setting has no stored value.
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && Settings.System.canWrite(getApplicationContext())) {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}

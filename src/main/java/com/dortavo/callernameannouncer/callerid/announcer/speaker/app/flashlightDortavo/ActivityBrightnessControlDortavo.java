package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo;

import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

/**
 * Screen brightness control. Opened only once the app may write system settings; the seek bar
 * sets the system brightness (0 to 255) and this window's brightness with it.
 */
public class ActivityBrightnessControlDortavo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightness_control);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        SeekBar seekBar = findViewById(R.id.brightnessSeekBar);
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser || !Settings.System.canWrite(getApplicationContext())) {
                    return;
                }
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.screenBrightness = progress / 255f;
                getWindow().setAttributes(params);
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

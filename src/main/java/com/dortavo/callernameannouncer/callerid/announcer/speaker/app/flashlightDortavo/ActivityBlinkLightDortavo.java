/*
 * Drives the blink from the activity lifecycle: onResume saves the current brightness and posts
 * blinkStep, blinkStep flips bright and reposts itself on the main-thread handler, and onPause
 * removes the pending step and writes the saved value back. savedBrightness doubles as the sign
 * that a blink is running, so the restore happens only after a blink started.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

/**
 * Blink light, opened from the flashlight screen once the app may write system settings: while
 * the screen is shown, the screen brightness setting switches between full and off every half
 * second; on leaving, the brightness found on opening is put back.
 */
public class ActivityBlinkLightDortavo extends AppCompatActivity {
    public static final long BLINK_MS = 500L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The brightness setting found on opening, put back on leaving; -1 while not blinking. */
    public int savedBrightness = -1;
    public boolean bright;
    public final Runnable blinkStep = new Runnable() {
        @Override
        public void run() {
            bright = !bright;
            // bright starts false, so the first step writes 255, the next writes 0 half a second
            // later, and so on.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, bright ? 255 : 0);
            handler.postDelayed(this, BLINK_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_light);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission nothing is posted and savedBrightness stays -1, so onPause writes
        // nothing.
        if (Settings.System.canWrite(getApplicationContext())) {
            // 128 is returned if the setting has no stored value.
            savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
            handler.post(blinkStep);
        }
    }

    @Override
    protected void onPause() {
        // Removal comes first so no step can write after the restore below.
        handler.removeCallbacks(blinkStep);
        if (savedBrightness >= 0) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
            savedBrightness = -1;
        }
        super.onPause();
    }
}

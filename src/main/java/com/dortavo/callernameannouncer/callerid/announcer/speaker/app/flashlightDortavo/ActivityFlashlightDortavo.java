/*
 * Flashlight hub screen. onCreate builds the Flashlight and CameraController helpers and hands
 * every button to a listener class constructed with this activity. The brightness and blink
 * entries rely on writeSettingsCheck, which checks every second until the write-settings
 * permission is held and then opens the chosen screen. isFlashlightOn, isModeButtonOn and
 * brightnessRequested are read in this class but never set here. onDestroy stops the checking and
 * switches the torch off.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.FlashlightBinding;
import app.di.CameraController;
import app.di.Flashlight;
import app.handlers.LanguageFinishClickListener;
import app.handlers.TurkishLocaleClickListener;
import ui.callbacks.ClickActionListener;
import ui.callbacks.SaveClickListener;
import ui.callbacks.SpeakClickListener;

/**
 * Flashlight screen: the torch button, the mode button that keeps the torch on, and the entries
 * to the blink-light and brightness screens (both need the write-settings permission).
 */
public class ActivityFlashlightDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public FlashlightBinding binding;
    public Handler handler;
    public Flashlight flashlight;
    public CameraController cameraController;
    public boolean isFlashlightOn;
    public boolean isModeButtonOn;
    /**
     * Which screen the pending write-settings check opens: true for brightness control, false
     * for blink light.
     */
    public boolean brightnessRequested;
    /**
     * Posted while the user is on the write-settings permission screen. Once the permission is
     * held it opens the requested screen; until then it checks again every second.
     */
    public final Runnable writeSettingsCheck = new Runnable() {
        @Override
        public void run() {
            if (Settings.System.canWrite(getApplicationContext())) {
                // Read only when the permission is found, so it must already hold the choice when
                // the check is posted; false opens blink light.
                Class<?> target = brightnessRequested ? ActivityBrightnessControlDortavo.class : ActivityBlinkLightDortavo.class;
                startActivity(new Intent(ActivityFlashlightDortavo.this, target));
                // Returning without reposting ends the checking once the screen has been opened.
                return;
            }
            // A finishing activity stops the checking, so no screen is started on its behalf.
            if (!isFinishing() && handler != null) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FlashlightBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        handler = new Handler(Looper.getMainLooper());
        flashlight = new Flashlight(this);
        cameraController = new CameraController(this);

        binding.btnBack.setOnClickListener(new LanguageFinishClickListener(this, 3));
        binding.flashButton.setOnClickListener(new ClickActionListener(this, 1));
        binding.modeButton.setOnClickListener(new SpeakClickListener(this, 1));
        binding.brightnessButton.setOnClickListener(new SaveClickListener(this, 1));
        binding.blinkButton.setOnClickListener(new TurkishLocaleClickListener(this, 2));
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Any pending permission check is dropped so it cannot start a screen after this one
            // is gone.
            handler.removeCallbacks(writeSettingsCheck);
        }
        // The torch is not left on once the screen is gone.
        if ((isFlashlightOn || isModeButtonOn) && flashlight != null) {
            flashlight.setFlashlight(false);
        }
        super.onDestroy();
    }
}

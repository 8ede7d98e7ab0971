package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashAlert;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import app.handlers.LanguageSaveClickListener;

/**
 * Flash-on-call screen, opened from the home tile once the camera permission is held. Flash
 * alerts are switched on and off on the home screen ("flashAlertCaller", "flashAlertSMS").
 */
public class ActivityFlashOnCallDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_on_call);
        findViewById(R.id.btnBack).setOnClickListener(new LanguageSaveClickListener(this, 1));
    }
}

package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

/**
 * Screen blink light: a tap on the light area starts or stops it flashing white and black every
 * half second, at full window brightness.
 */
public class ActivityBlinkLightDortavo extends AppCompatActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View lightView;
    public boolean blinking;
    public boolean lit;
    public final Runnable blinkStep = new Runnable() {
        @Override
        public void run() {
            lit = !lit;
            lightView.setBackgroundColor(lit ? Color.WHITE : Color.BLACK);
            handler.postDelayed(this, 500L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_light);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(params);
        lightView = findViewById(R.id.lightView);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        lightView.setOnClickListener(v -> {
            blinking = !blinking;
            handler.removeCallbacks(blinkStep);
            if (blinking) {
                handler.post(blinkStep);
            } else {
                lit = false;
                lightView.setBackgroundColor(Color.BLACK);
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(blinkStep);
        super.onDestroy();
    }
}

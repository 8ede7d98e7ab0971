/*
 * Wakes the screen and shows over the lock screen for one second, then finishes itself; it sets no
 * layout of its own.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * Started by the SMS announcers when the screen is off: it turns the screen on over the lock screen
 * so the announcement is heard from an awake device, then closes itself.
 */
public class HuaweiFinishActivityDortavo extends Activity {
    /** How long the activity stays before it closes, in milliseconds. */
    public static final long FINISH_DELAY = 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 27 added setShowWhenLocked and setTurnScreenOn; older releases get the same effect
        // from the window flags in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The handler runs on the main looper, so finish is called on the UI thread FINISH_DELAY
        // milliseconds after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, FINISH_DELAY);
    }
}

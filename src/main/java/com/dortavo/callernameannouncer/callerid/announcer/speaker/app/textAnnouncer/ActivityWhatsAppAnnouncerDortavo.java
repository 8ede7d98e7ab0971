/*
 * Shows and edits the WhatsApp announcer settings in the "CallNameAnnouncer" preferences. Each
 * switch is first set to its stored value without animation and only then given a listener, so
 * loading never writes back. The sender and content switches write their key and then call
 * NotificationBootstrap.sync. The silent and vibrate switches are handled by shared listener
 * objects built with this activity and mode 1.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.kyleduo.switchbutton.SwitchButton;

import announcer.NotificationBootstrap;
import ui.callbacks.ClickActionListener;
import ui.callbacks.RepeatCheckedListener;
import ui.callbacks.SilentCheckedListener;

/**
 * WhatsApp announcer settings: whether to announce the sender name and the message content, and
 * whether to announce in silent and in vibrate mode. Values are kept in the "CallNameAnnouncer"
 * preferences.
 */
public class ActivityWhatsAppAnnouncerDortavo extends AppCompatActivity {
    /**
     * Set in onCreate; null before it runs.
     */
    public SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_announcer);
        preferences = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        SwitchButton senderSwitch = findViewById(R.id.senderSwitch);
        SwitchButton contentSwitch = findViewById(R.id.contentSwitch);
        senderSwitch.setCheckedImmediately(preferences.getBoolean("whatsAppSenderName", false));
        contentSwitch.setCheckedImmediately(preferences.getBoolean("whatsAppMessageContent", false));
        // Like the SMS switch, these start the speaking service, and stop it when no announcement is on.
        senderSwitch.setOnCheckedChangeListener((button, checked) -> {
            // The key is written before sync runs. apply updates the in-memory preferences at
            // once, so a read of this key inside sync already sees the new value.
            preferences.edit().putBoolean("whatsAppSenderName", checked).apply();
            NotificationBootstrap.sync(this);
        });
        contentSwitch.setOnCheckedChangeListener((button, checked) -> {
            preferences.edit().putBoolean("whatsAppMessageContent", checked).apply();
            NotificationBootstrap.sync(this);
        });
        SwitchButton silentSwitch = findViewById(R.id.silentSwitch);
        SwitchButton vibrateSwitch = findViewById(R.id.vibrateSwitch);
        // Both ringer-mode flags default to true here, unlike the SMS screen, where only the
        // silent flag does.
        silentSwitch.setCheckedImmediately(preferences.getBoolean("AnnouncewhileSilentModeWhats", true));
        vibrateSwitch.setCheckedImmediately(preferences.getBoolean("AnnouncewhileVibrateModeWhats", true));
        // Mode 1 of these listeners writes the WhatsApp keys: RepeatCheckedListener stores the
        // silent-mode flag and SilentCheckedListener the vibrate-mode flag.
        silentSwitch.setOnCheckedChangeListener(new RepeatCheckedListener(this, 1));
        vibrateSwitch.setOnCheckedChangeListener(new SilentCheckedListener(this, 1));
        findViewById(R.id.btnBack).setOnClickListener(new ClickActionListener(this, 2));
    }
}

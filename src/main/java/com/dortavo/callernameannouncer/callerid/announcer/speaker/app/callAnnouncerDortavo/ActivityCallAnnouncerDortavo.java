/*
 * Builds the call announcer settings screen from CallAnnouncerBinding and keeps each control in
 * step with the "CallNameAnnouncer" preferences. onCreate first reads every stored value into its
 * control, then attaches the listeners, and finally wires the announce-who radio group and the
 * delay switch with inline writers. A TextToSpeech engine is created for the test button and
 * released in onDestroy. A granted contacts permission carries on the add-contacts flow through
 * InterstitialAdManager.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.AfterInterstitialCallback;

import app.ads.InterstitialAdManager;
import app.handlers.ActionClickListener;
import app.handlers.MultiActionClickListener;
import app.handlers.SettingsCheckListener;
import databinding.CallAnnouncerBinding;
import ui.callbacks.ClickActionListener;
import ui.callbacks.RepeatCheckedListener;
import ui.callbacks.SaveClickListener;
import ui.callbacks.SilentCheckedListener;
import ui.callbacks.SmsCheckedListener;
import ui.callbacks.SpeakClickListener;

/**
 * Call announcer settings: the on/off switch, repeat, silent and vibrate mode switches, the
 * spoken prefix text with a test button, who is announced, the announce delay, and the entry to
 * the contact list. Every value is kept in the "CallNameAnnouncer" preferences.
 */
public class ActivityCallAnnouncerDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public CallAnnouncerBinding binding;
    public SharedPreferences preferences;
    public TextToSpeech textToSpeech;
    /**
     * Request code of the READ_CONTACTS request made by the add-contacts button.
     */
    public final int contactsRequestCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CallAnnouncerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        // The engine starts asynchronously; pitch and speed are read once here, so values changed
        // elsewhere while this screen stays open are not picked up.
        textToSpeech = new TextToSpeech(this, status -> {
            // The engine speaks the test with the rate and pitch saved on the settings screen.
            if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                textToSpeech.setPitch(preferences.getFloat("pitch", 1.0f));
                textToSpeech.setSpeechRate(preferences.getFloat("speed", 1.0f));
            }
        });

        // The switches show the stored values before their listeners are attached, so this
        // setup writes nothing.
        binding.announcerSwitch.setCheckedImmediately(preferences.getBoolean("isEnableCallAnnouncer", false));
        // Repeat and silent default to on, vibrate to off, when the key has never been written.
        binding.repeatSwitch.setCheckedImmediately(preferences.getBoolean("AnnounceRepeat", true));
        binding.silentSwitch.setCheckedImmediately(preferences.getBoolean("AnnouncewhileSilentMode", true));
        binding.vibrateSwitch.setCheckedImmediately(preferences.getBoolean("AnnouncewhileVibrateMode", false));
        binding.prefixInput.setText(preferences.getString("prefixText", ""));

        binding.btnBack.setOnClickListener(new ActionClickListener(this, 2));
        binding.announcerSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));
        binding.repeatSwitch.setOnCheckedChangeListener(new RepeatCheckedListener(this, 0));
        binding.silentSwitch.setOnCheckedChangeListener(new SilentCheckedListener(this, 0));
        binding.vibrateSwitch.setOnCheckedChangeListener(new SmsCheckedListener(this, 0));
        binding.addContacts.setOnClickListener(new MultiActionClickListener(this, 2));
        binding.prefixTitle.setOnClickListener(new ClickActionListener(this, 0));
        binding.saveButton.setOnClickListener(new SaveClickListener(this, 0));
        binding.btnTest.setOnClickListener(new SpeakClickListener(this, 0));

        // Who is announced, as the call readers take "AnnouncerList": 0 every caller, 1 only the
        // announcer list, 2 only unknown numbers; the choice is the radio button's position.
        int who = preferences.getInt("AnnouncerList", 0);
        // A stored index outside the group, e.g. 3 with three buttons or any negative value, falls
        // back to the first button rather than failing in getChildAt.
        if (who < 0 || who >= binding.announcerListGroup.getChildCount()) {
            who = 0;
        }
        // The button is checked before the listener below is set, so restoring the choice stores
        // nothing.
        binding.announcerListGroup.check(binding.announcerListGroup.getChildAt(who).getId());
        // The stored value is the child position of the checked button, e.g. the third radio
        // button stores 2, so reordering the buttons in the layout changes what each stored number
        // means.
        binding.announcerListGroup.setOnCheckedChangeListener((group, checkedId) ->
                preferences.edit().putInt("AnnouncerList", group.indexOfChild(group.findViewById(checkedId))).apply());
        // "AnnounceDelay" on makes the call readers wait longer before the first announcement.
        binding.delaySwitch.setCheckedImmediately(preferences.getBoolean("AnnounceDelay", false));
        // Same pattern as the other switches: the stored value is shown first, then written on
        // each change.
        binding.delaySwitch.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean("AnnounceDelay", checked).apply());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once contacts may be read, the add-contacts tap goes on as it does when the permission
        // was already held.
        if (requestCode == contactsRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            InterstitialAdManager.getInstance().showInterstitial(this, new AfterInterstitialCallback(6, this));
        }
    }

    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            // stop ends any test speech before shutdown releases the engine.
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}

/*
 * Shows and edits the SMS announcer settings kept in the "CallNameAnnouncer" preferences. onCreate
 * loads each stored value into its view first and only then attaches listeners, so the first
 * display never writes back. After that, every switch or seek bar change is written at once with
 * apply. A TextToSpeech engine is created at the same time, set to the saved pitch and speed once
 * it reports ready, and shut down in onDestroy. Several controls pass their work to shared
 * listener objects that receive this activity and a number, while the simpler switches write their
 * own keys inline.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import announcer.NotificationBootstrap;
import app.handlers.DialogDismissClickListener;
import app.handlers.LanguageSaveClickListener;
import app.handlers.SettingsCheckListener;
import app.handlers.SpeakTestClickListener;
import app.handlers.SwitchingClickListener;
import databinding.SmsAnnouncerBinding;
import ui.callbacks.SmsCheckedListener;

/**
 * SMS announcer settings: the on/off switch, the message-content, delay, repeat (and how many
 * times), silent-mode and vibrate-mode switches, the spoken prefix text and a test field. Values
 * are kept in the "CallNameAnnouncer" preferences.
 */
public class ActivitySMSAnnouncerDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * All three fields are set in onCreate and are null before it runs.
     */
    public SmsAnnouncerBinding binding;
    public SharedPreferences preferences;
    public TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmsAnnouncerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        // The field is assigned only after the constructor returns, so the null check in the
        // callback covers an init result that arrives before that assignment. On a failed init the
        // pitch and rate stay at the engine's own values.
        textToSpeech = new TextToSpeech(this, status -> {
            // The test speaks with the rate and pitch saved on the settings screen.
            if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                textToSpeech.setPitch(preferences.getFloat("pitch", 1.0f));
                textToSpeech.setSpeechRate(preferences.getFloat("speed", 1.0f));
            }
        });

        // Stored values are shown before the listeners are attached, so this setup writes
        // nothing.
        binding.smsSwitch.setCheckedImmediately(preferences.getBoolean("sms", false));
        binding.smsContentSwitch.setCheckedImmediately(preferences.getBoolean("smscontent", false));
        binding.delaySwitch.setCheckedImmediately(preferences.getBoolean("AnnounceDelaySms", false));
        binding.prefixInput.setText(preferences.getString("prefixTextSms", ""));
        // The repeat, count and ringer-mode keys with the defaults that the listener and the
        // speaker read them with.
        binding.repeatSwitch.setCheckedImmediately(preferences.getBoolean("AnnounceRepeatSms", false));
        // The bar position is the stored count minus one: with no stored value the default 1 gives
        // position 0, and a stored 3 gives position 2.
        binding.repeatTimesBar.setProgress(preferences.getInt("SmsRepeatTimes", 1) - 1);
        // The label takes the stored count, not the bar position, as its format argument, so it
        // shows the number the bar stands for.
        binding.repeatTimesText.setText(getString(R.string.h9_repeat_times, preferences.getInt("SmsRepeatTimes", 1)));
        binding.silentSwitch.setCheckedImmediately(preferences.getBoolean("AnnouncewhileSilentModeSms", true));
        binding.vibrateSwitch.setCheckedImmediately(preferences.getBoolean("AnnouncewhileVibrateModeSms", false));

        binding.btnBack.setOnClickListener(new SpeakTestClickListener(this, 1));
        binding.smsSwitch.setOnCheckedChangeListener(new SmsCheckedListener(this, 1));
        binding.smsContentSwitch.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean("smscontent", checked).apply());
        binding.delaySwitch.setOnCheckedChangeListener(new SettingsCheckListener(this, 2));
        binding.repeatSwitch.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean("AnnounceRepeatSms", checked).apply());
        binding.silentSwitch.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean("AnnouncewhileSilentModeSms", checked).apply());
        binding.vibrateSwitch.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean("AnnouncewhileVibrateModeSms", checked).apply());
        // The bar runs 0 to 4 for 1 to 5 utterances of a repeated announcement.
        binding.repeatTimesBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // This runs for every progress change, not only a drag, since fromUser is not
                // checked. Position 2 stores 3 and the label shows 3, so the key and the label
                // always stay one above the position.
                preferences.edit().putInt("SmsRepeatTimes", progress + 1).apply();
                binding.repeatTimesText.setText(getString(R.string.h9_repeat_times, progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        binding.expandToggle.setOnClickListener(new SwitchingClickListener(this, 4));
        binding.saveButton.setOnClickListener(new LanguageSaveClickListener(this, 2));
        binding.btnTest.setOnClickListener(new DialogDismissClickListener(this, 1));
        // Saving hides the save button; editing the prefix again brings it back.
        binding.prefixInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including deleting all the text, makes the button visible; the text
                // itself is not written to preferences here.
                binding.saveButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called when the SMS switch is turned off: the notification service that the switch
     * started is stopped again, unless a WhatsApp announcement still needs it.
     */
    public void onSmsAnnouncementDisabled() {
        NotificationBootstrap.sync(this);
    }

    @Override
    protected void onDestroy() {
        // stop ends any utterance in progress before shutdown releases the engine. The field is
        // not cleared afterwards, so the engine must not be used after this.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }
}

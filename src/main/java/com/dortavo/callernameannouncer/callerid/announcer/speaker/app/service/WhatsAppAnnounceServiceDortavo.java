/*
 * Turns a WhatsApp notification into spoken text. announce copies the title and text into sender
 * and message and starts a fresh TextToSpeech engine with this object as its listener; onInit then
 * applies the stored locale, pitch and speed, builds the sentence from the two switches and speaks
 * it. The utterance listener calls release when speaking ends or fails, which clears the saved
 * strings and shuts the engine down. State passes between the calls only through the fields, so
 * onInit speaks whatever announce stored last.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

/**
 * Speaks WhatsApp notifications below API 26, where NotificationListnerServiceDortavo calls it
 * directly (from API 26 the "messagesEvents" broadcast is used instead). Like
 * HuaweiAnnounceServiceDortavo it is built with new, so it works with the context handed to
 * announce. "whatsAppSenderName" speaks the sender, "whatsAppMessageContent" the message text; the
 * "mediaVolume" setting is the speech volume.
 */
public class WhatsAppAnnounceServiceDortavo extends Service implements TextToSpeech.OnInitListener {
    public Context context;
    public SharedPreferences prefs;
    public TextToSpeech tts;
    public String sender;
    public String message;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Takes the sender from the notification title and the message from its text, then starts a
     * new engine; onInit speaks them. A notification without a title is not announced.
     */
    public void announce(Context context, StatusBarNotification sbn) {
        this.context = context;
        // Preferences are opened before the checks, so onInit always has them once an engine
        // exists.
        prefs = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        if (sbn == null || sbn.getNotification() == null || sbn.getNotification().extras == null) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // A notification without text is still announced by sender name; only a missing or empty
        // title stops it.
        if (title == null || title.length() == 0) {
            return;
        }
        sender = title.toString();
        message = text == null ? null : text.toString();
        try {
            // A previous engine is stopped and shut down first, so a second notification cuts off
            // the first and only one engine is held.
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            tts = new TextToSpeech(context, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS || tts == null) {
            Log.i("whatsAppAnnouncer", "engine not ready: " + status);
            return;
        }
        try {
            String tag = prefs.getString("speakingLocale", "us");
            // The stored tag goes through localeFor; "us" is used when the key is missing or holds
            // null.
            tts.setLanguage(HuaweiAnnounceServiceDortavo.localeFor(tag == null ? "us" : tag));
            tts.setPitch(prefs.getFloat("pitch", 1.0f));
            tts.setSpeechRate(prefs.getFloat("speed", 1.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, sender "Ann" and message "hi": with both switches on the text is
        // txtmessagefrom + "Ann" + txtandmessage + "hi"; with only the content switch it is "hi";
        // with only the name switch it is the name part alone.
        String text = "";
        if (prefs.getBoolean("whatsAppSenderName", false)) {
            text = context.getResources().getString(R.string.txtmessagefrom) + sender;
        }
        if (prefs.getBoolean("whatsAppMessageContent", false) && message != null && message.length() > 0) {
            text = text.length() > 0 ? text + context.getResources().getString(R.string.txtandmessage) + message : message;
        }
        // With both switches off, or only content on and an empty message, nothing is spoken.
        if (text.length() == 0) {
            return;
        }
        // The engine is released once the announcement has been spoken.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                release();
            }

            @Override
            public void onError(String utteranceId) {
                release();
            }
        });
        Bundle params = new Bundle();
        // Relative to the stream volume, 0.0 to 1.0, as the settings store it.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, prefs.getFloat("mediaVolume", 1.0f));
        // QUEUE_FLUSH drops anything still queued on this engine; the utterance id is what reaches
        // onDone and onError.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "whatsAppId");
    }

    public void release() {
        sender = null;
        message = null;
        try {
            if (tts != null) {
                // shutdown frees the engine; the field keeps the shut-down object until announce
                // replaces it.
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}

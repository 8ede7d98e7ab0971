/*
 * Announces incoming text messages aloud with TextToSpeech. handleNotification takes a status-bar
 * notification from the default SMS app and pulls the sender and message from its ticker text or
 * from its textLines/bigText extras. It stores them in the instance fields and in NoticeText and,
 * for the notification that the static notificationCount marks as first, creates a new engine and
 * may blink the camera torch on a background thread. The engine's onInit sets language, pitch and
 * rate, then calls speakSender, which raises the media volume and speaks. onUtteranceCompleted
 * then either schedules a repeat on the main looper or restores ringer mode and volume and shuts
 * the engine down, clearing the count so the next notification announces again.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service;

import notice.NoticeText;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.HuaweiFinishActivityDortavo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as both the engine's init listener and its completion listener, so the object that queued
 * the speech also handles its end.
 */
public class HuaweiAnnounceServiceDortavo extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Opened and released by FlashBlinkThread and read by toggleFlashLight; null outside a blink
     * run, and then toggling does nothing.
     */
    public Camera camera;
    public Camera.Parameters cameraParameters;
    /**
     * Starts at 5 and is set to 0 whenever an announcement ends; while it is 0, the extras path of
     * handleNotification clears notificationCount before counting.
     */
    public static int repeatReset = 5;
    /**
     * Tracks whether the torch is on, so each toggle picks the opposite mode; static, so it is
     * shared by every instance and thread.
     */
    public static boolean flashOn = false;


    /**
     * Set in onInit: true ends the announcement at the first completion, false lets
     * onUtteranceCompleted repeat it.
     */
    public boolean announceOnce = true;
    /**
     * Text of the announcement in progress, read by the repeat runnables; set to null when the
     * announcement ends.
     */
    public String message;
    public String sender;
    public TextToSpeech tts;
    public AudioManager audioManager;
    /**
     * Notifications counted since the last reset. An announcement starts only on the step that
     * brings it to 1 (or to 2 on the Xiaomi ticker path), so messages arriving while one runs only
     * update NoticeText.
     */
    public static int notificationCount = 0;
    /**
     * Ringer mode read in handleNotification and written back when an announcement ends or the
     * service is destroyed.
     */
    public int ringerMode;
    public Context context;
    public SharedPreferences prefs;
    public int maxVolume;
    /**
     * Media volume in effect before speakSender raised it; written back at the end of the
     * announcement and in onDestroy.
     */
    public int previousVolume;
    /**
     * Set while the media volume is raised for an announcement, so that an engine started before
     * it ends keeps the user's level saved in previousVolume.
     */
    public boolean volumeRaised;
    /**
     * Switches the torch between FLASH_MODE_TORCH and FLASH_MODE_OFF through the camera
     * parameters. The flag flips only after setParameters returns, so a failure leaves flashOn
     * matching the last mode applied.
     */
    public static void toggleFlashLight(HuaweiAnnounceServiceDortavo service) {
        System.err.println("#toggleFlashLight()");
        if (service.camera != null) {
            try {
                service.cameraParameters = service.camera.getParameters();
                service.cameraParameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                service.camera.setParameters(service.cameraParameters);
                flashOn = !flashOn;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after each utterance that carries an utterance ID, which is why every speak call
     * passes one. announceOnce decides between ending the announcement and counting a repeat.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {

        Log.i("inUttorance", "onUtteranceCompleted: yessssssss");
        // Single announcement: reset the shared counters, drop the text, release the engine and
        // put back ringer mode and media volume.
        if (announceOnce) {
            notificationCount = 0;
            repeatReset = 0;
            Log.i("inUttorance", "onUtteranceCompleted: stopppp" + notificationCount);

            try {
                sender = null;
                message = null;
                if (tts != null) {
                    tts.stop();
                    tts.shutdown();
                }
                if (audioManager != null) {
                    audioManager.setRingerMode(ringerMode);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
                    volumeRaised = false;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Counts finished utterances. With "SmsRepeatTimes" at 3 the count after each
            // completion is 1, 2, then 3; the first two schedule another utterance and the third
            // ends the announcement, so the text is spoken three times. The default of 1 ends it
            // after the first.
            repeatCount++;
            Log.i("inUttorance", "onUtteranceCompleted: stopppp elseeeee");

            if (prefs.getInt("SmsRepeatTimes", 1) > repeatCount) {
                // The volume is set again before each repeat, using the same fraction of maxVolume
                // as speakSender; previousVolume is left alone.
                audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);

                if (audioManager != null) {

                    int volume = Math.round(prefs.getFloat("mediaVolume", 1.0f) * maxVolume);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }

                Log.i("inUttorance", "onUtteranceCompleted: stopppp else inmsideee outttttt");

                // The repeat runs on the main thread after a pause: 6000 ms when
                // "AnnounceDelaySms" is set, else 3000 ms. Its own completion comes back to this
                // method, which either repeats again or ends.
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable runnable;
                long delay;
                if (prefs.getBoolean("AnnounceDelaySms", false)) {
                    // Repeats use a fixed English phrase and the message field, while the first
                    // utterance uses string resources and NoticeText.message.
                    runnable = new Runnable() {


                        @Override
                        public void run() {
                            if (prefs.getBoolean("smscontent", false)) {
                                if (sender != null && sender.length() > 0) {
                                    if (message != null) {
                                        HashMap<String, String> messageParams = new HashMap<>();
                                        messageParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringIdDouble");

                                        // A sender that parses as a phone number is spelled out:
                                        // replace("", " ") puts a space before each character and
                                        // one at the end, so "123" becomes " 1 2 3 " and is read
                                        // digit by digit.
                                        if (PhoneNumberUtils.isGlobalPhoneNumber(sender)) {
                                            tts.speak(prefs.getString("prefixTextSms", "") + "You have a message from " + sender.replace("", " ") + " and message is " + message, TextToSpeech.QUEUE_FLUSH, messageParams);
                                        } else {
                                            tts.speak(prefs.getString("prefixTextSms", "") + "You have a message from " + sender + " and message is " + message, TextToSpeech.QUEUE_FLUSH, messageParams);
                                        }
                                    }

                                }

                            } else {
                                if (sender != null && sender.length() > 0) {
                                    Log.i("numberCheck", "getContactName: while outtttt");

                                    HashMap<String, String> senderParams = new HashMap<>();
                                    senderParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");

                                    if (PhoneNumberUtils.isGlobalPhoneNumber(sender)) {
                                        tts.speak(prefs.getString("prefixTextSms", "") + "You have a message from " + sender.replace("", " "), TextToSpeech.QUEUE_FLUSH, senderParams);
                                    } else {
                                        tts.speak(prefs.getString("prefixTextSms", "") + "You have a message from " + sender, TextToSpeech.QUEUE_FLUSH, senderParams);
                                    }

                                }
                            }

                        }
                    };
                    delay = 6000;
                } else {
                    Log.i("checkTimes", "onUtteranceCompleted: repeat handle" + repeatCount);
                    // Same text as the delayed case; only the wait differs.
                    runnable = new Runnable() {


                        @Override
                        public void run() {
                            if (prefs.getBoolean("smscontent", false)) {
                                if (sender != null && sender.length() > 0) {
                                    if (message != null) {
                                        HashMap<String, String> messageParams = new HashMap<>();
                                        messageParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringIdDouble");

                                        if (PhoneNumberUtils.isGlobalPhoneNumber(sender)) {
                                            tts.speak(prefs.getString("prefixTextSms", "") + "You have a message from " + sender.replace("", " ") + " and message is " + message, TextToSpeech.QUEUE_FLUSH, messageParams);
                                        } else {
                                            tts.speak(prefs.getString("prefixTextSms", "") + "You have a message from " + sender + " and message is " + message, TextToSpeech.QUEUE_FLUSH, messageParams);
                                        }
                                    }

                                }

                            } else {
                                if (sender != null && sender.length() > 0) {
                                    Log.i("numberCheck", "getContactName: while outtttt");

                                    HashMap<String, String> senderParams = new HashMap<>();
                                    senderParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");

                                    if (PhoneNumberUtils.isGlobalPhoneNumber(sender)) {
                                        tts.speak(prefs.getString("prefixTextSms", "") + "You have a message from " + sender.replace("", " "), TextToSpeech.QUEUE_FLUSH, senderParams);
                                    } else {
                                        tts.speak(prefs.getString("prefixTextSms", "") + "You have a message from " + sender, TextToSpeech.QUEUE_FLUSH, senderParams);
                                    }

                                }
                            }


                        }
                    };
                    delay = 3000;
                }
                handler.postDelayed(runnable, delay);
            } else {

                // Repeat limit reached: put announceOnce back to true and clear the counters,
                // text, engine and audio changes as in the single case, so the next notification
                // starts fresh.
                Log.i("inUttorance", "onUtteranceCompleted: stopppp else inmsideee");
                announceOnce = true;
                repeatCount = 0;
                notificationCount = 0;
                repeatReset = 0;
                sender = null;
                message = null;
                try {
                    if (tts != null) {
                        tts.stop();
                        tts.shutdown();
                    }
                    if (audioManager != null) {
                        audioManager.setRingerMode(ringerMode);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
                        volumeRaised = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Nothing is set up here; the fields are filled by handleNotification when a notification is
     * passed in.
     */
    @Override
    public void onCreate() {


    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; returning null gives clients no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        // An announcement cut short by destruction still leaves the engine released and ringer
        // mode and volume restored.
        try {

            Log.i("iaminn", "destroyeddddddd");

            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            if (audioManager != null) {
                audioManager.setRingerMode(ringerMode);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Handles one posted notification, but only from the default SMS app. Any exception in
     * parsing, for instance a ticker text with no colon where substring(0, -1) throws, is caught
     * and logged below, so that notification is not announced.
     */
    public void handleNotification(Context context, StatusBarNotification sms) {

        // This private preferences file holds the switches read here and in the other methods,
        // such as sms, smscontent, AnnounceRepeatSms, SmsRepeatTimes, flashAlertSMS, mediaVolume,
        // pitch, speed and speakingLocale.
        prefs = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        // Kept so speakSender and the repeat runnables can reach system services and resources
        // after this call returns.
        this.context = context;
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            ringerMode = audioManager.getRingerMode();
            // One step below the stream maximum is the level that a "mediaVolume" setting of 1.0
            // (the stored fraction, also its default) gives. For example, a
            // maximum of 15 gives 14.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1;
        }

        String packageName = sms.getPackageName();

        // Null when no default SMS app is set, and then the notification is ignored.
        String defaultApp = Telephony.Sms.getDefaultSmsPackage(context);
        Log.i("checkMIUI", "onNotificationPosted: package name" + defaultApp);
        Log.i("iaminn", "onNotificationPosted: createeeeee 44444" + defaultApp);


        if (defaultApp != null) {
            try {
                if (packageName.equals(defaultApp)) {
                    Log.i("iaminn", "onNotificationPosted: createeeeee 555");
                    Log.i("checkMIUI", "onNotificationPosted: yes default package" + defaultApp);
                    // Notifications with non-empty ticker text are split at the first colon; the
                    // others take the extras path below.
                    if (sms.getNotification() != null && sms.getNotification().tickerText != null && sms.getNotification().tickerText.toString().length() > 0) {
                        String tickerText = sms.getNotification().tickerText.toString();
                        Log.i("checkMIUI", "onNotificationPosted: inside >> 000" + tickerText);
                        if (tickerText.length() > 0) {
                            Log.i("checkMIUI", "onNotificationPosted: inside  str2>>000");
                            // Example: "Alice:Hi" gives sender "Alice" and message "Hi"; "Alice:
                            // Hi" leaves the message with a leading space. Everything before the
                            // first colon becomes the sender.
                            String tickerSender = tickerText.substring(0, tickerText.indexOf(":"));
                            String tickerMessage = tickerText.substring(tickerText.indexOf(":") + 1);
                            // Written on every notification, including ones that start no
                            // announcement; onInit reads NoticeText.sender when the engine is
                            // ready, so a newer message can replace the one that created it.
                            NoticeText.sender = tickerSender;
                            NoticeText.message = tickerMessage;



                            // Only the notification that lifts the count to 1 creates an engine;
                            // the count is cleared when the announcement ends or fails to start.
                            if (++notificationCount == 1) {
                                sender = tickerSender;
                                message = tickerMessage;

                                {

                                    Log.i("repeatDone", "createHuawSms: 121212 ");


                                    final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                                    // When the screen is not interactive,
                                    // HuaweiFinishActivityDortavo is started. FLAG_ACTIVITY_NEW_TASK
                                    // is required when starting an activity from a context that is
                                    // not an Activity.
                                    if (!pm.isInteractive()) {
                                        Log.i("DozeMode", "createHuawSms: sleeping");
                                        Intent intent = new Intent(context, HuaweiFinishActivityDortavo.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } else {
                                        Log.i("DozeMode", "createHuawSms: notttt sleeping");
                                    }


                                    // The engine initialises asynchronously and calls onInit,
                                    // where the speaking begins.
                                    tts = new TextToSpeech(context, HuaweiAnnounceServiceDortavo.this);

                                    try {
                                        Log.i("checkFlash","onNotificationPosted: insideeee 000 ");

                                        // With "flashAlertSMS" set, the torch blinks on its own
                                        // thread whichever value "AnnounceRepeatSms" has,
                                        // alongside the speech.
                                        if (prefs.getBoolean("AnnounceRepeatSms",false)) {

                                            if (prefs.getBoolean("flashAlertSMS", false)) {
                                                Log.i("checkFlash","onNotificationPosted: insideeee 111111 ");

                                                FlashBlinkThread flashBlinkThread = new FlashBlinkThread();
                                                flashBlinkThread.start();

                                            }
                                        }
                                        else {

                                            if (prefs.getBoolean("flashAlertSMS", false)) {
                                                Log.i("checkFlash","onNotificationPosted: insideeee 222222 ");

                                                FlashBlinkThread flashBlinkThread = new FlashBlinkThread();
                                                flashBlinkThread.start();

                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }


                            } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {

                                // On Xiaomi devices a ticker notification that brings the count to
                                // 2 also starts an announcement, using the text last stored in
                                // NoticeText.
                                if (notificationCount == 2) {
                                    sender = NoticeText.sender;
                                    message = NoticeText.message;

                                    {

                                        Log.i("repeatDone", "createHuawSms: 131313 ");


                                        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                                        if (!pm.isInteractive()) {
                                            Log.i("DozeMode", "createHuawSms: sleeping");
                                            Intent intent = new Intent(context, HuaweiFinishActivityDortavo.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else {
                                            Log.i("DozeMode", "createHuawSms: notttt sleeping");
                                        }


                                        tts = new TextToSpeech(context, HuaweiAnnounceServiceDortavo.this);

                                        try {
                                            Log.i("checkFlash","onNotificationPosted: insideeee 000 ");

                                            if (prefs.getBoolean("AnnounceRepeatSms",false)) {

                                                if (prefs.getBoolean("flashAlertSMS", false)) {
                                                    Log.i("checkFlash","onNotificationPosted: insideeee 111111 ");

                                                    FlashBlinkThread flashBlinkThread = new FlashBlinkThread();
                                                    flashBlinkThread.start();

                                                }
                                            }
                                            else {

                                                if (prefs.getBoolean("flashAlertSMS", false)) {
                                                    Log.i("checkFlash","onNotificationPosted: insideeee 222222 ");

                                                    FlashBlinkThread flashBlinkThread = new FlashBlinkThread();
                                                    flashBlinkThread.start();

                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            }
                            Log.i("iaminn", "onNotificationPosted: eeeeeee 555");


                            Log.i("checkMIUI", "onNotificationPosted: inside >> 000 >>>>" + sender + "\n" + message);


                        } else {

                            Log.i("checkMIUI", "onNotificationPosted: inside >> 000 elseeee");

                            Log.i("checkMIUI", "onNotificationPosted: outsideeeeee  str2>>000");
                        }
                        Log.i("checkFlash","onNotificationPosted: insideeee 0000011111 ");
                    } else {
                        Log.i("checkMIUI", "onNotificationPosted: lengthttttt <<<<< 0000");
                        // Extras path: the text comes from the "android.textLines" array when it
                        // has entries, otherwise from "android.title" and "android.text" when an
                        // "android.bigText" entry exists.
                        Bundle extras = null;
                        if (sms.getNotification() != null) {

                            extras = sms.getNotification().extras;
                        }
                        // Starts empty, but getCharSequenceArray can return null, which the check
                        // below covers.
                        CharSequence[] charSequenceArray = new CharSequence[0];

                        if (extras != null) {
                            charSequenceArray = extras.getCharSequenceArray("android.textLines");
                        }
                        // The textLines branch takes contactName from the last line, or the
                        // title, and the bigText branch from the title; without a title
                        // it stays null.
                        String contactName = null;
                        String notificationMessage = null;

                        if (charSequenceArray != null && charSequenceArray.length > 0) {

                            for (CharSequence charSequence : charSequenceArray) {
                                if (("" + charSequence).contains(" @ ")) {
                                    break;
                                }
                            }


                            // the text after ": " of the last line becomes the message
                            String secondHalf = null;
                            // Each line overwrites contactName and notificationMessage, so the
                            // last line wins. "Alice: Hi there" has ": " at 5, giving contactName
                            // "Alice" and message "Hi there"; a line without ": " keeps the whole
                            // line as message and takes the name from "android.title".
                            for (int i = 0; i < charSequenceArray.length; i++) {
                                Log.i("iaminn", "notiiiiiii  = " + i + "  charSequenceArray.length = " + charSequenceArray.length);


                                String currentText = charSequenceArray[i] + "";
                                currentText.contains(": ");
                                try {
                                    secondHalf = currentText.substring(currentText.indexOf(": ") + 1);
                                    contactName = currentText.indexOf(": ") > 0 ? currentText.substring(0, currentText.indexOf(": ")) : extras.getString("android.title");
                                } catch (StringIndexOutOfBoundsException e) {

                                }
                                // indexOf returned -1, so secondHalf holds the whole line; the
                                // added space is removed by the trim below.
                                if (currentText.indexOf(": ") + 1 == 0) {
                                    secondHalf = " " + secondHalf;
                                }

                                if (secondHalf != null) {
                                    notificationMessage = secondHalf.trim();
                                }
                                if (i == charSequenceArray.length - 1) {

                                    i++;
                                }


                            }

                        } else if (extras != null && extras.getCharSequence("android.bigText") != null) {
                            Log.i("inside", "create: ");
                            // The name comes from the title and the message from "android.text",
                            // not from "android.bigText"; a missing "android.text" throws, and the
                            // outer catch drops the notification.
                            contactName = extras.getString("android.title");

                            String bigTextMessage = " " + extras.getCharSequence("android.text").toString();
                            String cameraTag = ": " + new String(Character.toChars(128247));
                            String microphoneTag = ": " + new String(Character.toChars(127908));
                            if (!bigTextMessage.contains(cameraTag)) {
                                bigTextMessage.contains(microphoneTag);
                            }


                            notificationMessage = bigTextMessage.trim();

                        }

                       // Both stay null when neither extras form is present; onInit then hands
                       // null to speakSender, which speaks nothing and shuts the engine down.
                       NoticeText.sender = contactName;
                       NoticeText.message = notificationMessage;

                        // Once an announcement has ended repeatReset is 0, and while it stays 0
                        // the count is cleared here, so this notification starts a new
                        // announcement even while another is running.
                        if (repeatReset == 0) {
                            Log.i("repeatDone", "createHuawSms: 151515 ");

                            notificationCount = 0;
                        }
                        if (++notificationCount == 1) {

                            sender = NoticeText.sender;
                            message = NoticeText.message;
                            Log.i("repeatDone", "createHuawSms: 141414 " + sender + "\n" + message);

                            final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                            if (!pm.isInteractive()) {
                                Log.i("DozeMode", "createHuawSms: sleeping");
                                Intent intent = new Intent(context, HuaweiFinishActivityDortavo.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Log.i("DozeMode", "createHuawSms: notttt sleeping");
                            }

                            // The previous engine is shut down before its replacement is created,
                            // so only the new one speaks.
                            if (tts != null) {
                                tts.shutdown();
                            }
                            tts = new TextToSpeech(context, HuaweiAnnounceServiceDortavo.this);


                        }

                        // This sits outside the count check, so with "flashAlertSMS" set the torch
                        // blinks for every notification on this path, including ones that start no
                        // announcement.
                        try {
                            Log.i("checkFlash","onNotificationPosted: insideeee 000 ");

                            if(prefs.getBoolean("AnnounceRepeatSms",false)){

                                if (prefs.getBoolean("flashAlertSMS", false)) {
                                    Log.i("checkFlash","onNotificationPosted: insideeee 111111 ");

                                    FlashBlinkThread flashBlinkThread = new FlashBlinkThread();
                                    flashBlinkThread.start();


                                }
                            }else{

                                if (prefs.getBoolean("flashAlertSMS", false)) {
                                    Log.i("checkFlash","onNotificationPosted: insideeee 222222 ");

                                    FlashBlinkThread flashBlinkThread = new FlashBlinkThread();
                                    flashBlinkThread.start();


                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    @Override
    public void onInit(int status) {
        // Runs once the engine created in handleNotification is ready: picks engine and language,
        // applies pitch and rate, then speaks or gives up.
        if (status == TextToSpeech.SUCCESS) {

            tts.setEngineByPackageName("com.google.android.tts");
            int result = 0;
            try {
                // The stored code, "us" by default, goes through localeFor; any exception, such as
                // a null code reaching the switch, falls back to English.
                if (prefs.getString("speakingLocale", "us") != null) {
                    String localeCode = prefs.getString("speakingLocale", "us");
                    if (localeCode != null) {
                        result = tts.setLanguage(localeFor(localeCode));
                    } else {
                        result = tts.setLanguage(Locale.ENGLISH);
                    }
                } else {
                    result = tts.setLanguage(Locale.ENGLISH);
                }
            } catch (Exception e) {
                result = tts.setLanguage(Locale.ENGLISH);
                e.printStackTrace();
            }


            // Registered here so completions of the utterances queued by speakSender reach
            // onUtteranceCompleted.
            tts.setOnUtteranceCompletedListener(this);


            try {
                // Both default to 1.0, the normal pitch and rate; an exception leaves them
                // unchanged and speaking goes on.
                tts.setPitch(prefs.getFloat("pitch", 1.0f));
                tts.setSpeechRate(prefs.getFloat("speed", 1.0f));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // With missing or unsupported language data nothing is spoken and no completion
            // callback follows. The ringer mode and volume are left untouched.
            // The count is cleared and the engine shut down here instead, as when "sms" is off.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.i("checkFlash","onNotificationPosted: insideeee outtttt ");
                notificationCount = 0;
                tts.shutdown();

            } else {
                // "sms" defaults to true; when off, nothing is spoken and the count is cleared so
                // the next notification is handled afresh.
                if (prefs.getBoolean("sms", true)) {
                    Log.i("checkFlash","onNotificationPosted: insideeee trueeeeee ");

                    if(prefs.getBoolean("AnnounceRepeatSms",false)){
                        // Set before speaking, so the first completion already sees false and
                        // schedules a repeat.
                        announceOnce = false;
                        speakSender(NoticeText.sender);
                    }
                    else {
                        speakSender(NoticeText.sender);
                        announceOnce = true;
                    }
                } else {
                    notificationCount = 0;
                    tts.shutdown();
                }


            }
        } else if (status == TextToSpeech.ERROR) {
            Log.i("iaminn", "notiiiiiii  successss = " + NoticeText.sender);
            // Engine failed to start: clear the count and release it; no volume or ringer change
            // has been made yet.
            notificationCount = 0;
            tts.shutdown();

        }
    }

    /**
     * Maps the stored two-letter code to a Locale. The first six codes carry a country, the other
     * five are language-only, and any unlisted code falls back to Locale.US; "fr" gives
     * Locale.FRANCE, "pt" a Portuguese locale with no country.
     */
    public static Locale localeFor(String name) {
        switch (name) {
            case "us":
                return Locale.US;
            case "it":
                return Locale.ITALY;
            case "fr":
                return Locale.FRANCE;
            case "de":
                return Locale.GERMANY;
            case "zh":
                return Locale.CHINA;
            case "ja":
                return Locale.JAPAN;
            case "tr":
                return new Locale("tr");
            case "ru":
                return new Locale("ru");
            case "ur":
                return new Locale("ur");
            case "hi":
                return new Locale("hi");
            case "pt":
                return new Locale("pt");
            default:
                return Locale.US;
        }
    }


    /**
     * Checked on each blink step; being final and true, every step toggles.
     */
    public final boolean flashEnabled = true;
    /**
     * Utterances completed in the current repeating announcement; reset to 0 when the repeat limit
     * is reached.
     */
    public int repeatCount = 0;


    /**
     * Blinks the torch on its own thread so its sleeps do not block the caller; it stores the
     * opened camera in the outer camera field, where toggleFlashLight reads it.
     */
    public final class FlashBlinkThread extends Thread {

        public int count = 5;
        public int delayMs = 300;

        public FlashBlinkThread() {

            // The constructor overrides the field initialisers: 3 blinks, 300 ms apart.
            count = 3;
            delayMs = 300;
        }

        @Override
        public void run() {
            try {
                // Opens the default camera; if that throws, the outer catch logs it and no blink
                // happens.
                camera = Camera.open();

                try {
                    // The preview gets an offscreen texture so it can run with no view on screen.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();

                // Each blink is two toggles: count 3 gives 6 toggles, on and off three times, with
                // 5 pauses of 300 ms (1500 ms) since no pause follows the last toggle. An even
                // number of toggles leaves the torch in the state it started in.
                for (int i = this.count * 2; i > 0; i--) {
                    if (flashEnabled) {
                        HuaweiAnnounceServiceDortavo.toggleFlashLight(HuaweiAnnounceServiceDortavo.this);

                        if (i != 1) {
                            Thread.sleep(this.delayMs);
                        }

                    }
                }

                try {


                    // Stops the preview and releases the camera, then clears the field so
                    // toggleFlashLight stops acting.
                    if (camera != null) {


                        camera.stopPreview();
                        camera.release();
                        camera = null;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Saves the current media volume, raises it to the "mediaVolume" preference, then speaks the
     * sender, adding the message when "smscontent" is set. Nothing is spoken for a null or empty
     * sender, so no completion callback follows.
     * The count is then cleared and the engine shut down here instead.
     * While an earlier announcement still has the volume raised, the level saved for it is kept.
     */
    public void speakSender(String sender) {

        Log.i("instDone", "getContactName: 12871287" + sender);


        // Volume is saved and raised only for a non-null sender.
        if (sender != null) {


            audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);

            if (audioManager != null) {

                // Saved only here, before the first utterance; repeats do not overwrite it.
                // Nor does an engine started while an earlier announcement has it raised.
                if (!volumeRaised) {
                    previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                // The stored fraction scales maxVolume: with a stream maximum of 15, maxVolume is
                // 14 and a "mediaVolume" of 0.5 gives 7.
                int volume = Math.round(prefs.getFloat("mediaVolume", 1.0f) * maxVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                // Cleared again where the saved level is put back.
                volumeRaised = true;
            }

        }
        // Both maps carry an utterance ID; without one the completion listener is not called, and
        // the repeat and clean-up in onUtteranceCompleted would not run.
        HashMap<String, String> senderParams = new HashMap<>();
        senderParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");

        HashMap<String, String> messageParams = new HashMap<>();
        messageParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringIdDouble");

        if (sender != null && sender.length() > 0) {


            // With "smscontent" set, the message text from NoticeText follows the sender;
            // otherwise only the sender is spoken.
            if (prefs.getBoolean("smscontent", false)) {

                if (PhoneNumberUtils.isGlobalPhoneNumber(sender)) {
                    // The phrase is built from the prefix preference and the two string resources;
                    // QUEUE_FLUSH drops anything the engine still has queued.
                    tts.speak(prefs.getString("prefixTextSms", "") + context.getResources().getString(R.string.txtmessagefrom) + sender.replace("", " ") + context.getResources().getString(R.string.txtandmessage) + NoticeText.message, TextToSpeech.QUEUE_FLUSH, messageParams);
                } else {

                    tts.speak(prefs.getString("prefixTextSms", "") + context.getResources().getString(R.string.txtmessagefrom) + sender + context.getResources().getString(R.string.txtandmessage) + NoticeText.message, TextToSpeech.QUEUE_FLUSH, messageParams);
                }
            } else {

                if (PhoneNumberUtils.isGlobalPhoneNumber(sender)) {
                    tts.speak(prefs.getString("prefixTextSms", "") + context.getResources().getString(R.string.txtmessagefrom) + sender.replace("", " "), TextToSpeech.QUEUE_FLUSH, senderParams);
                } else {
                    tts.speak(prefs.getString("prefixTextSms", "") + context.getResources().getString(R.string.txtmessagefrom) + sender, TextToSpeech.QUEUE_FLUSH, senderParams);
                }


            }
        } else {
            Log.i("checkNumber", "getContactName: nulllllllllllllllllllllll");
            notificationCount = 0;
            tts.shutdown();
        }


    }


}

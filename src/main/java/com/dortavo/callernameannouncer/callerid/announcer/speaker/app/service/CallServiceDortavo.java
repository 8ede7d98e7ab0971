/*
 * Runs a service that speaks an incoming caller's contact name, or "unknown number" plus the
 * digits, through TextToSpeech, and can also blink the camera flash. onCreate makes it a
 * foreground service on Android O and later, then sets up audio, preferences, the speech engine
 * and a screen-off receiver. An intent whose action contains "mainServ" calls startAnnouncement,
 * which posts repeatRunnable and may start FlashlightThread. repeatRunnable reads the number from
 * IncomingCallReceiverDortavo's static field and hands it to announceCaller, which looks it up in
 * the contacts provider. Screen off, a "stopServ" intent or serviceActive being false ends the
 * service, and onDestroy restores the music volume and releases the camera, receiver and engine.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.RemoteViews;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.receiver.IncomingCallReceiverDortavo;

import app.calldb.ContactRepository;

import notification.ForegroundNotificationBuilder;

import speech.TtsInitListener;
import speech.TtsProgressListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class CallServiceDortavo extends Service implements TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Created in onCreate inside a try block, so the screen-off receiver and onDestroy check it
     * for null before use.
     */
    public TextToSpeech tts;
    public String callerText;

    public ScreenOffReceiver screenOffReceiver;
    public AudioManager audioManager;

    public SharedPreferences prefs;

    public Handler handler;
    /**
     * Half the maximum music volume plus two, using integer division: a maximum of 15 gives 7 + 2
     * = 9.
     */
    public int alertVolume;
    /**
     * Music volume captured in onCreate and written back in onDestroy.
     */
    public int originalVolume;
    /**
     * 3500 ms by default; onCreate sets 6500 when the AnnounceDelay preference is true.
     */
    public int announceDelay = 3500;
    /**
     * Cleared in onDestroy so a running FlashlightThread stops toggling the torch.
     */
    public boolean flashEnabled = true;
    /**
     * Static flag; when false, announceCaller calls stopSelf instead of speaking.
     */
    public static boolean serviceActive=true;
    public ContactRepository contactRepository;
    public NotificationManager notificationManager;
    public ForegroundNotificationBuilder notificationBuilder;
    public static PowerManager.WakeLock wakeLock;
    public static Camera flashCamera;
    public static Camera.Parameters cameraParameters;
    /**
     * Static camera state shared by startFlashlight and FlashlightThread; torchOn records whether
     * the torch was last switched on, and each flash step flips it.
     */
    public static boolean torchOn;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * One-shot guard: startAnnouncement sets it false and nothing here sets it back, so only the
     * first "mainServ" command per service instance starts announcing.
     */
    public boolean canStart = true;
    @Override
    public void onCreate() {
        super.onCreate();
        // Channels and startForeground are needed only from Android O; notification id 414
        // identifies the ongoing notification.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_callservice);
        notificationBuilder = new ForegroundNotificationBuilder(getApplicationContext(), "CHANNEL_ID");
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID", "Notification", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.notification.icon = R.drawable.app_icon_small;
            notificationBuilder.contentTitle = ForegroundNotificationBuilder.limitLength("Announcer running");
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationBuilder.contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
            notificationBuilder.contentView = remoteViews;
            notificationBuilder.build();
        Notification notification = notificationBuilder.build();
        // If the service was started with startForegroundService, Android requires startForeground
        // to be called promptly, which is why it runs first in onCreate.
        startForeground(414, notification);
        }
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            prefs = getSharedPreferences("CallNameAnnouncer", MODE_PRIVATE);
            contactRepository = new ContactRepository(this);
            if (audioManager != null) {
                audioManager.getRingerMode();
                alertVolume = (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2) + 2;
                // Saved before any volume change so onDestroy can put it back.
                originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("CallServiceTesting", "initialAnnounce");
        try {
            // Engine setup finishes asynchronously and is reported to TtsInitListener; speech
            // requests go through the same tts instance.
            tts = new TextToSpeech(this, new TtsInitListener(this));
            tts.setOnUtteranceProgressListener(new TtsProgressListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            screenOffReceiver = new ScreenOffReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, so it cannot
            // come from the manifest; onDestroy unregisters it.
            registerReceiver(screenOffReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        announceDelay = prefs.getBoolean("AnnounceDelay", false) ? 6500 : 3500;
    }

    public boolean repeatEnabled = true;
    public boolean announcing = false;

    /**
     * Maps a language tag to a Locale, for example "de" to Locale.GERMANY; any unlisted tag,
     * including "en", falls back to Locale.US. The tag must not be null, since a switch on a null
     * String throws NullPointerException.
     */
    public static Locale toLocale(CallServiceDortavo service, String tag) {
        switch (tag) {
            case "hi": return new Locale("hi");
            case "ur": return new Locale("ur");
            case "pt": return new Locale("pt");
            case "ru": return new Locale("ru");
            case "zh": return Locale.CHINA;
            case "ja": return Locale.JAPAN;
            case "de": return Locale.GERMANY;
            case "fr": return Locale.FRANCE;
            case "it": return Locale.ITALY;
            case "tr": return new Locale("tr");
            default: return Locale.US;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Start actions match by substring, so any action containing "mainServ" works, while
            // stop needs exactly "stopServ"; other actions are ignored.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().contains("mainServ")) {
                    startAnnouncement();
                } else if (intent.getAction().equals("stopServ")) {
                    this.stopSelf();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated without a new
        // start intent.
        return START_NOT_STICKY;
    }

    public final void startAnnouncement() {
        try {
            if (canStart) {
                canStart = false;
                Log.d("CallServiceTesting", "Yes");
                // The "call" preference, true by default, gates both the spoken announcement and
                // the flash.
                if (prefs.getBoolean("call", true)) {
                    try {
                        handler = new Handler();
                        // new Handler() binds to the calling thread's looper, which is the main
                        // thread in onStartCommand. The runnable is posted once, 10 ms later.
                        handler.postDelayed(repeatRunnable, 10L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Flashing runs on its own thread because it sleeps between steps.
                        if (prefs.getBoolean("flashAlertCaller", false)) new FlashlightThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Announces the current incoming number; only on devices below Android P
    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Both branches announce once; the AnnounceRepeat preference only decides whether
            // repeatEnabled stays true, and once it is false, later runs of this runnable do
            // nothing.
            if (repeatEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Log.i("inRepeat", "run: YESSSSSSS"+IncomingCallReceiverDortavo.incomingNumber);
                if (prefs.getBoolean("AnnounceRepeat", true)) {
                    repeatEnabled = true;
                    if (IncomingCallReceiverDortavo.incomingNumber == null) return;
                    announceCaller(IncomingCallReceiverDortavo.incomingNumber);
                } else {
                    repeatEnabled = false;
                    if (IncomingCallReceiverDortavo.incomingNumber == null) return;
                    announceCaller(IncomingCallReceiverDortavo.incomingNumber);
                }
            }
        }
    };

    /**
     * Creates the partial wake lock once per process and keeps it in a static field, then opens
     * the camera and starts a preview.
     */
    public static void startFlashlight(CallServiceDortavo service) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myApp:NotifFlashlight");
            }
        }
        // Camera.open() opens the first back-facing camera and returns null if there is none.
        flashCamera = Camera.open();
        try {
            // The preview renders into a texture that is never shown; a running preview lets the
            // torch mode changes below take effect on many devices.
            flashCamera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        flashCamera.startPreview();
    }
    public final class FlashlightThread extends Thread {
        public final int flashCount = 20;
        /**
         * Twenty blinks of 300 ms: 40 steps with 39 sleeps between them, about 11.7 seconds in
         * all.
         */
        public final int flashDelay = 300;
        @Override
        public void run() {
            try {
                startFlashlight(CallServiceDortavo.this);
                // Each step toggles the torch, so flashCount blinks take twice as many steps
                for (int i = flashCount*2; i > 0; i--) {
                    // When flashEnabled is false, steps neither toggle nor sleep, so the remaining
                    // loop ends at once.
                    if (flashEnabled) {
                        if (flashCamera != null) {
                            cameraParameters = flashCamera.getParameters();
                            cameraParameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                            flashCamera.setParameters(cameraParameters);
                            // An even step count leaves torchOn as it started, so a torch that
                            // began off ends off.
                            torchOn = !torchOn;
                        }
                        if (i != 1) Thread.sleep(flashDelay);
                    }
                }
                try {
                    if (flashCamera != null) {
                        flashCamera.stopPreview();
                        flashCamera.release();
                        // Nulling the static field keeps onDestroy from releasing the same camera
                        // again.
                        flashCamera = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void announceCaller(String incomingNumber) {
        Log.d("CallServiceTesting", "getContactName: unknownnnn " + incomingNumber);
        // A null number becomes "N.A" so the lookup and the spoken text still have a value.
        String number = incomingNumber == null ? "N.A" : incomingNumber;
        String name = null;
        try {
            // PhoneLookup matches the number against stored contacts regardless of formatting;
            // Uri.encode keeps characters such as '+' and '#' intact in the path.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // Every matching row triggers speech; QUEUE_FLUSH drops what is still queued, so
                // the last row's utterance is the one heard.
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    if (!serviceActive) {
                        stopSelf();
                    } else {
                        // A matched row with an empty name speaks the unknown-number text here,
                        // and because name is then non-null, the block after the loop does not
                        // speak again.
                        if (name != null && name.length() > 0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && IncomingCallReceiverDortavo.isAnnouncing) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                                // For contact "Ann", this speaks prefixText + "Ann" + the
                                // txtiscalling string. The utterance id "MessageId" is what
                                // progress callbacks receive.
                                tts.speak(prefs.getString("prefixText", "") + name + getResources().getString(R.string.txtiscalling), TextToSpeech.QUEUE_FLUSH, params);
                            }
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && IncomingCallReceiverDortavo.isAnnouncing) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                                tts.speak(prefs.getString("prefixText", "") + getResources().getString(R.string.txtunknownnumber) + number + getResources().getString(R.string.txtiscalling), TextToSpeech.QUEUE_FLUSH, params);
                            }
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // name stays null when no contact row matched, so an unknown number is announced here. An
        // empty number is never spoken.
        // Nor is a caller that the announcer list leaves out (isAnnouncing false).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && IncomingCallReceiverDortavo.isAnnouncing && number.length() > 0 && name == null) {
            if (!serviceActive) {
                stopSelf();
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                tts.speak(prefs.getString("prefixText", "") + getResources().getString(R.string.txtunknownnumber) + number + getResources().getString(R.string.txtiscalling), TextToSpeech.QUEUE_FLUSH, params);
            }
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
    }

    public final class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On screen off, any speech in progress is cut short and the service stops itself.
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (tts != null && tts.isSpeaking()) {
                    try {
                        tts.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // stopSelf leads to onDestroy, which restores the volume and frees resources.
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            Log.i("inRepeat", "run: destroyyyyy");
            if (audioManager != null) {
                // Flag 0 changes the volume without showing UI or playing a sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            }
            Log.i("servDestroy", "onDestroy: destroyed ");
            // Must happen before the camera is released so FlashlightThread stops touching it.
            flashEnabled = false;
            try {
                if (flashCamera != null) flashCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (handler != null && repeatRunnable != null) {
                    // Removes a still-pending announcement so it cannot run after destruction.
                    handler.removeCallbacks(repeatRunnable);
                }
                // unregisterReceiver throws if registration failed in onCreate; the catch absorbs
                // that.
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tts != null) {
                // stop ends the current utterance; shutdown then frees the engine, after which tts
                // must not be used.
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}

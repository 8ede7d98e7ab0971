/*
 * Speaks an incoming caller's name through TextToSpeech and can blink the camera torch, driven by
 * one announce call per event. A start call resolves the name, picks a delay, builds the speech
 * engine, decides from the saved filter mode whether to speak, and builds speakTask. A stop call
 * cancels pending speech, shuts the engine down and turns the torch off. Settings are read from
 * the "CallNameAnnouncer" shared preferences. The engine's init callback posts speakTask after
 * delayMs and its done callback reposts it, while TorchBlinker runs on its own thread and shares
 * torchOn, cameraId and the static cameraManager with the stop path.
 */
package announcer;

import android.Manifest.permission;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import app.calldb.ContactRepository;
import app.di.LocaleManager;
import app.di.PermissionUtils;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import util.PermissionUtil;

import java.util.Locale;

public final class CallAnnouncer {
    public SharedPreferences prefs;
    public AudioManager audioManager;
    /**
     * Created on the first announce call with the no-argument constructor, so it binds to that
     * thread's Looper; posts and removals must go through this same instance.
     */
    public Handler handler;
    public TextToSpeech tts;
    public String callerName;
    public String phoneNumber;
    /**
     * Rebuilt on each enabled start call and posted by the TextToSpeech callbacks; a stop call
     * removes it from handler by this reference.
     */
    public Runnable speakTask;
    public ContactRepository numberFilter;
    public String cameraId;
    /**
     * Static, so it is shared by every instance: each TorchBlinker constructor sets it, and a stop
     * call clears it on API 26 and up.
     */
    public static CameraManager cameraManager;
    public final Context context;
    /**
     * One bundle reused for every utterance after the first; speakTask refreshes its volume key
     * from the mediaVolume preference on each run.
     */
    public final Bundle volumeParams;

    /**
     * Milliseconds from engine init to the first announcement; reassigned on every announce call.
     */
    public int delayMs = 2000;
    /**
     * Set by the AnnouncerList filter during a start call and read when speakTask runs; a branch
     * that does not assign it keeps the previous call's value.
     */
    public boolean shouldSpeak = false;

    /**
     * Shared stop flag: each TorchBlinker constructor sets it and a stop call clears it, which
     * ends blink's loop at its next check.
     */
    public boolean torchOn = false;

    /**
     * Thread that blinks the first listed camera's torch; each instance is started once.
     */
    public final class TorchBlinker extends Thread {
        public final int blinkCount = 20;
        public boolean torchState = false;

        /**
         * torchOn is set here, before start(), so the loop sees it on its first check.
         */
        public TorchBlinker(Context context) {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            torchOn = true;
        }

        /**
         * Blinks the torch count times (two toggles each, 300 ms apart) while torchOn is set and a
         * cameraId is known, then always switches it off; a stop call ends the loop early.
         */
        public final void blink(int count) throws CameraAccessException, InterruptedException {
            // Counts toggles down: count 20 gives i = 40 down to 1, so forty toggles 300 ms apart,
            // about 12 seconds; an even number of toggles leaves torchState back at false.
            for (int i = count * 2; i > 0 && torchOn; i--) {
                try {
                    if (torchOn && cameraId != null) {
                        torchState = !torchState; // Toggle the torch state
                        cameraManager.setTorchMode(cameraId, torchState);
                    }
                } catch (CameraAccessException e) {
                    // A failed toggle is only logged; the loop continues and still sleeps 300 ms.
                    e.printStackTrace();
                    Log.d("flashAlertTest", "Error Toggle 1 : " + e.getMessage(), e);

                }
                Thread.sleep(300);
            }
            // Runs whether the loop finished or torchOn was cleared, so the torch is left off
            // either way.
            cameraManager.setTorchMode(cameraId, false);
        }

        @Override
        public final void run() {
            try {
                // Takes the first id the camera service lists; with no cameras the index throws
                // and the catch below only logs it, so nothing blinks.
                cameraId = cameraManager.getCameraIdList()[0];
                blink(blinkCount);
            } catch (Exception e) {
                Log.d("flashAlertTest", "Error : " + e.getMessage(), e);
            }
        }
    }


    /**
     * Applies the stored app language to the context at construction, before announce reads string
     * resources from it.
     */
    public CallAnnouncer(Context context) {
        this.context = context;
        LocaleManager.LanguageSetter.applyLanguage(context);
        this.volumeParams = new Bundle();
    }

    /**
     * start true begins an announcement and false stops it; the name lookup and delay choice below
     * run in both cases.
     */
    public final void announce(String phoneNumber, boolean start) {
        if (handler == null) {
            // new Handler() takes the current thread's Looper, so the first call must come from a
            // thread that has one.
            handler = new Handler();
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        prefs = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        numberFilter = new ContactRepository(context);
        this.phoneNumber = phoneNumber;


        boolean hasContactsPermission = PermissionUtil.checkSelfPermission(context, permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

        // callerName is looked up only when contacts permission is granted. Without it, each call
        // gets the unknown-number phrase below with this call's number.
        if (hasContactsPermission) {

            // Look up the caller's display name, falling back to the number
            String name = this.phoneNumber;
            if (PermissionUtil.checkSelfPermission(context, permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ContentResolver contentResolver = context.getContentResolver();
                // Uri.encode escapes characters such as + or # so the whole number stays one path
                // segment of the filter URI.
                Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(name));
                Cursor cursor = null;
                String displayName = name;
                try {
                    cursor = contentResolver.query(lookupUri, new String[]{"display_name"}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("display_name");
                        if (columnIndex != -1) {
                            // Only the first matching row is read; a null name from it is ignored
                            // below, leaving the number.
                            displayName = cursor.getString(columnIndex);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    Log.e("getContactName", "Invalid URI for contact lookup: " + lookupUri, e);
                } catch (Exception e) {
                    Log.e("getContactName", "Error accessing contacts", e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                if (displayName != null) {
                    name = displayName;
                }
            }
            // With permission but no matching contact, callerName is the raw number, so the spoken
            // phrase reads out the digits.
            callerName = name;

        }


        if (!hasContactsPermission || callerName == null) {
            callerName = "An Unknown Number " + this.phoneNumber;
        }


        // AnnounceDelay true waits 6500 ms after the engine is ready, otherwise 2000 ms.
        if (prefs.getBoolean("AnnounceDelay", false)) {
            //set Delay

            delayMs = 6500;

        } else {
            delayMs = 2000;

        }


        if (start) {
            // With isEnableCallAnnouncer off, its default, a start call builds no engine and no
            // speakTask; only the torch step at the end can still run.
            if (prefs.getBoolean("isEnableCallAnnouncer", false)) {
                try {
                    // Initialization is asynchronous; onInit reads the speakTask field when it
                    // fires, so it posts whatever task is stored at that moment.
                    tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                        public void onInit(int status) {
                            int result;
                            if (status == TextToSpeech.SUCCESS) {

                                try {
                                    // Engine, pitch and speed errors are caught on their own so
                                    // language setup and posting still happen.
                                    tts.setEngineByPackageName("com.google.android.tts");
                                    // Pitch and speed default to 1.0, the normal TextToSpeech
                                    // value; a speed of 2.0 would double the speaking rate.
                                    float pitch = prefs.getFloat("pitch", 1.0f);
                                    tts.setPitch(pitch);
                                    float speed = prefs.getFloat("speed", 1.0f);
                                    tts.setSpeechRate(speed);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {

                                    // The default "us" maps to Locale.US, and so does any unknown
                                    // code through localeFor's default branch.
                                    String langCode = prefs.getString("speakingLocale", "us");
                                    Log.d("testingString", "lang : " + localeFor(langCode));
                                    result = tts.setLanguage(localeFor(langCode));
                                    // With missing data or an unsupported language nothing is
                                    // ever posted and the caller is not announced.
                                    if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                                        // The first announcement fires delayMs later, e.g. 2000 ms
                                        // when AnnounceDelay is off.
                                        handler.postDelayed(speakTask, delayMs);
                                    } else
                                        Log.d("TestingTTSService", "This Language is not supported");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("TestingTTSService", "Error : " + e.getMessage());

                                }
                            } else
                                Log.d("TestingTTSService", "Initilization Failed!");

                        }
                    });
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                        @Override
                        public void onStart(String utteranceId) {
                            Log.d("TextToSpeechTesting", "On Start");

                        }

                        @Override
                        public void onError(String utteranceId) {

                            Log.d("TextToSpeechTesting", "On Error");

                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // AnnounceRepeat defaults to true, so each finished utterance queues
                            // the next one 2000 ms later and the name repeats until a stop call;
                            // onError does not repost, which ends the cycle.
                            if (prefs.getBoolean("AnnounceRepeat", true))
                                handler.postDelayed(speakTask, 2000);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("newTesting", "TTS Error : " + e.getMessage());
                }

                Log.d("TestingTTSService", "number : " + this.phoneNumber);
// filter by number

                switch (prefs.getInt("AnnouncerList", 0)) {
                    // AnnouncerList picks who is announced: 0, the default, every caller; 1 only
                    // numbers the ContactRepository accepts; 2 only numbers with no contact; any
                    // other value nobody.
                    case 0:
                        shouldSpeak = true;
                        Log.d("startAnnouncingTesting", "startAnnouncing case 0: " + shouldSpeak);

                        break;
                    case 1:
                        if (phoneNumber != null) {
                            // The repository check uses this converted form, not the raw incoming
                            // number.
                            String internationalizedNumber = PermissionUtils.toInternationalNumber(this.phoneNumber);
                            if (numberFilter.isAnnouncerNumber(internationalizedNumber)) {
                                shouldSpeak = true;
                                // This break leaves the switch at once, skipping the reset and log
                                // below.
                                break;
                            }
                        }
                        shouldSpeak = false;
                        Log.d("startAnnouncingTesting", "startAnnouncer case 1: " + shouldSpeak);
                        break;

                    case 2:
                        // A null number skips this block, so shouldSpeak keeps its value from an
                        // earlier call.
                        if (phoneNumber != null) {

                            // Rechecked because this mode needs the contacts database; without
                            // READ_CONTACTS nobody is announced here.
                            hasContactsPermission = PermissionUtil.checkSelfPermission(context, permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
                            if (hasContactsPermission) {
                                boolean isContactExists = false;
                                try {
                                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(this.phoneNumber));
                                    String[] projection = {"_id", "number", "display_name"};
                                    try {
                                        boolean found = false;
                                        // Only existence matters: any returned row counts as a
                                        // contact, and try-with-resources closes the cursor.
                                        try (Cursor cursor = context.getContentResolver().query(lookupUri, projection, null, null, null)) {
                                            if (cursor != null && cursor.moveToFirst()) {
                                                found = true;
                                            }
                                        }
                                        // A failed query leaves isContactExists false, so the
                                        // caller is treated as unknown and announced.
                                        isContactExists = found;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.i("contactExists", "contactExists: " + isContactExists);
                                if (!isContactExists) {
                                    shouldSpeak = true;
                                } else {
                                    shouldSpeak = false;

                                }
                            } else {
                                // Handle case when permission is not granted
                                shouldSpeak = false;

                            }
                        }
                        Log.d("startAnnouncingTesting", "startAnnouncer case 2: " + shouldSpeak);
                        break;
                    default:
                        shouldSpeak = false;
                        break;


                }

                // The task reads callerName, shouldSpeak and prefs when it runs, so a later
                // announce call changes what a pending or repeating run says.
                speakTask = new Runnable() {
                    public void run() {
                        Log.d("TestingTTSService", "should Speak : " + shouldSpeak);

                        if (shouldSpeak) {
                            // Default 1f is full volume; KEY_PARAM_VOLUME takes values from 0 to
                            // 1.
                            float mediaVolume = prefs.getFloat("mediaVolume", 1f);

                            volumeParams.putFloat(
                                    TextToSpeech.Engine.KEY_PARAM_VOLUME, mediaVolume);


                            // Ringer mode is read on every run, so a mode change affects the next
                            // repeat: normal always speaks, silent only with
                            // AnnouncewhileSilentMode (default true), vibrate only with
                            // AnnouncewhileVibrateMode (default false); other modes say nothing.
                            switch (audioManager.getRingerMode()) {
                                case AudioManager.RINGER_MODE_NORMAL:
                                    Log.d("TestingTTSService", "Normal");
                                    Log.d("testingString", "text : " + prefs.getString("prefixText", "") + callerName + " " + context.getString(R.string.txtiscalling));

                                    // The very first announcement turns the flag off for good,
                                    // sets the music stream to four steps below its maximum (a
                                    // maximum of 15 gives 11) and speaks without volumeParams;
                                    // later ones pass volumeParams instead.
                                    if (prefs.getBoolean("isFirstTimeAnnounce", true)) {
                                        prefs.edit().putBoolean("isFirstTimeAnnounce", false).apply();
                                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume - 4), 0);

                                        // QUEUE_FLUSH drops anything still queued; the completion
                                        // action constant serves as the utterance id that the
                                        // progress listener receives.
                                        tts.speak(prefs.getString("prefixText", "") + callerName + " " + context.getString(R.string.txtiscalling),
                                                TextToSpeech.QUEUE_FLUSH,
                                                null,
                                                TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                                    } else
                                        tts.speak(prefs.getString("prefixText", "") + callerName + " " + context.getString(R.string.txtiscalling),
                                                TextToSpeech.QUEUE_FLUSH,
                                                volumeParams,
                                                TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                                    break;
                                case AudioManager.RINGER_MODE_SILENT:
                                    Log.d("TestingTTSService", "Silent : " + prefs.getBoolean("AnnouncewhileSilentMode", true));

                                    // The outer if has no braces, so the inner if/else is its
                                    // whole body and nothing is spoken when the silent-mode
                                    // setting is off.
                                    if (prefs.getBoolean("AnnouncewhileSilentMode", true))
                                        if (prefs.getBoolean("isFirstTimeAnnounce", true)) {
                                            prefs.edit().putBoolean("isFirstTimeAnnounce", false).apply();
                                            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume - 4), 0);
                                            tts.speak(prefs.getString("prefixText", "") + callerName + " " + context.getString(R.string.txtiscalling),
                                                    TextToSpeech.QUEUE_FLUSH,
                                                    null,
                                                    TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                                        } else
                                            tts.speak(prefs.getString("prefixText", "") + callerName + " " + context.getString(R.string.txtiscalling),
                                                    TextToSpeech.QUEUE_FLUSH,
                                                    volumeParams,
                                                    TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);

                                    break;
                                case AudioManager.RINGER_MODE_VIBRATE:
                                    Log.d("TestingTTSService", "Vibrate : " + prefs.getBoolean("AnnouncewhileVibrateMode", false));

                                    // Same brace-less nesting as the silent case: the vibrate-mode
                                    // setting guards both speak calls.
                                    if (prefs.getBoolean("AnnouncewhileVibrateMode", false))
                                        if (prefs.getBoolean("isFirstTimeAnnounce", true)) {
                                            prefs.edit().putBoolean("isFirstTimeAnnounce", false).apply();

                                            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume - 4), 0);
                                            tts.speak(prefs.getString("prefixText", "") + callerName + " " + context.getString(R.string.txtiscalling),
                                                    TextToSpeech.QUEUE_FLUSH,
                                                    null,
                                                    TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);

                                        } else
                                            tts.speak(prefs.getString("prefixText", "") + callerName + " " + context.getString(R.string.txtiscalling),
                                                    TextToSpeech.QUEUE_FLUSH,
                                                    volumeParams,
                                                    TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                                    break;

                            }

                        }


                    }
                };


            }
        } else {
            Log.d("TextToSpeechTesting", "Stopppedd");

            // Removes any pending speakTask, then stops current speech and releases the engine;
            // the next enabled start call builds a new one.
            if (tts != null) {
                if (handler != null) {
                    handler.removeCallbacks(speakTask);
                }
                tts.stop();
                tts.shutdown();
            }

            if (prefs.getBoolean("flashAlertCaller", false)) {

                try {
                    // Clearing torchOn ends a running blinker's loop within one 300 ms step, and
                    // the torch is also switched off here at once.
                    torchOn = false;

                    if (cameraManager != null && cameraId != null)
                        cameraManager.setTorchMode(cameraId, false);

                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    Log.d("flashAlertTest", "camera error : " + e.getMessage());

                }
            }

            // The next TorchBlinker constructor fetches the camera manager again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && cameraManager != null) {
                cameraManager = null;
            }
        }


        // Runs for start calls only; with CAMERA permission granted, each one starts a new blinker
        // thread.
        try {
            if (start && prefs.getBoolean("flashAlertCaller", false)) {
                boolean isCameraPermissionGranted = PermissionUtil.checkSelfPermission(context, permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (isCameraPermissionGranted) {

                    // The blinker is created per start call and not stored, so a stop call reaches
                    // it only through torchOn.
                    TorchBlinker torchBlinker = new TorchBlinker(context);
                    torchBlinker.start();
                }

            }
        } catch (Exception e) {
            // A failure here is only printed; the speech set up above is unaffected.
            e.printStackTrace();
        }


    }

    /**
     * Maps the saved speakingLocale code to a Locale: five codes use country constants, five use
     * language-only locales, and "us" or any unknown code gives Locale.US. A null code makes the
     * string switch throw NullPointerException.
     */
    public Locale localeFor(String lang) {
        switch (lang) {
            case "de":
                return Locale.GERMANY;
            case "fr":
                return Locale.FRANCE;
            case "it":
                return Locale.ITALY;
            case "ja":
                return Locale.JAPAN;
            case "zh":
                return Locale.CHINA;
            case "tr":
                return new Locale("tr");
            case "ur":
                return new Locale("ur");
            case "hi":
                return new Locale("hi");
            case "pt":
                return new Locale("pt");
            case "ru":
                return new Locale("ru");
            case "us":
            default:
                return Locale.US;


        }


    }


}

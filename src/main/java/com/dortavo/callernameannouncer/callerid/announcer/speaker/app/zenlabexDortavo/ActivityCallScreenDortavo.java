/*
 * Shows a full-screen incoming-call screen over the lock screen with the caller's number, name and
 * contact photo, plus a background animation or image taken from the stored per-contact themes.
 * When the announcer preference is on, onCreate uses the "AnnouncerList" mode to decide whether to
 * speak, then starts text-to-speech. The announcement repeats two seconds after each utterance
 * finishes. The accept and decline buttons use TelecomManager on newer releases, and a reflected
 * telephony stub or a media-session headset hook on older ones. The screen closes on a "finish"
 * broadcast received while resumed, on a sticky CallHookEvent from the event bus, or after a
 * button action. onDestroy re-enables the keyguard and stops the CallScreen service if it is found
 * running.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.NotificationListnerServiceDortavo;

import announcer.CallScreen;

import app.calldb.ContactRepository;
import app.di.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import model.CallHookEvent;
import callscreen.CallScreenItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import telephony.TelephonyStub;

public class ActivityCallScreenDortavo extends AppCompatActivity {
    public TextView callingNameView;
    public TextView callingNumberView;
    public String callingName;
    public String callingNumber;
    /**
     * Filled by reflection in onCreate and left null when the lookup fails; only the pre-Oreo
     * accept path and the pre-Pie decline path use it.
     */
    public TelephonyStub telephonyService = null;
    public LottieAnimationView callStartAnimation, callEndAnimation;
    public ContactRepository contactRepository;
    public ImageView userImageView;
    public KeyguardManager keyguardManager;
    /**
     * Created in onCreate, disabled there when the device is locked, and re-enabled in onDestroy,
     * so the two calls stay paired.
     */
    public KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Created in onCreate, before onResume registers callEndReceiver, so the receiver can always
     * post to it.
     */
    public Handler finishHandler;
    public Handler speakHandler;
    public SimpleDraweeView dancingImageView;
    public ImageView customImageView;

    public TelephonyManager telephonyManager;
    public SharedPreferences announcerPrefs;
    public SharedPreferences colorPrefs;
    public final BroadcastReceiver callEndReceiver;
    public final Runnable finishRunnable;
    public TextToSpeech speech;
    /**
     * Decided once in onCreate from the "AnnouncerList" mode; speakRunnable checks it on every run
     * and returns without speaking when it is false.
     */
    public boolean shouldSpeak = false;
    /**
     * Assigned only when the announcer preference is on; onInit, onDone, onPause and the receiver
     * all use this single instance, so removeCallbacks can cancel a pending announcement.
     */
    public Runnable speakRunnable;
    public AudioManager audioManager;
    /**
     * Set once any theme entry matches the caller and never reset, so later emissions of
     * themesLive also skip the fallback background.
     */
    public boolean hasMatchedImage;
    /**
     * Holds the file built for the last theme or fallback that pointed to a file rather than a
     * resource.
     */
    public File mediaFile;
    public TelecomManager telecomManager;

    /**
     * Builds the two final members here; their bodies read announcerPrefs, speech and the handlers
     * only when they run, after onCreate has set them.
     */
    public ActivityCallScreenDortavo() {
        callEndReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // Only an extra "flashAven" equal to "finish" acts; any other broadcast on the
                    // registered action is ignored.
                    String command = intent.getStringExtra("flashAven");
                    if (command != null && command.equals("finish")) {
                        // speech and speakRunnable are created only when this preference was on in
                        // onCreate, so the same check guards their teardown.
                        if (announcerPrefs.getBoolean("isEnableCallAnnouncer", false)) {
                            if (speech != null) {
                                speech.stop();
                                speech.shutdown();
                            }
                            if (speakHandler != null) {
                                speakHandler.removeCallbacks(speakRunnable);
                            }
                        }
                        // The finish is delayed 200 ms through finishHandler, and onDestroy removes this
                        // same runnable so it cannot run after destruction.
                        finishHandler.postDelayed(ActivityCallScreenDortavo.this.finishRunnable, 200L);
                    }
                }
            }
        };
        // Kept as one final instance so that onDestroy can cancel the delayed finish by identity.
        finishRunnable = new Runnable() {
            @Override
            public final void run() {
                finish();
            }
        };
    }

    /**
     * Maps a language code from the "speakingLocale" preference to a Locale. Any other code,
     * including the default "us", falls back to Locale.US. languageCode must not be null, because a switch
     * on a null String throws NullPointerException; the caller checks this first.
     */
    public static Locale parseLocale(ActivityCallScreenDortavo activityCallScreenDortavo, String languageCode) {
        // For example "fr" maps to Locale.FRANCE, with a country, while "pt" yields a
        // language-only locale with no country part.
        switch (languageCode) {
            case "de":
                return Locale.GERMANY;
            case "fr":
                return Locale.FRANCE;
            case "hi":
                return new Locale("hi");
            case "it":
                return Locale.ITALY;
            case "ja":
                return Locale.JAPAN;
            case "pt":
                return new Locale("pt");
            case "ru":
                return new Locale("ru");
            case "tr":
                return new Locale("tr");
            case "ur":
                return new Locale("ur");
            case "zh":
                return Locale.CHINA;
            default:
                return Locale.US;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_call_screen);
        // The lock object made here is the one onDestroy re-enables; a null manager leaves
        // keyguardLock null.
        this.keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (this.keyguardManager != null) {
            this.keyguardLock = this.keyguardManager.newKeyguardLock("App");
        }
        Log.d("EventListenersApp", "Custom Activity Started");
        if (getWindow() != null) {
            KeyguardManager keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // From API 26, asks the system to dismiss the keyguard with no callback; a second
            // request with KeyguardDismissHandler follows later when the device is locked.
            if (keyguard != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keyguard.requestDismissKeyguard(this, null);
            }
            // API 27 and later use the activity methods to show over the lock screen and wake the
            // display; older releases set the equivalent window flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        if (getWindow() != null) {
            // Immersive sticky mode hides the status and navigation bars, so the call screen fills
            // the display.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        this.telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
        this.callingNumber = getIntent().getStringExtra("callingNumber");
        // Lookups and theme matching use the normalised number; when normalising yields null, the
        // "..." placeholder is used, so later string calls on callingNumber do not meet null.
        this.callingNumber = PermissionUtils.toInternationalNumber(this.callingNumber);
        if (this.callingNumber == null) {
            this.callingNumber = "...";
        }
        this.callingName = getIntent().getStringExtra("callingName");
        if (this.callingName == null) {
            this.callingName = "Unknown";
        }
        this.speakHandler = new Handler();
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        this.contactRepository = new ContactRepository(this);
        this.announcerPrefs = getSharedPreferences("CallNameAnnouncer", MODE_PRIVATE);
        this.colorPrefs = getSharedPreferences("prefZenlaBex", MODE_PRIVATE);
        // Mode 0 announces every caller. Mode 1 announces only numbers that
        // contactRepository.isAnnouncerNumber accepts. Mode 2 announces only numbers not found in
        // the contacts and needs READ_CONTACTS. Any other value leaves shouldSpeak false.
        if (this.announcerPrefs.getBoolean("isEnableCallAnnouncer", false)) {
            int announcerList = this.announcerPrefs.getInt("AnnouncerList", 0);
            if (announcerList != 0) {
                if (announcerList != 1) {
                    if (announcerList == 2) {
                        Log.i("contactExists", "contactExists: 2");
                        boolean hasPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
                        if (hasPermission) {
                            // Announce only callers that are not saved in the contacts
                            boolean contactExist = false;
                            try {
                                // PhoneLookup matches by phone number, so any returned row means
                                // the caller is saved; the cursor is closed in finally even if
                                // reading fails.
                                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(this.callingNumber));
                                Cursor cursor = getContentResolver().query(uri, new String[]{"_id", "number", "display_name"}, null, null, null);
                                if (cursor != null) {
                                    try {
                                        if (cursor.moveToFirst()) {
                                            Log.i("contactExists", "contactExists: true");
                                            contactExist = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        cursor.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!contactExist) {
                                Log.i("contactExists", "contactExists: false");
                            }
                            // For example, a saved number gives contactExist true, so nothing is
                            // spoken; an unknown number gives false, so it is announced.
                            this.shouldSpeak = !contactExist;
                        } else {
                            this.shouldSpeak = false;
                        }
                    }
                } else {
                    Log.d("contactExists", "contactExists: 1 : " + this.callingNumber);
                    if (this.callingNumber == null || !this.contactRepository.isAnnouncerNumber(this.callingNumber)) {
                        Log.d("contactExists", "contactExists: " + this.shouldSpeak);
                    } else {
                        this.shouldSpeak = true;
                    }
                }
            } else {
                this.shouldSpeak = true;
            }
            // The TextToSpeech constructor returns before the engine is ready; onInit arrives
            // later, by which time speakRunnable below has been assigned in this same method.
            this.speech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public final void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // Switches the initialised instance to the engine with that package name
                        // before the language is set.
                        speech.setEngineByPackageName("com.google.android.tts");
                        try {
                            int result;
                            // The default "us" has no case in parseLocale, so it falls through to
                            // Locale.US.
                            if (announcerPrefs.getString("speakingLocale", "us") != null) {
                                String locale = announcerPrefs.getString("speakingLocale", "us");
                                if (locale != null) {
                                    result = speech.setLanguage(parseLocale(ActivityCallScreenDortavo.this, locale));
                                } else {
                                    result = speech.setLanguage(Locale.US);
                                }
                            } else {
                                result = speech.setLanguage(Locale.US);
                            }
                            boolean unsupported = true;
                            // Only LANG_MISSING_DATA and LANG_NOT_SUPPORTED count as failure; any
                            // other result schedules the first announcement two seconds later.
                            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                                unsupported = false;
                            }
                            if (unsupported) {
                                Log.d("TTS", "This Language is not supported");
                            } else {
                                speakHandler.postDelayed(speakRunnable, 2000L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("TTS", "Initilization Failed!");
                    }
                }
            });
            // onDone re-posts speakRunnable, so the announcement loops with a two-second gap until
            // onPause or the finish broadcast removes it and shuts the engine down.
            this.speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public final void onDone(String utteranceId) {
                    speakHandler.postDelayed(speakRunnable, 2000L);
                }

                @Override
                public final void onStart(String utteranceId) {
                    Log.d("TextToSpeechTesting", "On Start");
                }

                @Override
                public final void onError(String utteranceId) {
                    Log.d("TextToSpeechTesting", "On Error");
                }
            });
            // RINGER_MODE_SILENT announces unless "AnnouncewhileSilentMode" is false, and it defaults
            // to true. RINGER_MODE_VIBRATE announces only when "AnnouncewhileVibrateMode" is true,
            // and it defaults to false. RINGER_MODE_NORMAL always announces, and any other mode
            // never does. QUEUE_FLUSH drops whatever is still queued.
            this.speakRunnable = new Runnable() {
                @Override
                public final void run() {
                    Log.d("TestingTTSService", "should Speak : " + shouldSpeak);
                    if (!shouldSpeak) {
                        return;
                    }
                    // The ringer mode is read again on every run, so a change while the phone
                    // rings takes effect at the next repetition.
                    int ringerMode = audioManager.getRingerMode();
                    StringBuilder builder;
                    if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        Log.d("TestingTTSService", "Silent : " + announcerPrefs.getBoolean("AnnouncewhileSilentMode", true));
                        if (!announcerPrefs.getBoolean("AnnouncewhileSilentMode", true)) {
                            return;
                        }
                        builder = new StringBuilder();
                        // The spoken text is prefixText, then the displayed name, then the
                        // txtiscalling string. With an empty prefix and no name, the view shows
                        // "Unknown", so that word is followed by the string.
                        builder.append(announcerPrefs.getString("prefixText", ""));
                        builder.append(callingNameView.getText().toString());
                        builder.append(getString(R.string.txtiscalling));
                        // The utterance id passed is the ACTION_TTS_QUEUE_PROCESSING_COMPLETED
                        // string; the progress listener above ignores the id, so onDone re-posts
                        // after every utterance.
                        speech.speak(builder.toString(), TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                    } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                        Log.d("TestingTTSService", "Vibrate : " + announcerPrefs.getBoolean("AnnouncewhileVibrateMode", false));
                        if (!announcerPrefs.getBoolean("AnnouncewhileVibrateMode", false)) {
                            return;
                        }
                        builder = new StringBuilder();
                        builder.append(announcerPrefs.getString("prefixText", ""));
                        builder.append(callingNameView.getText().toString());
                        builder.append(getString(R.string.txtiscalling));
                        speech.speak(builder.toString(), TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                    } else if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                        return;
                    } else {
                        Log.d("TestingTTSService", "Normal");
                        builder = new StringBuilder();
                        builder.append(announcerPrefs.getString("prefixText", ""));
                        builder.append(callingNameView.getText().toString());
                        builder.append(getString(R.string.txtiscalling));
                        speech.speak(builder.toString(), TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                    }
                }
            };
        }
        this.userImageView = findViewById(R.id.userImage);
        this.finishHandler = new Handler();
        this.callingNumberView = findViewById(R.id.callingNumber);
        this.callingNameView = findViewById(R.id.callingName);
        // Raises the text and the user-data block above the animation views, which the layout
        // places over the same area.
        this.callingNameView.bringToFront();
        this.callingNumberView.bringToFront();
        findViewById(R.id.userDataRel).bringToFront();
        this.dancingImageView = findViewById(R.id.dancingImage);
        this.customImageView = findViewById(R.id.customImage);
        try {
            // On a locked device, this asks for dismissal with KeyguardDismissHandler from API 26
            // and also disables the keyguard through the lock object; any exception, including a
            // null manager, is only logged.
            if (this.keyguardManager.isKeyguardLocked()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.keyguardManager.requestDismissKeyguard(this, new KeyguardDismissHandler());
                }
                this.keyguardLock.disableKeyguard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent() != null) {
            Log.d("valuesTesting1", "" + getIntent().getStringExtra("callingNumber"));
            Log.d("valuesTesting1", "" + getIntent().getStringExtra("callingName"));
        }
        // The views and the theme observer are set up only when the intent carries a number; the
        // number view shows the raw extra, while the lookups use the normalised callingNumber.
        if (getIntent() != null && getIntent().getStringExtra("callingNumber") != null) {
            this.callingNumberView.setText(getIntent().getStringExtra("callingNumber"));
            try {
                // loadContactPhoto returns the contact's photo, or else the bundled user icon, so
                // the image is replaced unless decoding yields null.
                if (loadContactPhoto(this, this.callingNumber) != null) {
                    this.userImageView.setImageBitmap(loadContactPhoto(this, this.callingNumber));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // callingName was already replaced with "Unknown" when missing, so "Unknown Number"
            // appears only for an empty name extra.
            this.callingNameView.setText((this.callingName == null || this.callingName.length() <= 0) ? "Unknown Number" : this.callingName);
            // Observed with this activity's lifecycle, so onChanged runs on each emission of
            // themesLive while the screen is started.
            this.contactRepository.themesLive.observe(this, new Observer<List<CallScreenItem>>() {
                @Override
                public final void onChanged(List<CallScreenItem> list) {
                    if (list != null) {
                        try {
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Spaces are stripped on both sides, so "12 34" matches
                                    // "1234". The loop does not stop at a match, so the last
                                    // matching entry decides what is shown.
                                    if (callingNumber.replace(" ", "").equals(list.get(i).contactNumber.replace(" ", ""))) {
                                        PipelineDraweeControllerBuilder requestBuilder;
                                        // GIFs play in dancingImageView, and anything else is
                                        // loaded by Glide into customImageView. Only one of the
                                        // two is visible at a time.
                                        // Built-in GIFs (a resource path) are stored by resource name
                                        // without ".gif", as CallScreen reads them, so they count as
                                        // GIFs by their path.
                                        if (list.get(i).gifPath.contains("android.resource://") || list.get(i).gifName.endsWith(".gif") || list.get(i).gifName.endsWith(".GIF")) {
                                            dancingImageView.setVisibility(View.VISIBLE);
                                            customImageView.setVisibility(View.GONE);
                                            if (list.get(i).gifPath.contains("android.resource://")) {
                                                // Compared with ".gif" appended, as CallScreen does.
                                                String gifFileName = list.get(i).gifName.replace(".gif", "") + ".gif";
                                                // These two animations have a light background
                                                if (gifFileName.equals("gifnumber2.gif") || gifFileName.equals("gifnumber6.gif")) {
                                                    callingNameView.setTextColor(getResources().getColor(R.color.black));
                                                }
                                                dancingImageView.setVisibility(View.VISIBLE);
                                                customImageView.setVisibility(View.GONE);
                                                requestBuilder = Fresco.newDraweeControllerBuilder();
                                                // The URI is the stored path plus the name without
                                                // ".gif", for example a drawable path plus
                                                // "gifnumber3", which Fresco resolves as an app
                                                // resource.
                                                requestBuilder.setUri(Uri.parse(list.get(i).gifPath + list.get(i).gifName.replace(".gif", "")));
                                                requestBuilder.setAutoPlayAnimations(true);
                                            } else {
                                                dancingImageView.setVisibility(View.VISIBLE);
                                                customImageView.setVisibility(View.GONE);
                                                // The File constructor joins the stored directory
                                                // and file name; Fresco then plays that file as an
                                                // animation.
                                                mediaFile = new File(list.get(i).gifPath, list.get(i).gifName);
                                                requestBuilder = Fresco.newDraweeControllerBuilder();
                                                requestBuilder.setUri(Uri.fromFile(mediaFile));
                                                requestBuilder.setAutoPlayAnimations(true);
                                            }
                                            dancingImageView.setController(requestBuilder.build());
                                        } else {
                                            customImageView.setVisibility(View.VISIBLE);
                                            dancingImageView.setVisibility(View.GONE);
                                            mediaFile = new File(list.get(i).gifPath, list.get(i).gifName);
                                            Glide.with(ActivityCallScreenDortavo.this).load(Uri.fromFile(mediaFile)).into(customImageView);
                                        }
                                        hasMatchedImage = true;
                                    }
                                }
                            }
                            // Without a per-contact match, "allContactsActive" selects the stored
                            // callScreenPath and callScreenName; when it is off, the bundled
                            // gifnumber1 plays.
                            if (!hasMatchedImage) {
                                PipelineDraweeControllerBuilder builder;
                                if (colorPrefs.getBoolean("allContactsActive", false)) {
                                    // The default path is a resource path, so with nothing stored,
                                    // the resource branch loads gifnumber1 through Fresco.
                                    if (colorPrefs.getString("callScreenPath", "android.resource://" + getPackageName() + "/drawable/").contains("android.resource://")) {
                                        Log.d("zenlaBexTesting", "inside callpath");
                                        builder = Fresco.newDraweeControllerBuilder();
                                        builder.setUri(Uri.parse(colorPrefs.getString("callScreenPath", "android.resource://" + getPackageName() + "/drawable/") + colorPrefs.getString("callScreenName", "gifnumber1")));
                                        builder.setAutoPlayAnimations(true);
                                    } else {
                                        mediaFile = new File(colorPrefs.getString("callScreenPath", "android.resource://" + getPackageName() + "/drawable/"), colorPrefs.getString("callScreenName", "gifnumber1"));
                                        // A stored file that is not a GIF goes to Glide instead,
                                        // and the method returns early because no Fresco
                                        // controller was built to set below.
                                        if (colorPrefs.getString("callScreenName", "gifnumber1").endsWith(".gif") || colorPrefs.getString("callScreenName", "gifnumber1").endsWith(".GIF")) {
                                            customImageView.setVisibility(View.GONE);
                                            dancingImageView.setVisibility(View.VISIBLE);
                                            builder = Fresco.newDraweeControllerBuilder();
                                            builder.setUri(Uri.fromFile(mediaFile));
                                            builder.setAutoPlayAnimations(true);
                                        } else {
                                            customImageView.setVisibility(View.VISIBLE);
                                            dancingImageView.setVisibility(View.GONE);
                                            Glide.with(ActivityCallScreenDortavo.this).load(Uri.fromFile(mediaFile)).into(customImageView);
                                            return;
                                        }
                                    }
                                } else {
                                    customImageView.setVisibility(View.GONE);
                                    dancingImageView.setVisibility(View.VISIBLE);
                                    builder = Fresco.newDraweeControllerBuilder();
                                    builder.setUri(Uri.parse("android.resource://" + getPackageName() + "/drawable/gifnumber1"));
                                    builder.setAutoPlayAnimations(true);
                                }
                                dancingImageView.setController(builder.build());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        this.callStartAnimation = findViewById(R.id.anim_call_start);
        this.callEndAnimation = findViewById(R.id.anim_call_end);

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The hidden ITelephony interface is used to end calls on older releases
        try {
            Class<?> cls = null;
            if (telephonyManager != null) {
                // getDeclaredMethod finds only methods declared on that exact runtime class; when
                // it has no getITelephony, NoSuchMethodException is caught and telephonyService
                // stays null.
                cls = Class.forName(telephonyManager.getClass().getName());
            }
            Method method = cls != null ? cls.getDeclaredMethod("getITelephony") : null;
            if (method != null) {
                method.setAccessible(true);
            }
            if (method != null) {
                // A result that is not a TelephonyStub throws ClassCastException, which the same
                // catch logs.
                telephonyService = (TelephonyStub) method.invoke(telephonyManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callStartAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Log.d("GSMSTATUS", "Call Accept Clicked");
                // From API 26, a first tap without ANSWER_PHONE_CALLS only requests it with
                // request code 2; a tap once it is granted answers through TelecomManager and
                // closes the screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ContextCompat.checkSelfPermission(ActivityCallScreenDortavo.this, "android.permission.ANSWER_PHONE_CALLS") != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{"android.permission.ANSWER_PHONE_CALLS"}, 2);
                        return;
                    } else {
                        telecomManager.acceptRingingCall();
                        finish();
                        return;
                    }
                }
                // Before API 26, answering needs the reflected stub to be present, and then uses
                // the telecom media session rather than the stub.
                if (telephonyService != null) {
                    MediaSessionManager mediaSessionManager = (MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
                    String className = NotificationListnerServiceDortavo.class.getName();
                    try {
                        List<MediaController> activeSessions = null;
                        if (mediaSessionManager != null) {
                            // getActiveSessions needs the named notification listener to have
                            // notification access; without it a SecurityException is thrown, and
                            // the catch below closes the screen.
                            activeSessions = mediaSessionManager.getActiveSessions(new ComponentName(getApplicationContext(), className));
                        }
                        if (activeSessions != null) {
                            // Answer by sending a headset hook to the telecom media session
                            for (MediaController mediaController : activeSessions) {
                                if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                                    mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                                    return;
                                }
                            }
                        }
                    } catch (SecurityException e) {
                        Log.i("nhin", "sendHeadsetHookLollipop:fhgh " + e.toString());
                        finish();
                    }
                }
            }
        });
        callEndAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Log.d("GSMSTATUS", "Call Ended Clicked");
                // Declining through TelecomManager starts at API 28, while accepting uses API 26,
                // so on API 26 and 27 a decline goes to the reflected stub instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (ContextCompat.checkSelfPermission(ActivityCallScreenDortavo.this, "android.permission.ANSWER_PHONE_CALLS") != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{"android.permission.ANSWER_PHONE_CALLS"}, 2);
                        return;
                    }
                    boolean endCall = telecomManager.endCall();
                    Log.d("GSMSTATUS", "Call Ended :" + endCall);
                    // The screen closes only when endCall reports that a call was ended; otherwise
                    // it stays open.
                    if (endCall) {
                        finish();
                        return;
                    }
                    return;
                }
                if (telephonyService != null) {
                    try {
                        // The screen closes only if the stub call returns without throwing; an
                        // exception is logged and the screen stays open.
                        telephonyService.endCall();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        // Re-enables the keyguard disabled in onCreate; the lock is null only when KeyguardManager
        // was unavailable.
        if (this.keyguardLock != null) {
            this.keyguardLock.reenableKeyguard();
        }
        if (this.finishHandler != null) {
            // Cancels a finish still pending from the receiver so that it cannot run after
            // destruction.
            this.finishHandler.removeCallbacks(this.finishRunnable);
        }
        boolean running = false;
        // Looks through the running services for CallScreen and stops it only when it is found;
        // the loop breaks at the first match.
        Iterator it = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (CallScreen.class.getName().equals(((ActivityManager.RunningServiceInfo) it.next()).service.getClassName())) {
                running = true;
                break;
            }
        }
        if (running) {
            stopService(new Intent(this, CallScreen.class));
        }
        Log.d("EventListenersApp", "Custom Activity Destroyed");
        this.callingName = "";
        this.callingNumber = "";
        super.onDestroy();
    }

    /**
     * Being sticky, a CallHookEvent posted before onStart registered this activity is still
     * delivered, so an event sent before the screen appeared can close it at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CallHookEvent callHookEvent) {
        try {
            // Only an event with shouldFinish set closes the screen; other events are just logged,
            // and a null event does nothing.
            if (callHookEvent != null && callHookEvent.shouldFinish) {
                Log.i("checkHook", "onEvent:eventtttt " + callHookEvent.shouldFinish);
                finish();
            } else if (callHookEvent != null) {
                Log.i("checkHook", "onEvent:eventtttt " + callHookEvent.shouldFinish);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registers this activity's subscriber methods with the event bus
            // At least one public single-parameter method with the annotation is required,
            // here onEvent; otherwise registration throws.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onStop() {
        // Clears the sticky events before unregistering, so a stale one does not reach a later instance
        // of this screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Looks the number up in the contacts; with several matching rows the loop keeps the last _id.
     * It returns that contact's decoded photo, or the bundled user icon when there is no match or
     * no photo.
     */
    public static Bitmap loadContactPhoto(Context context, String number) {
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"display_name", "_id"}, null, null, null);
        String contactId = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            }
            cursor.close();
        }
        // The default icon is decoded on every call, even when a contact photo is returned
        // instead.
        Bitmap defaultPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_icon_user);
        Log.i("contactId", "retrieveContactPhoto: id==" + contactId);
        if (contactId != null) {
            // The _id column holds a numeric id, so Long.parseLong turns it into the value
            // ContentUris needs for the contact URI.
            InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)));
            if (photoStream != null) {
                Bitmap photo = BitmapFactory.decodeStream(photoStream);
                try {
                    photoStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return photo;
            }
        }
        return defaultPhoto;
    }

    /**
     * Left empty so that the back key cannot close the call screen while the phone rings.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onPause() {
        // Stops and shuts down the engine and drops any queued announcement whenever the screen
        // leaves the foreground; speech is created only in onCreate.
        if (this.announcerPrefs.getBoolean("isEnableCallAnnouncer", false)) {
            if (this.speech != null) {
                this.speech.stop();
                this.speech.shutdown();
            }
            if (this.speakHandler != null) {
                this.speakHandler.removeCallbacks(this.speakRunnable);
            }
        }
        super.onPause();
        try {
            Log.i("checkApp", "onResume:pauseee ");
            // Pairs with the registration in onResume; an IllegalArgumentException for a receiver
            // that is not registered is caught and logged.
            unregisterReceiver(this.callEndReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("checkApp", "onResume:resumeee ");
        try {
            // Listens for the "avengers" action only while resumed; callEndReceiver then acts on
            // the "finish" extra.
            registerReceiver(this.callEndReceiver, new IntentFilter("avengers"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

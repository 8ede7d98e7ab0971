/*
 * Shows an incoming-call screen and can speak the caller's name aloud. On Android 9 and later,
 * showCall inflates a call layout and fills it with the number, the name, the contact photo and a
 * per-contact or default animated background. It then adds that layout to a full-screen overlay
 * window inside a BackKeyLayout. On Android 8.x it starts a separate activity instead. When
 * announcing is on, the speech engine's init and utterance-done callbacks post repeatTask to a
 * main-thread Handler, and repeatTask calls speakAnnouncement. hideCall removes the overlay, shuts
 * the engine down and stops the TorchFlasher thread, which shares isFlashOn, cameraManager and
 * toggleCameraId with the outer class.
 */
package announcer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityCallScreenDortavo;

import app.calldb.ContactRepository;
import app.di.LocaleManager;
import callscreen.CallScreenItem;
import util.PermissionUtil;
import telephony.TelephonyStub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CallScreen {
    public final Context context;
    public TextView nameText;
    public TextView numberText;
    /**
     * Static so hideCall can turn the torch off through it. It is set when a TorchFlasher is
     * constructed and stays null until the first flash alert.
     */
    public static CameraManager cameraManager;
    /**
     * Holds the result of the reflective getITelephony call in showCall, and stays null if that
     * lookup fails.
     */
    public TelephonyStub telephonyService;
    /**
     * Shown in the number field. showCall replaces it with the same placeholder when it is given a
     * null number.
     */
    public String callingNumber = "...";
    public String callingName = "Unknown";
    public ViewGroup callLayout;
    /**
     * Themes from the repository, searched by phone number to pick a caller's background
     * animation. The list starts empty and is replaced on each overlay call.
     */
    public List<CallScreenItem> colorList;
    public ContactRepository databaseHelper;
    public ImageView imageView;
    public LottieAnimationView acceptAnim, declineAnim;
    public TelephonyManager telephonyManager;
    public TelecomManager telecom;
    public SimpleDraweeView gifImageView;
    /**
     * Main-looper handler on which repeatTask is posted, so each announcement runs on the UI
     * thread even when the speech-engine callbacks post it.
     */
    public Handler handler;
    /**
     * Carries the speech volume parameter that is passed to every announcement after the first.
     */
    public Bundle bundle;
    public ImageView imageViewColor;
    /**
     * Set when any theme number equals the caller's. If it is still false after the search, the
     * preference-driven default background is used.
     */
    public boolean colorMatched;
    public File colorFile;
    public TextToSpeech textToSpeech;
    /**
     * The same preferences file that showCall opens again as pref, so both fields read and write
     * the same stored values.
     */
    public final SharedPreferences sharedPreferences;
    public SharedPreferences pref;
    /**
     * Second preferences file, holding the default call-screen path and name and the
     * allContactsActive switch.
     */
    public SharedPreferences colorPreferences;
    /**
     * Read by repeatTask each time it fires, and decided per call from the announcer mode.
     */
    public boolean isSpeak = false;
    public AudioManager audioManager;
    /**
     * Shared with TorchFlasher and true while blinking should continue. hideCall clears it to end
     * the blink loop.
     */
    public boolean isFlashOn = false;
    /**
     * The BackKeyLayout added to the window. The overlay is live only while both this and
     * windowManager are non-null.
     */
    public ViewGroup container;
    /**
     * Static and nulled on teardown, so the overlay is removed once by whichever runs first:
     * hideCall or a button handler.
     */
    public static WindowManager windowManager;

    /**
     * Applies the stored language setting and opens the preferences file before anything else
     * runs. colorList starts empty so it is not null before showCall replaces it.
     */
    public CallScreen(Context context) {
        this.context = context;
        LocaleManager.LanguageSetter.applyLanguage(context);
        sharedPreferences = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        colorList = new ArrayList<>();
    }

    /**
     * Maps a stored two-letter code to a speech locale, and any code not listed, such as the
     * default "us", falls to Locale.US. A null code throws from the string switch, so the caller
     * checks for null first.
     */
    public static Locale toLocale(String languageCode) {
        switch (languageCode) {
            case "tr":
                return new Locale("tr");
            case "ru":
                return new Locale("ru");
            case "ja":
                return Locale.JAPAN;
            case "hi":
                return new Locale("hi");
            case "ur":
                return new Locale("ur");
            case "de":
                return Locale.GERMANY;
            case "it":
                return Locale.ITALY;
            case "fr":
                return Locale.FRANCE;
            case "pt":
                return new Locale("pt");
            case "zh":
                return Locale.CHINA;
            default:
                return Locale.US;
        }
    }

    /**
     * Builds and shows the call screen for one ringing call. The overlay is built only on Android
     * 9 and above with isFlashEnabled set; with the flag cleared it calls hideCall instead.
     * Android 8.x starts the full-screen activity, and older versions do nothing. A null or empty
     * contactName shows "Unknown Number".
     */
    public void showCall(final String phoneNumber, final String contactName, boolean isFlashEnabled) {
        Log.d("foregroundTesting", "number : " + phoneNumber);

        callingNumber = phoneNumber;
        // Null becomes the placeholder, so the number field and the theme comparison always get a
        // string.
        if (phoneNumber == null) {
            callingNumber = "...";
        }
        callingName = contactName;
        // This screen is one instance for all calls: each call decides afresh whether to speak
        // and whether a contact's theme matched.
        isSpeak = false;
        colorMatched = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // This flag gates the whole overlay, not only the torch. With it off, the else
                // branch tears down any current screen instead.
                if (isFlashEnabled) {
                    try {
                        Log.d("flashAlertTest", "Enabled : " + sharedPreferences.getBoolean("flashAlertCaller", false));
                        // Blinking starts only when flash alerts are turned on and the camera
                        // permission is granted. Any failure here is logged and the overlay is
                        // still built.
                        if (sharedPreferences.getBoolean("flashAlertCaller", false) && PermissionUtil.checkPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            // Runs on its own thread because toggleTorch sleeps between toggles
                            // for several seconds.
                            Thread torchFlasher = new TorchFlasher(context);
                            torchFlasher.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Inflated without a parent because it is added into container just before the
                    // window is shown.
                    callLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.activity_call_screen_foreground, null);

                    // Stored in the static field so hideCall and the two button handlers can
                    // remove this window later.
                    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Point point = new Point();
                    windowManager.getDefaultDisplay().getSize(point);
                    // Creates an application-overlay window that turns the screen on, keeps it on
                    // and may extend past the screen edges. The translucent pixel format lets
                    // transparent parts of the layout show through.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            PixelFormat.TRANSLUCENT);

                    layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                    // The window covers the display height plus 150 px, and also the navigation
                    // bar when a back or home key is missing. For example, a 2000 px display with
                    // a 126 px bar gives 2276; with both hardware keys it gives 2150.
                    if (lacksHardwareKeys())
                        layoutParams.height = windowManager.getDefaultDisplay().getHeight() + getNavBarHeight() + 150;
                    else
                        layoutParams.height = windowManager.getDefaultDisplay().getHeight() + 150;

                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.x = 0;
                    layoutParams.y = 0;


                    // Wrapping the layout in BackKeyLayout makes Back presses on the overlay do
                    // nothing.
                    container = new BackKeyLayout(context);

                    databaseHelper = new ContactRepository(context);
                    // Reloaded on every call so that themes saved since the last call can match.
                    colorList = databaseHelper.getAllThemes();
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    pref = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
                    colorPreferences = context.getSharedPreferences("prefZenlaBex", Context.MODE_PRIVATE);
                    bundle = new Bundle();
                    telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    final RelativeLayout mainLayout = callLayout.findViewById(R.id.mainCallLayout);
                    imageView = callLayout.findViewById(R.id.userImage);
                    numberText = callLayout.findViewById(R.id.callingNumber);
                    nameText = callLayout.findViewById(R.id.callingName);
                    // Raising these views keeps the caller name, number and their panel drawn
                    // above sibling views such as the animated background.
                    nameText.bringToFront();
                    numberText.bringToFront();
                    RelativeLayout relativeLayout = callLayout.findViewById(R.id.userDataRel);
                    relativeLayout.bringToFront();
                    gifImageView = callLayout.findViewById(R.id.dancingImage);
                    imageViewColor = callLayout.findViewById(R.id.customImage);
                    numberText.setText(callingNumber);
                    handler = new Handler(Looper.getMainLooper());
                    Log.d("foregroundTesting", "checkEnabled : " + pref.getBoolean("isEnableCallAnnouncer", false));
                    // Announcer mode 0 speaks for every caller. Mode 1 speaks only for numbers the
                    // repository reports as announcer numbers, and mode 2 only for numbers not
                    // found in the contacts. Any other value leaves isSpeak false.
                    if (pref.getBoolean("isEnableCallAnnouncer", false)) {
                        switch (pref.getInt("AnnouncerList", 0)) {
                            case 0:
                                isSpeak = true;
                                break;
                            case 1:
                                Log.d("contactExists", "contactExists: 1");
                                Log.d("contactExists", "number :" + callingNumber);
                                if (callingNumber != null && databaseHelper.isAnnouncerNumber(callingNumber)) {
                                    isSpeak = true;
                                } else {
                                    Log.d("contactExists", "contactExists: " + isSpeak);
                                }
                                break;
                            case 2:
                                Log.i("contactExists", "contactExists: 2");
                                // Without the contacts permission the lookup cannot be made, so
                                // mode 2 stays silent.
                                if (hasContactsPermission(context)) {
                                    isSpeak = !isContact(context, phoneNumber);
                                } else {
                                    isSpeak = false;
                                }

                                break;
                        }
                        // Runs once the engine reports its status. Pitch and rate come from
                        // preferences with 1.0 as the default. The first announcement is posted
                        // 600 ms later only if the chosen language is usable, so a missing or
                        // unsupported language means no speech for this call.
                        TextToSpeech.OnInitListener onInitListener = new TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                if (status == TextToSpeech.SUCCESS) {
                                    try {
                                        textToSpeech.setEngineByPackageName("com.google.android.tts");
                                        textToSpeech.setPitch(pref.getFloat("pitch", 1f));
                                        textToSpeech.setSpeechRate(pref.getFloat("speed", 1f));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The stored code defaults to "us", which toLocale maps to
                                        // Locale.US. The null check keeps a null stored value away
                                        // from toLocale's switch.
                                        int result = (pref.getString("speakingLocale", "us") != null) ? textToSpeech.setLanguage(toLocale(pref.getString("speakingLocale", "us"))) : textToSpeech.setLanguage(Locale.US);
                                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                            Log.d("TTS", "This Language is not supported");
                                        } else {
                                            handler.postDelayed(repeatTask, 600);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Log.d("TTS", "Initilization Failed!");
                                }
                            }
                        };
                        // Kept in a field so the init listener, speakAnnouncement and hideCall all
                        // use the same engine instance.
                        textToSpeech = new TextToSpeech(context, onInitListener);
                        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                                Log.d("TextToSpeechTesting", "On Start");
                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // After each finished utterance the next one is scheduled 600 ms
                                // later. Because AnnounceRepeat defaults to true, the announcement
                                // repeats until hideCall stops and shuts down the engine.
                                if (pref.getBoolean("AnnounceRepeat", true)) {
                                    handler.postDelayed(repeatTask, 600);
                                }
                            }

                            @Override
                            public void onError(String utteranceId) {
                                Log.d("TextToSpeechTesting", "On Error");
                            }
                        });
                        // Checks isSpeak on every run, so a call whose mode ruled out speaking
                        // still posts this task but never speaks.
                        repeatTask = new Runnable() {
                            @Override
                            public void run() {
                                Log.d("TestingTTSService", "should Speak : " + isSpeak);
                                if (isSpeak) {
                                    speakAnnouncement();
                                }
                            }
                        };

                    }
                    // getContactPhoto falls back to the bundled user icon when no contact matches.
                    // A lookup error is logged and leaves the layout's own image in place.
                    try {
                        if (getContactPhoto(context, phoneNumber) != null) {
                            imageView.setImageBitmap(getContactPhoto(context, phoneNumber));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (contactName != null && contactName.length() > 0) {
                        nameText.setText(contactName);
                    } else {
                        nameText.setText("Unknown Number");
                    }

                    // Every theme whose number matches the caller's with spaces removed sets the
                    // background. The loop does not stop at a match, so when several match, the
                    // last one in the list wins. For example, "+1 555 0100" matches a stored
                    // "+15550100".
                    try {
                        if (colorList != null) {
                            if (colorList.size() > 0) {
                                for (int i = 0; i < colorList.size(); i++) {
                                    if (callingNumber.replace(" ", "").equals(colorList.get(i).contactNumber.replace(" ", ""))) {
                                        Log.d("testColor", "matched");
                                        Log.d("testColor", "gif name : " + colorList.get(i).gifName);
                                        String gifName = colorList.get(i).gifName + ".gif";
                                        if (gifName.endsWith(".gif") || gifName.endsWith(".GIF")) {
                                            Log.d("testColor", "gif :" + colorList.get(i).gifPath + colorList.get(i).gifName);
                                            String newPath = colorList.get(i).gifName;
                                            // The switch tests the stored gif name as it is, so it
                                            // hits only when that name already carries the ".gif"
                                            // extension. These two backgrounds get black
                                            // caller-name text.
                                            switch (newPath) {
                                                case "gifnumber6.gif":
                                                case "gifnumber2.gif":

                                                    nameText.setTextColor(context.getResources().getColor(R.color.black));
                                                    break;
                                            }
                                            DraweeController controller;
                                            if (colorList.get(i).gifPath.contains("android.resource://")) {
                                                gifImageView.setVisibility(View.VISIBLE);
                                                imageViewColor.setVisibility(View.GONE);
                                                final PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                                                builder.setUri(Uri.parse(colorList.get(i).gifPath + colorList.get(i).gifName.replace(".gif", "")));
                                                builder.setAutoPlayAnimations(true);
                                                controller = builder.build();
                                                gifImageView.setController(controller);
                                            } else {
                                                gifImageView.setVisibility(View.VISIBLE);
                                                imageViewColor.setVisibility(View.GONE);
                                                colorFile = new File(colorList.get(i).gifPath, colorList.get(i).gifName);
                                                final PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                                                builder.setUri(Uri.fromFile(colorFile));
                                                builder.setAutoPlayAnimations(true);
                                                controller = builder.build();
                                                gifImageView.setController(controller);
                                            }
                                        } else {
                                            gifImageView.setVisibility(View.GONE);
                                            imageViewColor.setVisibility(View.VISIBLE);
                                            colorFile = new File(colorList.get(i).gifPath, colorList.get(i).gifName);
                                            gifImageView.setImageURI(Uri.fromFile(colorFile));
                                            RequestManager requestManager = Glide.with(context);
                                            requestManager.asDrawable()
                                                    .load(Uri.fromFile(colorFile)).into(imageViewColor);
                                        }
                                        colorMatched = true;
                                    }
                                }
                            }
                            String path = colorPreferences.getString("callScreenPath", "android.resource://" + context.getPackageName() + "/drawable/") + colorPreferences.getString("callScreenName", "gifnumber1");
                            File f = new File(path);
                            f.exists();
                            Log.d("zenlaBexTesting", "exist");
                            // Fallback when no theme matched. With allContactsActive set, it uses
                            // the screen chosen in the second preferences file; otherwise it uses
                            // the bundled gifnumber1 animation.
                            if (!colorMatched) {
                                if (colorPreferences.getBoolean("allContactsActive", false)) {
                                    // A path containing the resource scheme is joined with the
                                    // name and parsed as a URI. Any other path is treated as a
                                    // directory holding the named file.
                                    if (colorPreferences.getString("callScreenPath", "android.resource://" + context.getPackageName() + "/drawable/").contains("android.resource://")) {
                                        Log.d("zenlaBexTesting", "inside callpath");
                                        final PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                                        builder.setUri(Uri.parse(colorPreferences.getString("callScreenPath", "android.resource://" + context.getPackageName() + "/drawable/") + colorPreferences.getString("callScreenName", "gifnumber1")));
                                        builder.setAutoPlayAnimations(true);
                                        final DraweeController controller = builder.build();
                                        gifImageView.setController(controller);
                                    } else {
                                        colorFile = new File(colorPreferences.getString("callScreenPath", "android.resource://" + context.getPackageName() + "/drawable/"), colorPreferences.getString("callScreenName", "gifnumber1"));
                                        // Only names ending in .gif or .GIF go through an
                                        // auto-playing animated controller. Other files are set as
                                        // a still image URI.
                                        if (colorPreferences.getString("callScreenName", "gifnumber1").endsWith(".gif") || colorPreferences.getString("callScreenName", "gifnumber1").endsWith(".GIF")) {
                                            final PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                                            builder.setUri(Uri.fromFile(colorFile));
                                            builder.setAutoPlayAnimations(true);
                                            final DraweeController controller = builder.build();
                                            gifImageView.setController(controller);
                                        } else {
                                            gifImageView.setImageURI(Uri.fromFile(colorFile));
                                        }
                                    }
                                } else {
                                    final PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                                    builder.setUri(Uri.parse("android.resource://" + context.getPackageName() + "/drawable/gifnumber1"));
                                    builder.setAutoPlayAnimations(true);
                                    final DraweeController controller = builder.build();
                                    gifImageView.setController(controller);
                                }
                            }

                        }
                    } catch (Exception e) {
                        // A failure while choosing the background is only logged, and the layout
                        // keeps whatever was set before it.
                        e.printStackTrace();
                    }
                    acceptAnim = callLayout.findViewById(R.id.anim_call_start);
                    declineAnim = callLayout.findViewById(R.id.anim_call_end);
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    try {
                        // Reflection reaches the hidden getITelephony method on the runtime
                        // TelephonyManager class. If the lookup, invoke or cast throws, the
                        // exception is logged and telephonyService keeps its previous value.
                        Class telephonyClass = telephonyManager != null ? Class.forName(telephonyManager.getClass().getName()) : null;
                        Method getITelephony = telephonyClass != null ? telephonyClass.getDeclaredMethod("getITelephony") : null;
                        if (getITelephony != null) {
                            getITelephony.setAccessible(true);
                        }
                        if (getITelephony != null) {
                            telephonyService = (TelephonyStub) getITelephony.invoke(telephonyManager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Answering needs ANSWER_PHONE_CALLS; without it the tap does nothing and the
                    // overlay stays. After answering, the overlay is removed and the static window
                    // manager and view fields are cleared, as in hideCall, but speech and flash
                    // are not touched here.
                    acceptAnim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("GSMSTATUS", "Call Accept Clicked");
                            if (PermissionUtil.checkPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                                telecom.acceptRingingCall();
                                if (windowManager != null && container != null) {
                                    windowManager.removeViewImmediate(container);
                                    windowManager = null;
                                    container = null;
                                    callLayout = null;
                                }
                            }
                        }
                    });
                    // Same permission gate and overlay teardown as the accept button, but this one
                    // ends the call.
                    declineAnim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PermissionUtil.checkPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                                telecom.endCall();
                                if (windowManager != null && container != null) {
                                    windowManager.removeViewImmediate(container);
                                    windowManager = null;
                                    container = null;
                                    callLayout = null;
                                }
                            }
                        }
                    });
                    // The empty container goes into the window first and the call layout into it
                    // afterwards. If either step throws, the error is only logged.
                    try {
                        windowManager.addView(container, layoutParams);
                        container.addView(callLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hideCall();
                }
            } else {
                // Android 8.x path: the activity receives the number, or its placeholder, and the
                // name as extras. FLAG_ACTIVITY_NEW_TASK is needed because the context need not be
                // an activity.
                Intent fullScreen = new Intent(context, ActivityCallScreenDortavo.class);
                fullScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fullScreen.putExtra("callingNumber", callingNumber);
                fullScreen.putExtra("callingName", callingName);
                context.startActivity(fullScreen);
            }
        }
    }

    /**
     * True only when READ_CONTACTS is granted. Mode 2 checks this before it queries the contacts.
     */
    public static boolean hasContactsPermission(Context context) {
        return PermissionUtil.checkPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the contacts provider's phone-lookup filter for the number, and any returned row counts
     * as a saved contact. No row, a null cursor or an exception all give false. Whenever a cursor
     * is returned it is closed.
     */
    public static boolean isContact(Context context, String phoneNumber) {
        try {
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] contactNumberProjection = new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor cursor = context.getContentResolver().query(lookupUri, contactNumberProjection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        Log.i("contactExists", "contactExists: true");
                        return true;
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
        Log.i("contactExists", "contactExists: false");
        return false;
    }


    /**
     * True when either the back key or the home key is missing. showCall then adds the navigation
     * bar height to the window.
     */
    public static boolean lacksHardwareKeys() {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return !hasBackKey || !hasHomeKey;
    }

    /**
     * Finds the contact id for the number, where the last matching row wins, then decodes that
     * contact's photo stream. It starts from the bundled user icon and returns that icon when
     * there is no match or no photo. The stream is closed after decoding.
     */
    public static Bitmap getContactPhoto(final Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        String id = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            cursor.close();
        }
        Bitmap photo = ((BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_icon_user)));
        Log.i("contactId", "retrieveContactPhoto: id==" + id);
        if (id != null) {
            InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
                    context.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id))
            );
            if (inputStream != null) {
                photo = ((BitmapFactory.decodeStream(inputStream)));
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return photo;
    }


    /**
     * Posted on handler by the init and utterance-done callbacks, and assigned in showCall each
     * time announcing is enabled.
     */
    public Runnable repeatTask;

    /**
     * Tears down the current call screen, with each step checking its own state first. Clearing
     * isFlashOn makes a running TorchFlasher stop at its next check, and the torch is also
     * switched off right away.
     */
    public void hideCall() {
        if (windowManager != null && container != null) {
            windowManager.removeViewImmediate(container);
            windowManager = null;
            container = null;
            callLayout = null;
        }

        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }

        // The torch is touched only when flash alerts are enabled, the same preference that
        // showCall requires before starting a TorchFlasher.
        if (sharedPreferences.getBoolean("flashAlertCaller", false)) {
            try {
                isFlashOn = false;
                if (cameraManager != null && toggleCameraId != null) {
                    cameraManager.setTorchMode(toggleCameraId, false);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
                Log.d("flashAlertTest", "camera error : " + e.getMessage());
            }
        }

    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name and returns 0 when that
     * resource does not exist.
     */
    public int getNavBarHeight() {
        int result = 0;

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * First camera id from the device list. TorchFlasher.run sets it and hideCall reuses it to
     * switch the torch off; it is null until a flash alert has run.
     */
    public String toggleCameraId;

    /**
     * Speaks the prefix text, the name currently shown and a localized suffix, replacing anything
     * already queued. In silent mode it speaks only when AnnouncewhileSilentMode is on, which
     * defaults to true in this check. In vibrate mode it speaks only when AnnouncewhileVibrateMode
     * is on, which defaults to false.
     */
    private void speakAnnouncement() {
        final float volume = pref.getFloat("mediaVolume", 1f);
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                Log.d("TestingTTSService", "Silent : " + pref.getBoolean("AnnouncewhileSilentMode", false));
                if (pref.getBoolean("AnnouncewhileSilentMode", true)) {
                    // isFirstTimeAnnounce is stored, so this branch runs only once across all
                    // calls. It sets the music stream to four below its maximum without showing
                    // volume UI, for example 15 to 11, and speaks without the volume bundle. Every
                    // later announcement passes the stored mediaVolume instead.
                    if (pref.getBoolean("isFirstTimeAnnounce", true)) {
                        pref.edit().putBoolean("isFirstTimeAnnounce", false).apply();
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume - 4, 0);
                        textToSpeech.speak(pref.getString("prefixText", "") +
                                nameText.getText().toString() + context.getString(R.string.txtiscalling),
                                TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                    } else {
                        textToSpeech.speak(pref.getString("prefixText", "") +
                                nameText.getText().toString() + context.getString(R.string.txtiscalling),
                                TextToSpeech.QUEUE_FLUSH, bundle, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                    }
                }
                return;
            case AudioManager.RINGER_MODE_VIBRATE:
                Log.d("TestingTTSService", "Vibrate : " + pref.getBoolean("AnnouncewhileVibrateMode", false));
                if (pref.getBoolean("AnnouncewhileVibrateMode", false)) {
                    if (pref.getBoolean("isFirstTimeAnnounce", true)) {
                        pref.edit().putBoolean("isFirstTimeAnnounce", false).apply();
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume - 4, 0);
                        textToSpeech.speak(pref.getString("prefixText", "") +
                                        nameText.getText().toString() + context.getString(R.string.txtiscalling),
                                TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                    } else {
                        textToSpeech.speak(pref.getString("prefixText", "") +
                                        nameText.getText().toString() + context.getString(R.string.txtiscalling),
                                TextToSpeech.QUEUE_FLUSH, bundle, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                    }
                }
                return;
            // Normal ringer mode needs no preference, so the announcement always plays here, with
            // the same first-time volume step.
            case AudioManager.RINGER_MODE_NORMAL:
                Log.d("TestingTTSService", "Normal");
                if (pref.getBoolean("isFirstTimeAnnounce", true)) {
                    pref.edit().putBoolean("isFirstTimeAnnounce", false).apply();
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume - 4, 0);
                    textToSpeech.speak(pref.getString("prefixText", "") +
                                    nameText.getText().toString() + context.getString(R.string.txtiscalling),
                            TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                } else {
                    textToSpeech.speak(pref.getString("prefixText", "") +
                                    nameText.getText().toString() + context.getString(R.string.txtiscalling),
                            TextToSpeech.QUEUE_FLUSH, bundle, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                }
                return;
            // Any other ringer mode returns without speaking.
            default:

        }

    }

    /**
     * Thread that blinks a camera torch. The outer isFlashOn flag is its stop signal and
     * toggleCameraId names the camera it uses; hideCall shares both.
     */
    public final class TorchFlasher extends Thread {
        /**
         * 20 cycles make 40 toggles 300 ms apart, so a full run lasts about 12 seconds.
         */
        public final int blinkCount = 20;
        /**
         * Current torch state. Each toggle flips it, starting from off.
         */
        public boolean torchState = false;

        public TorchFlasher(Context context) {
            // Setting isFlashOn here, before start, arms the blink loop, and hideCall clears it to
            // stop the loop.
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            isFlashOn = true;
        }

        /**
         * Blinks cycleTime times (two toggles, 300 ms apart) while isFlashOn is set. The last call
         * always turns the torch off, whatever the toggles did.
         */
        public void toggleTorch(int cycleTime) throws CameraAccessException, InterruptedException {
            int toggles = cycleTime * 2;
            // The flag is checked before every toggle, so hideCall cuts the blinking short within
            // one 300 ms sleep.
            for (; toggles > 0 && isFlashOn; toggles--) {
                try {
                    if (isFlashOn) {
                        if (toggleCameraId != null) {
                            torchState = !torchState;
                            cameraManager.setTorchMode(toggleCameraId, torchState);
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    Log.d("flashAlertTest", "Error Toggle 1 : " + e.getMessage(), e);
                }
                Thread.sleep(300);
            }
            cameraManager.setTorchMode(toggleCameraId, false);
        }

        @Override
        public void run() {
            try {
                String[] camIDs = cameraManager.getCameraIdList();
                toggleCameraId = camIDs[0];
                toggleTorch(blinkCount);
            } catch (Exception e) {
                Log.d("flashAlertTest", "Error : " + e.getMessage(), e);
            }
        }
    }
}

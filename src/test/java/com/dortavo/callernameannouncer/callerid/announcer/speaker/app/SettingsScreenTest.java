/*
 * Opens the settings screen the way a user does, through home's drawer, and checks how its
 * language picker, speed, pitch and volume bars, reset, test-voice, download and notification
 * controls write the "CallNameAnnouncer" preferences and tune the text-to-speech engine. The
 * engine is Robolectric's shadowed TextToSpeech: the tests report it ready by calling its init
 * listener and read the voice's rate and pitch from its private parameter bundle. Values are
 * seeded into the preferences before the screen opens, because the screen reads them as it starts
 * and again when the engine becomes ready. The cached LocaleManager preferences are cleared before
 * each test so that every test reads its own application's file.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import app.di.LocaleManager;
import app.handlers.TtsInitListener;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.google.android.material.navigation.NavigationView;

import databinding.ActivitySettingsBinding;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen (issue 5), opened from home's drawer; the voice is Robolectric's TextToSpeech. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends AppTestSupport {
    /**
     * The sample sentence the screen shows for English; reset must bring it back.
     */
    private static final String ENGLISH_SAMPLE = "This is an example of announcer of Call Announcer App";

    @Before
    public void dropCachedLocalePrefs() {
        // LocaleManager caches the preferences of an earlier test's application.
        LocaleManager.prefs = null;
    }

    /**
     * The settings file the screen reads and writes; each test starts with it empty on a fresh
     * application.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
    }

    /** Home, drawer item "Settings", the screen it starts; then the voice engine reports ready. */
    private static ActivityController<ActivitySettings> openSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes what it returns, so draining it leaves only the intent
        // the drawer item starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what home started on its own (permission requests) is not ours
        }
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent passes on whatever extras home put in it.
        ActivityController<ActivitySettings> screen = Robolectric.buildActivity(ActivitySettings.class, next).setup();
        // The shadowed engine never reports readiness by itself, and the screen applies the stored
        // language, rate and pitch only once its listener is told SUCCESS.
        engineReady(screen.get());
        return screen;
    }

    private static void engineReady(ActivitySettings settings) {
        // Calls the listener the screen registered when it created textToSpeech; after pause and
        // resume a new engine needs this call again.
        shadowOf(settings.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** The rate and pitch that the engine will speak with (TextToSpeech keeps them as percent). */
    private static Bundle voiceParams(ActivitySettings settings) {
        // mParams is a private field of TextToSpeech, so it is read through reflection; for
        // example, a stored pitch of 1.5 reads back as 150.
        return ReflectionHelpers.getField(settings.textToSpeech, "mParams");
    }

    private static void pressKey(SeekBar bar, int keyCode) {
        // A DPAD key press moves the bar by one key step and reports the change to its listener as
        // a user change.
        bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void openingAppliesTheStoredLanguageVoiceAndNotificationState() {
        prefs().edit().putString("speakingLocale", "de").putFloat("pitch", 1.5f).putFloat("speed", 0.5f).apply();
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivitySettings settings = openSettings().get();

        // The stored "de" is applied to the activity's own configuration, not just to the voice.
        assertEquals("de", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        ShadowTextToSpeech voice = shadowOf(settings.textToSpeech);
        assertTrue(voice.getOnInitListener() instanceof TtsInitListener);
        // The code "de" maps to Locale.GERMANY, the country form and not the plain language.
        assertEquals(Locale.GERMANY, voice.getCurrentLanguage());
        assertEquals(150, voiceParams(settings).getInt("pitch"));
        // A stored speed of 0.5 becomes a rate of 50 percent.
        assertEquals(50, voiceParams(settings).getInt("rate"));
        assertEquals("Deutsche", settings.getBinding().languageText.getText().toString());
        assertFalse(settings.getBinding().switchnotification.isChecked());
        // The switch follows the system's notification state, and opening the screen writes that
        // state into the preferences.
        assertFalse(prefs().getBoolean("isNotificationEnabled", true));
    }

    @Test
    public void eachLanguageButtonStoresItsCodeSetsTheVoiceAndCloses() {
        ActivitySettings settings = openSettings().get();
        ActivitySettingsBinding screen = settings.getBinding();
        ShadowTextToSpeech voice = shadowOf(settings.textToSpeech);
        int[] buttons = {R.id.japan, R.id.china, R.id.German, R.id.France, R.id.English, R.id.Italian,
                R.id.hindi, R.id.urdu, R.id.Portugu\u00eas, R.id.turkish, R.id.russian, R.id.other};
        // Two buttons store "us": the English one and the last one, so both show the English label
        // and the US voice.
        String[] codes = {"ja", "zh", "de", "fr", "us", "it", "hi", "ur", "pt", "tr", "ru", "us"};
        String[] labels = {"\u65e5\u672c\u8a9e", "\u4e2d\u6587", "Deutsche", "Fran\u00e7ais", "English", "Italian",
                "\u0939\u093f\u0902\u0926\u0940", "\u0627\u0631\u062f\u0648", "Portugu\u00eas", "T\u00fcrkish",
                "P\u0443\u0441\u0441\u043a\u0438\u0439", "English"};
        // The first six languages use country locales, while the rest use plain language locales
        // with no country.
        Locale[] voices = {Locale.JAPAN, Locale.CHINA, Locale.GERMANY, Locale.FRANCE, Locale.US, Locale.ITALY,
                new Locale("hi"), new Locale("ur"), new Locale("pt"), new Locale("tr"), new Locale("ru"), Locale.US};
        for (int i = 0; i < buttons.length; i++) {
            String sampleBefore = screen.sampleText.getText().toString();
            screen.layoutLanguage.performClick();
            AlertDialog picker = settings.dialog;
            assertTrue(picker.isShowing());
            picker.findViewById(buttons[i]).performClick();

            assertEquals(codes[i], prefs().getString("speakingLocale", null));
            assertEquals(labels[i], screen.languageText.getText().toString());
            // The languages never repeat from one pick to the next, so the sample text must change
            // every time; the code is passed only as the failure message.
            assertNotEquals(codes[i], sampleBefore, screen.sampleText.getText().toString());
            // The warning is hidden only for "us", the English voice.
            assertEquals(codes[i], "us".equals(codes[i]) ? View.GONE : View.VISIBLE, screen.txtWarning.getVisibility());
            assertEquals(voices[i], voice.getCurrentLanguage());
            assertFalse(picker.isShowing());
        }
    }

    @Test
    public void exitClosesThePickerAndKeepsTheLanguage() {
        ActivitySettings settings = openSettings().get();
        settings.getBinding().layoutLanguage.performClick();
        settings.dialog.findViewById(R.id.exit).performClick();
        assertFalse(settings.dialog.isShowing());
        // Exit writes nothing, so the key is absent and the voice keeps its US default.
        assertFalse(prefs().contains("speakingLocale"));
        assertEquals(Locale.US, shadowOf(settings.textToSpeech).getCurrentLanguage());
    }

    @Test
    public void speedPitchAndVolumeBarsStoreTheirValuesAndTuneTheVoice() {
        ActivitySettings settings = openSettings().get();
        ActivitySettingsBinding screen = settings.getBinding();
        pressKey(screen.speed, KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(screen.pitch, KeyEvent.KEYCODE_DPAD_LEFT);
        pressKey(screen.volume, KeyEvent.KEYCODE_DPAD_RIGHT);

        int speed = screen.speed.getProgress();
        int pitch = screen.pitch.getProgress();
        int volume = screen.volume.getProgress();
        // The bars start at 50, so one step right on speed and one step left on pitch leave speed
        // above 50 and pitch below it.
        assertTrue(speed > 50 && pitch < 50);
        assertEquals(speed, prefs().getInt("speedInt", -1));
        // Each bar stores its progress and progress / 50 as the float; for example, a progress of
        // 55 would store 1.1.
        assertEquals(speed / 50f, prefs().getFloat("speed", -1), 0.001f);
        assertEquals(pitch, prefs().getInt("pitchValueInt", -1));
        assertEquals(pitch / 50f, prefs().getFloat("pitch", -1), 0.001f);
        assertEquals(volume, prefs().getInt("mediaVolumeValueInt", -1));
        assertEquals(volume / 50f, prefs().getFloat("mediaVolume", -1), 0.001f);
        // The engine keeps the rate as a percentage, so the float progress / 50 becomes progress ×
        // 2; the tolerance of 1 absorbs float rounding.
        assertEquals(speed * 2, voiceParams(settings).getInt("rate"), 1);
        assertEquals(pitch * 2, voiceParams(settings).getInt("pitch"), 1);
    }

    @Test
    public void resetRestoresTheDefaultsAndEnglish() {
        // Every key gets a non-default value first, so each assertion below shows that reset
        // actually wrote it.
        prefs().edit().putString("speakingLocale", "fr").putInt("speedInt", 80).putFloat("speed", 1.6f)
                .putInt("pitchValueInt", 20).putFloat("pitch", 0.4f)
                .putInt("mediaVolumeValueInt", 90).putFloat("mediaVolume", 1.8f).apply();
        ActivitySettings settings = openSettings().get();
        ActivitySettingsBinding screen = settings.getBinding();
        screen.btnReset.performClick();

        assertEquals("us", prefs().getString("speakingLocale", null));
        assertEquals(1f, prefs().getFloat("speed", -1), 0f);
        assertEquals(1f, prefs().getFloat("pitch", -1), 0f);
        assertEquals(1f, prefs().getFloat("mediaVolume", -1), 0f);
        assertEquals(50, prefs().getInt("speedInt", -1));
        assertEquals(50, prefs().getInt("pitchValueInt", -1));
        assertEquals(50, prefs().getInt("mediaVolumeValueInt", -1));
        assertEquals(50, screen.speed.getProgress());
        assertEquals(50, screen.pitch.getProgress());
        assertEquals(50, screen.volume.getProgress());
        // Reset writes a rate and pitch of 1.0, which the engine holds as 100 percent.
        assertEquals(100, voiceParams(settings).getInt("rate"));
        assertEquals(100, voiceParams(settings).getInt("pitch"));
        assertEquals(Locale.US, shadowOf(settings.textToSpeech).getCurrentLanguage());
        assertEquals("English", screen.languageText.getText().toString());
        assertEquals(View.GONE, screen.txtWarning.getVisibility());
        assertEquals(ENGLISH_SAMPLE, screen.sampleText.getText().toString());
        assertEquals("Reset Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testVoiceSpeaksTheSampleAlsoAfterTheUserComesBack() {
        prefs().edit().putString("speakingLocale", "it").apply();
        ActivityController<ActivitySettings> controller = openSettings();
        ActivitySettings settings = controller.get();
        AudioManager audio = (AudioManager) settings.getSystemService(Context.AUDIO_SERVICE);
        settings.getBinding().btnTestVoice.performClick();
        assertEquals(settings.getBinding().sampleText.getText().toString(),
                shadowOf(settings.textToSpeech).getLastSpokenText());
        // Testing the voice sets the music stream to four steps below its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // onPause shuts the engine down; coming back builds a new one with the stored language
        TextToSpeech before = settings.textToSpeech;
        // onPause shuts the engine down, and onResume builds a new one.
        controller.pause().resume();
        assertTrue(shadowOf(before).isShutdown());
        assertNotSame(before, settings.textToSpeech);
        // The new engine must be reported ready too; only then does the screen apply the stored
        // "it" voice to it.
        engineReady(settings);
        assertEquals(Locale.ITALY, shadowOf(settings.textToSpeech).getCurrentLanguage());
        settings.getBinding().btnTestVoice.performClick();
        assertEquals(settings.getBinding().sampleText.getText().toString(),
                shadowOf(settings.textToSpeech).getLastSpokenText());
    }

    @Test
    public void downloadVoiceDataAsksTheEngineToInstallIt() {
        ActivitySettings settings = openSettings().get();
        settings.getBinding().layoutDownload.performClick();
        Intent install = shadowOf(settings).getNextStartedActivity();
        // The intent asks the text-to-speech engine to install voice data and is limited to the
        // one engine package that the screen names.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install.getAction());
        assertEquals("com.google.android.tts", install.getPackage());
    }

    @Test
    public void downloadVoiceDataWithoutTheEngineKeepsTheScreenOpen() {
        ActivitySettings settings = openSettings().get();
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, so this checks that the screen handles that failure and does not finish.
        shadowOf(app()).checkActivities(true);
        settings.getBinding().layoutDownload.performClick();
        assertFalse(settings.isFinishing());
    }

    @Test
    public void backButtonAndSystemBackCloseTheScreen() {
        ActivityController<ActivitySettings> first = openSettings();
        first.get().getBinding().btnBack.performClick();
        assertTrue(first.get().isFinishing());

        // The first screen is already finishing, so the system back path is checked on a second
        // one built from the same intent.
        ActivitySettings second = Robolectric.buildActivity(ActivitySettings.class, first.get().getIntent()).setup().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void notificationSwitchStoresTheChoiceAndOpensTheAppsNotificationSettingsOnce() {
        ActivityController<ActivitySettings> screen = openSettings();
        ActivitySettings settings = screen.get();
        // The shadowed notification manager reports notifications as enabled by default, so the
        // switch opens checked.
        assertTrue(settings.getBinding().switchnotification.isChecked());
        settings.getBinding().switchnotification.performClick();

        assertFalse(prefs().getBoolean("isNotificationEnabled", true));
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", page.getAction());
        assertEquals(settings.getPackageName(), page.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // Back with the system state unchanged: the switch follows it and no second page opens.
        screen.pause().resume();
        // On resume the switch is set from the system state again, which is still enabled, so the
        // stored choice goes back to true and no second settings page opens.
        assertTrue(settings.getBinding().switchnotification.isChecked());
        assertTrue(prefs().getBoolean("isNotificationEnabled", false));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}

/*
 * Drives the app's incoming-call path end to end under Robolectric: a fake contacts provider
 * answers phone lookups, the screening service takes the caller's number, a ringing state makes
 * the Koin-provided CallAnnouncer speak, and later phone states stop it. Each test writes settings
 * into the shared preferences the app reads. It then rings through ring or spokenOnRing and checks
 * what the shadow speech engine said, which handler callbacks are pending, or which torch changes
 * were recorded. Screening must come before the RINGING state so a number is known, and the
 * engine's init listener is fired by hand. quietPhone resets static flags and the database because
 * they survive between test applications.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import announcer.AnnouncerEntry;
import announcer.CallAnnouncer;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.databaseDortavo.RoomDBDatabaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashAlert.ActivityFlashOnCallDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.receiver.IncomingCallReceiverDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.CallServiceDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.MyCallScreeningServiceDortavo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCallScreeningService;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Issue 7: an incoming call is announced by name, flashes the torch, and both stop when answered or ended. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends AppTestSupport {
    /**
     * The only number PhoneBook knows; the tests expect it to be spoken as Anna Bell.
     */
    private static final String ANNA = "6502530000";
    /**
     * PhoneBook does not know this number, so a lookup on it gets an empty cursor.
     */
    private static final String STRANGER = "2025550143";

    /** The phone's contacts: PhoneLookup knows only Anna. */
    public static class PhoneBook extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null projection falls back to a single display_name column, so the cursor always
            // has at least one column.
            String[] columns = projection != null ? projection : new String[]{"display_name"};
            MatrixCursor rows = new MatrixCursor(columns);
            // Only a two-segment phone_lookup path ending in exactly Anna's number matches; any
            // other URI, including the number with a +1 prefix, gets the empty cursor.
            if (uri.getPathSegments().size() == 2 && "phone_lookup".equals(uri.getPathSegments().get(0))
                    && ANNA.equals(uri.getLastPathSegment())) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Each requested column is filled by its name: display_name gets the contact
                    // name, _id gets 1 and every other column gets the number, so any projection
                    // yields one consistent row.
                    row[i] = columns[i].equals("display_name") ? "Anna Bell" : columns[i].equals("_id") ? 1 : ANNA;
                }
                rows.addRow(row);
            }
            // On no match this is an empty cursor, never null.
            return rows;
        }
    }

    /** Receiver and screening statics outlive each test's application. */
    @Before
    public void quietPhone() throws InterruptedException {
        // Reset to false by reflection so a flag left true by an earlier test cannot change how
        // this test's phone states are handled.
        for (String flag : new String[]{"ringingActive", "offHookActive", "hookHandled"}) {
            ReflectionHelpers.setStaticField(IncomingCallReceiverDortavo.class, flag, false);
        }
        // Cleared so the withheld-call test cannot pick up a number screened by an earlier test.
        MyCallScreeningServiceDortavo.lastCallerNumber = null;
        // Room refuses database work on the main thread by default, so clearing runs on its own
        // thread and join waits for it to finish before the test starts.
        Thread clear = new Thread(() -> RoomDBDatabaseDortavo.getInstance(app()).clearAllTables());
        clear.start();
        clear.join();
        // Registers PhoneBook under the contacts authority so the app's lookups reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions("android.permission.READ_CONTACTS");
        // The shadow engine treats a language as unavailable unless it has been added; the
        // Japanese case relies on ja never being added.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    /**
     * Mode 0 is MODE_PRIVATE; the file name must match the one the app reads its settings from.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("CallNameAnnouncer", 0);
    }

    private static void announcerOn() {
        // With isFirstTimeAnnounce false, mediaVolume goes to speak as a volume parameter instead
        // of being applied to the music stream, as the two volume tests show.
        prefs().edit().putBoolean("isEnableCallAnnouncer", true).putBoolean("isFirstTimeAnnounce", false).apply();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock, so delayed posts such as the announcement delay run
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static CallAnnouncer announcer() {
        // The tests rely on this returning the instance the app uses, since they read its handler,
        // speakTask and tts directly.
        return KoinJavaComponent.get(CallAnnouncer.class);
    }

    /** The system screens a call from {@code number}, the phone rings and the speech engine comes up. */
    private static CallAnnouncer ring(String number) {
        // A fresh service for each call; onScreenCall is invoked directly, as the system would,
        // before the ringing state arrives.
        MyCallScreeningServiceDortavo screening = Robolectric.buildService(MyCallScreeningServiceDortavo.class).create().get();
        screening.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null)).build());
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        CallAnnouncer announcer = announcer();
        // tts is null when no engine was made for this call; otherwise its init listener is called
        // with SUCCESS, because the shadow engine never calls it itself.
        if (announcer.tts != null) {
            shadowOf(announcer.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        return announcer;
    }

    /** What one call says within {@code ms} of the engine coming up; the call then ends. */
    private static String spokenOnRing(String number, long ms) {
        CallAnnouncer announcer = ring(number);
        idleFor(ms);
        // Null means either that no engine was made or that nothing was spoken in time; IDLE then
        // ends the call so the next ring starts fresh.
        String said = announcer.tts == null ? null : shadowOf(announcer.tts).getLastSpokenText();
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        return said;
    }

    private static String isCalling(String name) {
        // Uses the same string resource as the app, so the expected sentence follows any
        // translation of it.
        return name + " " + app().getString(R.string.txtiscalling);
    }

    @Test
    public void ringingSpeaksTheContactsNameInTheVoiceOfTheSettingsAfterTheDelayAndRepeats() {
        announcerOn();
        // Without France the fr setting would count as a missing language and nothing would be
        // spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        prefs().edit().putString("prefixText", "Hey ").putString("speakingLocale", "fr").putFloat("pitch", 1.5f)
                .putFloat("speed", 0.8f).putFloat("mediaVolume", 0.5f).apply();
        CallAnnouncer announcer = ring(ANNA);
        TextToSpeech voice = announcer.tts;
        // Nothing is spoken at 1990 ms, and 10 ms later at 2000 ms it is, which fixes the default
        // delay at exactly two seconds.
        idleFor(1990);
        assertNull(shadowOf(voice).getLastSpokenText());
        idleFor(10);
        assertEquals("Hey " + isCalling("Anna Bell"), shadowOf(voice).getLastSpokenText());
        assertEquals(Locale.FRANCE, shadowOf(voice).getCurrentLanguage());
        // The engine's private mParams bundle holds pitch and rate as whole percentages, so 1.5
        // becomes 150 and 0.8 becomes 80.
        Bundle engine = ReflectionHelpers.getField(voice, "mParams");
        assertEquals(150, engine.getInt("pitch"));
        assertEquals(80, engine.getInt("rate"));
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);
        idleFor(2000);
        // Another 2000 ms gives a second utterance, so by default the announcement repeats every
        // two seconds.
        assertEquals(2, shadowOf(voice).getSpokenTextList().size());
    }

    @Test
    public void answeringOrHangingUpStopsTheVoiceAndRemovesThePendingAnnouncement() {
        announcerOn();
        CallAnnouncer announcer = ring(ANNA);
        idleFor(2000);
        // The next repeat is pending on the handler that the ringing announcement posted to.
        Handler handler = announcer.handler;
        Runnable repeat = announcer.speakTask;
        // Checked before answering, so the assertFalse below shows that OFFHOOK removed the
        // callback rather than that it never existed.
        assertTrue(handler.hasCallbacks(repeat));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(handler.hasCallbacks(repeat));
        // Answering stops and shuts down the engine, so each ring has to make a new one.
        assertTrue(shadowOf(announcer.tts).isStopped());
        assertTrue(shadowOf(announcer.tts).isShutdown());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        // Hanging up before the delay is over: the first announcement is removed too.
        announcer = ring(ANNA);
        handler = announcer.handler;
        repeat = announcer.speakTask;
        // Right after ring, before any idling, the pending callback is the first announcement
        // itself.
        assertTrue(handler.hasCallbacks(repeat));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(handler.hasCallbacks(repeat));
        // Ten seconds would cover the delay and several repeats, so silence shows the removed
        // callback was the only way to speech.
        idleFor(10000);
        assertNull(shadowOf(announcer.tts).getLastSpokenText());
    }

    @Test
    public void theListSettingPicksWhoIsAnnouncedAndAStrangerIsSpokenAsANumber() throws InterruptedException {
        announcerOn();
        // With AnnouncerList unset every caller is announced, and a caller with no contact is read
        // out as digits.
        assertEquals(isCalling(STRANGER), spokenOnRing(STRANGER, 2000));

        // Going by the assertions, 1 announces only callers in the announcer table and 2 announces
        // everyone except them.
        prefs().edit().putInt("AnnouncerList", 1).apply();
        // The stored number carries +1 while the ringing number does not, so the match must allow
        // for the country prefix.
        Thread insert = new Thread(() -> RoomDBDatabaseDortavo.getInstance(app()).contactDao()
                .insertAnnouncer(new AnnouncerEntry("a1", "Anna Bell", "+1" + ANNA)));
        insert.start();
        insert.join();
        assertEquals(isCalling("Anna Bell"), spokenOnRing(ANNA, 2000));
        // STRANGER is not in the table, so nothing is spoken and the result is null.
        assertNull(spokenOnRing(STRANGER, 2000));

        prefs().edit().putInt("AnnouncerList", 2).apply();
        assertNull(spokenOnRing(ANNA, 2000));
        assertEquals(isCalling(STRANGER), spokenOnRing(STRANGER, 2000));
    }

    @Test
    public void withoutContactsAccessEachCallerIsAnnouncedByThisCallsNumber() {
        announcerOn();
        assertEquals(isCalling("Anna Bell"), spokenOnRing(ANNA, 2000));
        // From here contact lookups are refused, so even Anna is announced by her number.
        shadowOf(app()).denyPermissions("android.permission.READ_CONTACTS");
        assertEquals(isCalling("An Unknown Number " + STRANGER), spokenOnRing(STRANGER, 2000));
        assertEquals(isCalling("An Unknown Number " + ANNA), spokenOnRing(ANNA, 2000));
    }

    /** A withheld number comes with no handle: the call is let through and not announced as the caller before. */
    @Test
    public void aWithheldCallIsLetThroughAndNotAnnouncedAsTheCallerBefore() {
        announcerOn();
        // This first call sets the current engine so the withheld call can be compared with it.
        assertEquals(isCalling("Anna Bell"), spokenOnRing(ANNA, 2000));
        TextToSpeech before = announcer().tts;
        MyCallScreeningServiceDortavo screening = Robolectric.buildService(MyCallScreeningServiceDortavo.class).create().get();
        // No handle is set, so the screening service gets no number for this call.
        screening.onScreenCall(CallDetailsBuilder.newBuilder().build());
        ShadowCallScreeningService shadow = Shadow.extract(screening);
        assertFalse(shadow.getLastRespondToCallInput().get().getCallResponse().getDisallowCall());
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        idleFor(2000);
        // The same engine object means no new announcement began, so the earlier caller is not
        // spoken again.
        assertSame(before, announcer().tts);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    @Test
    public void ringerModesDelayRepeatAndLanguageDecideWhetherAndWhenItSpeaks() {
        announcerOn();
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Silent mode is announced by default until AnnouncewhileSilentMode is set false; vibrate
        // mode only once AnnouncewhileVibrateMode is true.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertNotNull(spokenOnRing(ANNA, 2000));
        prefs().edit().putBoolean("AnnouncewhileSilentMode", false).apply();
        assertNull(spokenOnRing(ANNA, 2000));
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertNull(spokenOnRing(ANNA, 2000));
        prefs().edit().putBoolean("AnnouncewhileVibrateMode", true).apply();
        assertNotNull(spokenOnRing(ANNA, 2000));

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // AnnounceDelay lengthens the wait past 6490 ms, and with AnnounceRepeat false only one
        // utterance comes in the next ten seconds.
        prefs().edit().putBoolean("AnnounceDelay", true).putBoolean("AnnounceRepeat", false).apply();
        CallAnnouncer announcer = ring(ANNA);
        idleFor(6490);
        assertNull(shadowOf(announcer.tts).getLastSpokenText());
        idleFor(10000);
        assertEquals(1, shadowOf(announcer.tts).getSpokenTextList().size());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        // A language the engine lacks: the caller is not announced.
        prefs().edit().putString("speakingLocale", "ja").apply();
        // AnnounceDelay is still on, and seven seconds outlasts the 6490 ms of silence seen above,
        // so null comes from the missing ja language rather than from timing.
        assertNull(spokenOnRing(ANNA, 7000));
    }

    @Test
    public void theFirstAnnouncementEverSetsTheMusicStreamAndSpeaksAtItsLevel() {
        // isFirstTimeAnnounce is left unset, so this ring counts as the first announcement.
        prefs().edit().putBoolean("isEnableCallAnnouncer", true).putFloat("mediaVolume", 0.5f).apply();
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(spokenOnRing(ANNA, 2000));
        // No speak parameters are passed: the first announcement sets the music stream and then
        // speaks at that level.
        assertNull(ShadowTextToSpeech.getLastParams());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The flag is stored as false, so later calls take the parameter path.
        assertFalse(prefs().getBoolean("isFirstTimeAnnounce", true));
    }

    /** Answering switches the torch off and no toggle follows; then the call ends. */
    private static void assertAnsweringSwitchesTheTorchOffForGood(CameraManager camera, List<Boolean> changes)
            throws InterruptedException {
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Real sleeps, because the torch blinking runs apart from the main looper that idleFor
        // advances.
        Thread.sleep(500);
        int afterAnswer = changes.size();
        assertFalse(shadowOf(camera).getTorchMode("0"));
        Thread.sleep(700);
        // No new change in 700 ms shows the blinking stopped, not that the torch happened to be
        // off when checked.
        assertEquals(afterAnswer, changes.size());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    private static List<Boolean> torch(CameraManager camera) {
        // Camera id 0 must exist for torch changes to be reported.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Synchronized because the callback may add entries while the test thread reads the list.
        List<Boolean> changes = Collections.synchronizedList(new ArrayList<>());
        camera.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                changes.add(enabled);
            }
        }, null);
        return changes;
    }

    @Test
    public void flashOnCallBlinksTheTorchWhileRingingAndSwitchesItOffWhenAnswered() throws InterruptedException {
        CameraManager camera = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        List<Boolean> changes = torch(camera);
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        prefs().edit().putBoolean("flashAlertCaller", true).apply();
        ring(ANNA);
        Thread.sleep(1000);
        // At least three changes, with both on and off, within one second show blinking rather
        // than one switch; the list becomes the failure message.
        assertTrue(changes.toString(), changes.size() >= 3 && changes.contains(true) && changes.contains(false));

        assertAnsweringSwitchesTheTorchOffForGood(camera, changes);
        Thread.sleep(700);
        // Still off 700 ms after the call ended, so blinking did not start again.
        assertFalse(shadowOf(camera).getTorchMode("0"));

        // Without the camera permission the torch is left alone.
        shadowOf(app()).denyPermissions("android.permission.CAMERA");
        changes.clear();
        ring(ANNA);
        Thread.sleep(700);
        // With the camera permission withdrawn, ringing causes no torch change at all.
        assertTrue(changes.isEmpty());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    @Test
    public void withColourCallingTheCallScreenBlinksTheTorchUntilAnswered() throws InterruptedException {
        CameraManager camera = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        List<Boolean> changes = torch(camera);
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        prefs().edit().putBoolean("flashAlertCaller", true).apply();
        // Turning on this separate preference file gives the colour-calling path whose blinking is
        // checked here.
        app().getSharedPreferences("prefZenlaBex", 0).edit().putBoolean("isEnabled", true).apply();
        ring(ANNA);
        // idleFor runs the main-thread work posted by the ring, then the real sleep gives the
        // blinking time to happen.
        idleFor(2000);
        Thread.sleep(1000);
        assertTrue(changes.toString(), changes.size() >= 3);

        assertAnsweringSwitchesTheTorchOffForGood(camera, changes);
    }

    @Test
    public void theFlashAlertScreenSwitchesCallAndMessageFlashAndBackCloses() {
        ActivityFlashOnCallDortavo screen = Robolectric.buildActivity(ActivityFlashOnCallDortavo.class).setup().get();
        // The switches start from the stored flags, which are false when unset.
        assertFalse(screen.flashCallerSwitch.isChecked());
        screen.flashCallerSwitch.performClick();
        screen.flashSmsSwitch.performClick();
        assertTrue(prefs().getBoolean("flashAlertCaller", false));
        assertTrue(prefs().getBoolean("flashAlertSMS", false));

        // A second instance shows both choices were stored and read back.
        ActivityFlashOnCallDortavo again = Robolectric.buildActivity(ActivityFlashOnCallDortavo.class).setup().get();
        assertTrue(again.flashCallerSwitch.isChecked() && again.flashSmsSwitch.isChecked());
        again.flashCallerSwitch.performClick();
        assertFalse(prefs().getBoolean("flashAlertCaller", true));
        again.findViewById(R.id.btnBack).performClick();
        assertTrue(again.isFinishing());
    }

    /** Below Android P the receiver starts this service; on SDK 35 it sets the voice up and speaks nothing itself. */
    @Test
    public void theOlderSpeakerServiceRunsInTheForegroundSetsTheVoiceUpAndStopsOnStopServ() {
        prefs().edit().putString("speakingLocale", "de").apply();
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // A known starting level of 3 lets the end of the test check that the service puts it
        // back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ServiceController<CallServiceDortavo> started =
                Robolectric.buildService(CallServiceDortavo.class, new Intent().setAction("mainServ")).create().startCommand(0, 1);
        CallServiceDortavo service = started.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Init is fired by hand as in ring; the de setting is expected to become Locale.GERMANY.
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.GERMANY, shadowOf(service.tts).getCurrentLanguage());
        // The service sets the music stream to half its maximum plus two, using integer division:
        // a maximum of 15 gives 9.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2 + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        idleFor(5000);
        assertNull(shadowOf(service.tts).getLastSpokenText());

        // stopServ makes the service stop itself; destroy then shuts the engine down and restores
        // the volume it found.
        service.onStartCommand(new Intent().setAction("stopServ"), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        started.destroy();
        assertTrue(shadowOf(service.tts).isShutdown());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

/*
 * Drives the message announcing features end to end under Robolectric: the SMS and WhatsApp
 * settings screens, the notification listener, the NotificationBootstrap service that speaks, and
 * the activity that wakes the screen. The screens write keys into the CallNameAnnouncer
 * preferences and start or stop NotificationBootstrap. The listener reads those same keys to
 * decide whether a posted notification is announced, sends a messagesEvents broadcast on the local
 * broadcast manager, and hands the announcement to the speaker's TextToSpeech engines. Every test
 * fakes the device through shadows (default SMS package, ringer and audio mode, screen state,
 * running services) and then drives the main looper so that posted and delayed work runs.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.HuaweiAnnounceServiceDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.NotificationListnerServiceDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.HuaweiFinishActivityDortavo;
import com.kyleduo.switchbutton.SwitchButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import announcer.CallAnnouncer;
import announcer.NotificationBootstrap;
import app.di.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the SMS and WhatsApp screens, the notification listener and the speaking service. */
@RunWith(RobolectricTestRunner.class)
public class MessageAnnouncerTest extends AppTestSupport {
    /**
     * Set as the default SMS package in device(). The listener ignores SMS notifications from any
     * other package even while SMS is on.
     */
    private static final String SMS_APP = "com.google.android.apps.messaging";

    /**
     * Every messagesEvents broadcast sent during a test, in order; most of the listener's
     * decisions are checked through this list.
     */
    private final List<Intent> events = new ArrayList<>();

    @Before
    public void device() {
        // Must equal SMS_APP, because the listener compares each notification's package with the
        // default SMS package.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS_APP);
        // Only US English gets voice data. A test that picks Italian shows that a locale without
        // voice data is not spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // callOffHook is static, so it is reset before every test.
        PermissionUtils.callOffHook = false;
        // Registered before each test body runs, so the very first broadcast is recorded.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, new IntentFilter("messagesEvents"));
    }

    private static SharedPreferences prefs() {
        // Mode 0 is private mode; the screens and the listener read and write this same file.
        return app().getSharedPreferences("CallNameAnnouncer", 0);
    }

    private static void idle() {
        // Runs everything already queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A notification as the system posts it to the listener; its time is its id, so each one has its own key. */
    private static StatusBarNotification posted(String pkg, String ticker, String title, String text, long when) {
        Notification notification = new Notification();
        notification.tickerText = ticker;
        notification.when = when;
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        // when serves as both the notification id and the post time. The key includes the id, so
        // posts with different times get different keys.
        return new StatusBarNotification(pkg, pkg, (int) when, null, 10001, 0, notification, Process.myUserHandle(), null, when);
    }

    /** The listener as the system creates it; it starts the speaking service, which is then created. */
    private static NotificationListnerServiceDortavo listener() {
        return Robolectric.buildService(NotificationListnerServiceDortavo.class).create().get();
    }

    private static NotificationBootstrap startedSpeaker() {
        // Takes the start intent the listener issued, failing if it names any other service.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(NotificationBootstrap.class.getName(), started.getComponent().getClassName());
        // Creating the service and then delivering a start command with that intent runs it as the
        // system would.
        return Robolectric.buildService(NotificationBootstrap.class, started).create().startCommand(0, 1).get();
    }

    /** The system's list of running services holds the speaking service. */
    private static void speakerRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), NotificationBootstrap.class);
        // The screens stop the speaker only when they find it in this list, as the later
        // stopped-service checks show.
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    /** A WhatsApp message that the listener holds and is told of, as the system posts it. */
    private static StatusBarNotification postWhatsApp(NotificationListnerServiceDortavo listener, String sender, String text, long when) {
        // The ticker is Message from followed by the sender, and the title is the sender alone.
        StatusBarNotification message = posted("com.whatsapp", "Message from " + sender, sender, text, when);
        shadowOf(listener).addActiveNotification(message);
        listener.onNotificationPosted(message);
        idle();
        return message;
    }

    private static List<String> heard(TextToSpeech tts) {
        // The shadow engine speaks only after its init listener reports success. The test fires
        // that callback and then runs the queued speech.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        return shadowOf(tts).getSpokenTextList();
    }

    // ---- jobs ----

    @Test
    public void smsScreenStoresEveryKeyStartsTheSpeakerAndTestsTheVoice() {
        // A freshly opened screen writes no keys until a control is used.
        ActivitySMSAnnouncerDortavo screen = Robolectric.buildActivity(ActivitySMSAnnouncerDortavo.class).setup().get();
        assertTrue(prefs().getAll().isEmpty());
        // Turning SMS on starts NotificationBootstrap at once, before anything is saved.
        screen.binding.smsSwitch.performClick();
        assertEquals(NotificationBootstrap.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        screen.binding.smsContentSwitch.performClick();
        screen.binding.delaySwitch.performClick();
        screen.binding.repeatSwitch.performClick();
        // Progress 2 is stored as 3 repeat times: both the stored value and the label are progress
        // plus one.
        screen.binding.repeatTimesBar.setProgress(2);
        // The silent switch starts on, so one click turns it off; the vibrate switch starts off,
        // so one click turns it on.
        screen.binding.silentSwitch.performClick();
        screen.binding.vibrateSwitch.performClick();
        screen.binding.expandToggle.performClick();
        screen.binding.prefixInput.setText("Hey ");
        // Save commits the values checked below and confirms with a toast.
        screen.binding.saveButton.performClick();
        assertEquals("Saved Succesfully", ShadowToast.getTextOfLatestToast());

        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("sms", false));
        assertTrue(prefs.getBoolean("smscontent", false));
        assertTrue(prefs.getBoolean("AnnounceDelaySms", false));
        assertTrue(prefs.getBoolean("AnnounceRepeatSms", false));
        assertEquals(3, prefs.getInt("SmsRepeatTimes", 1));
        assertEquals("Times: 3", screen.binding.repeatTimesText.getText().toString());
        assertFalse(prefs.getBoolean("AnnouncewhileSilentModeSms", true));
        assertTrue(prefs.getBoolean("AnnouncewhileVibrateModeSms", false));
        assertEquals("Hey ", prefs.getString("prefixTextSms", ""));

        screen.binding.btnTest.performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        screen.binding.messageInput.setText("Hi");
        screen.binding.btnTest.performClick();
        // The test voice says the typed text followed by a fixed sender phrase; the saved prefix
        // Hey is not part of it.
        assertEquals("Hi You got message from ABC", shadowOf(screen.textToSpeech).getLastSpokenText());

        // Turning SMS off clears the content switch and stops the running speaker.
        speakerRunning();
        // SMS cannot stay off while content is on, so turning SMS off sets both keys to false and
        // unchecks the content switch.
        screen.binding.smsSwitch.performClick();
        assertFalse(prefs.getBoolean("sms", true));
        assertFalse(prefs.getBoolean("smscontent", true));
        assertFalse(screen.binding.smsContentSwitch.isChecked());
        assertEquals(NotificationBootstrap.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        screen.binding.btnBack.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void whatsAppScreenStoresItsFourKeysStartsTheSpeakerAndCloses() {
        ActivityWhatsAppAnnouncerDortavo screen = Robolectric.buildActivity(ActivityWhatsAppAnnouncerDortavo.class).setup().get();
        // One click flips each switch: sender and content start off and turn on, while silent and
        // vibrate start on and turn off.
        for (int id : new int[]{R.id.senderSwitch, R.id.contentSwitch, R.id.silentSwitch, R.id.vibrateSwitch}) {
            ((SwitchButton) screen.findViewById(id)).performClick();
        }
        // Turning on one WhatsApp key is enough to start the speaker.
        assertEquals(NotificationBootstrap.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs().getBoolean("whatsAppSenderName", false));
        assertTrue(prefs().getBoolean("whatsAppMessageContent", false));
        assertFalse(prefs().getBoolean("AnnouncewhileSilentModeWhats", true));
        assertFalse(prefs().getBoolean("AnnouncewhileVibrateModeWhats", true));
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anSmsIsBroadcastAndSpokenWithItsContent() {
        // The keys are written before the listener exists, so its first notification already sees
        // SMS and content on.
        prefs().edit().putBoolean("sms", true).putBoolean("smscontent", true).apply();
        NotificationListnerServiceDortavo listener = listener();
        NotificationBootstrap speaker = startedSpeaker();
        // The ticker Ann: see you is split at the colon, giving the sender Ann and the message
        // with its leading space, " see you".
        StatusBarNotification sms = posted(SMS_APP, "Ann: see you", "Ann", "see you", 1000);
        listener.onNotificationPosted(sms);
        idle();

        assertEquals(1, events.size());
        Intent event = events.get(0);
        assertEquals("SMSAnnouncer", event.getStringExtra("events"));
        assertEquals("Ann", event.getStringExtra("title"));
        assertEquals(" see you", event.getStringExtra("message"));
        assertEquals(sms.getKey(), event.getStringExtra("notificationKey"));
        // The speaker's foreground notification takes the sender as its title.
        assertEquals("Ann", shadowOf(speaker).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The leading space kept from the ticker leaves two spaces before see in the spoken
        // phrase.
        assertEquals(Collections.singletonList("You have a message from Ann and message is  see you"), heard(speaker.smsSpeaker.tts));
        // The engine is released once the announcement has been spoken.
        assertTrue(shadowOf(speaker.smsSpeaker.tts).isShutdown());
    }

    @Test
    public void aWhatsAppMessageIsSpokenWithItsTextOnlyWhileMessageContentIsOn() {
        prefs().edit().putBoolean("whatsAppSenderName", true).putBoolean("whatsAppMessageContent", true).apply();
        NotificationListnerServiceDortavo listener = listener();
        NotificationBootstrap speaker = startedSpeaker();
        // The message is listed among the active notifications before it is posted, as the system
        // would have it.
        StatusBarNotification message = postWhatsApp(listener, "Bob", "See you at 6", 1000);

        assertEquals(1, events.size());
        assertEquals("WhatsAppAnnouncer", events.get(0).getStringExtra("events"));
        // The WhatsApp event carries the whole ticker, not only the sender's name.
        assertEquals("Message from Bob", events.get(0).getStringExtra("WhatsAppName"));
        assertEquals(message.getKey(), events.get(0).getStringExtra("notificationKey"));
        assertEquals(Collections.singletonList("You have a message from Bob and message is See you at 6"), heard(speaker.whatsAppSpeaker.tts));

        // With content off, only the sender part is spoken for the next message.
        prefs().edit().putBoolean("whatsAppMessageContent", false).apply();
        // WhatsApp's summary without ticker text lets the next message's ticker count.
        listener.onNotificationPosted(posted("com.whatsapp", null, "WhatsApp", "2 new messages", 1));
        // Time 2000 gives the message a new key and makes it later than the first.
        postWhatsApp(listener, "Bob", "Bring cake", 2000);
        assertEquals(Collections.singletonList("You have a message from Bob"), heard(speaker.whatsAppSpeaker.tts));
    }

    @Test
    public void turningSmsOffKeepsTheSpeakerForWhatsAppUntilItsLastKeyIsOff() {
        // The WhatsApp sender key starts the speaker just as the SMS switch does.
        ActivityWhatsAppAnnouncerDortavo whatsApp = Robolectric.buildActivity(ActivityWhatsAppAnnouncerDortavo.class).setup().get();
        ((SwitchButton) whatsApp.findViewById(R.id.senderSwitch)).performClick();
        assertEquals(NotificationBootstrap.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        speakerRunning();
        ActivitySMSAnnouncerDortavo sms = Robolectric.buildActivity(ActivitySMSAnnouncerDortavo.class).setup().get();
        // Two clicks turn SMS on and then off again. The speaker is not stopped, because a
        // WhatsApp key is still on.
        sms.binding.smsSwitch.performClick();
        sms.binding.smsSwitch.performClick();
        assertFalse(prefs().getBoolean("sms", true));
        assertNull(shadowOf(app()).getNextStoppedService());

        // The running speaker hears the next WhatsApp message.
        NotificationListnerServiceDortavo listener = listener();
        // The speaker that is already running is created directly, without a start command.
        NotificationBootstrap speaker = Robolectric.buildService(NotificationBootstrap.class).create().get();
        postWhatsApp(listener, "Bob", "See you at 6", 1000);
        assertEquals(Collections.singletonList("You have a message from Bob"), heard(speaker.whatsAppSpeaker.tts));

        ((SwitchButton) whatsApp.findViewById(R.id.senderSwitch)).performClick();
        // With SMS already off, turning off the last WhatsApp key stops the speaker.
        assertEquals(NotificationBootstrap.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aRingingWhatsAppCallAnnouncesTheCallerUntilItStops() {
        // Both keys and the contacts permission are set up front so the call announcement is
        // reached.
        prefs().edit().putBoolean("whatsAppMessageContent", true).putBoolean("isEnableCallAnnouncer", true).apply();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        NotificationListnerServiceDortavo listener = listener();
        startedSpeaker();
        // While the audio mode is ringtone, a call notification starts the announcement.
        app().getSystemService(AudioManager.class).setMode(AudioManager.MODE_RINGTONE);
        // A call notification has no ticker. Its title Ann is sent as the number extra, and start
        // is true.
        listener.onNotificationPosted(posted("com.whatsapp", null, "Ann", "Incoming voice call", 1000));
        idle();

        assertEquals(1, events.size());
        assertEquals("WhatsAppCall", events.get(0).getStringExtra("events"));
        assertEquals("Ann", events.get(0).getStringExtra("number"));
        assertTrue(events.get(0).getBooleanExtra("start", false));
        // The call announcer is taken from the Koin container, the same instance the listener
        // speaks through.
        CallAnnouncer announcer = org.koin.java.KoinJavaComponent.get(CallAnnouncer.class);
        shadowOf(announcer.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The clock moves two seconds so that speech scheduled within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The name is followed by two spaces and then is calling.
        assertEquals("Ann  is calling", shadowOf(announcer.tts).getLastSpokenText());

        // Once the phone no longer rings, the next call notification stops the announcement.
        app().getSystemService(AudioManager.class).setMode(AudioManager.MODE_NORMAL);
        // In normal audio mode the next call notification sends start false and shuts down the
        // call announcer's engine.
        listener.onNotificationPosted(posted("com.whatsapp", null, "Ann", "Ongoing voice call", 2000));
        idle();
        assertFalse(events.get(1).getBooleanExtra("start", true));
        assertTrue(shadowOf(announcer.tts).isShutdown());
    }

    @Test
    public void withTheScreenOffAnSmsWakesItThroughTheFinishActivity() {
        prefs().edit().putBoolean("sms", true).apply();
        // Marks the screen as off before the SMS arrives.
        shadowOf(app().getSystemService(PowerManager.class)).setIsInteractive(false);
        listener().onNotificationPosted(posted(SMS_APP, "Ann: hi", "Ann", "hi", 1000));
        // With the screen off, the listener starts the finish activity. A service has no task of
        // its own, so the intent needs the new-task flag.
        Intent wake = shadowOf(app()).getNextStartedActivity();
        assertEquals(HuaweiFinishActivityDortavo.class.getName(), wake.getComponent().getClassName());
        assertTrue((wake.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        HuaweiFinishActivityDortavo awake = Robolectric.buildActivity(HuaweiFinishActivityDortavo.class, wake).setup().get();
        // The activity asks to turn the screen on, stays open, and finishes itself once a second
        // has passed.
        assertTrue(shadowOf(awake).getTurnScreenOn());
        assertFalse(awake.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(awake.isFinishing());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void smsNeedsItsSwitchTheDefaultAppANewerPostAndTheRingerModeKey() {
        // No keys are set, so creating the listener starts no service.
        NotificationListnerServiceDortavo listener = listener();
        // Nothing switched on: the listener starts no speaker and says nothing.
        assertNull(shadowOf(app()).getNextStartedService());
        // SMS is still off, so this one is ignored.
        listener.onNotificationPosted(posted(SMS_APP, "Ann: hi", "Ann", "hi", 1000));
        prefs().edit().putBoolean("sms", true).apply();
        // This package is not the default SMS app, so the post is ignored even with SMS on.
        listener.onNotificationPosted(posted("com.other.sms", "Ann: hi", "Ann", "hi", 2000));
        // Time 1000 is not newer than the posts already seen, so it is dropped.
        listener.onNotificationPosted(posted(SMS_APP, "Ann: hi", "Ann", "hi", 1000));
        idle();
        assertTrue(events.isEmpty());

        // Time 3000 is newer than everything before, so this one is broadcast.
        listener.onNotificationPosted(posted(SMS_APP, "Ann: hi", "Ann", "hi", 3000));
        listener.onNotificationPosted(posted(SMS_APP, "Ann: hi again", "Ann", "hi again", 3000));
        idle();
        assertEquals("the repost with the same time is dropped", 1, events.size());

        // Silent mode speaks by default; vibrate only with its key.
        AudioManager audio = app().getSystemService(AudioManager.class);
        // Silent mode: a is announced because the missing AnnouncewhileSilentModeSms key counts as
        // on.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        listener.onNotificationPosted(posted(SMS_APP, "Ann: a", "Ann", "a", 4000));
        // Once the silent key is off, b is dropped.
        prefs().edit().putBoolean("AnnouncewhileSilentModeSms", false).apply();
        listener.onNotificationPosted(posted(SMS_APP, "Ann: b", "Ann", "b", 5000));
        // Vibrate mode without its key drops c; after the key is set to true, d goes through.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        listener.onNotificationPosted(posted(SMS_APP, "Ann: c", "Ann", "c", 6000));
        prefs().edit().putBoolean("AnnouncewhileVibrateModeSms", true).apply();
        listener.onNotificationPosted(posted(SMS_APP, "Ann: d", "Ann", "d", 7000));
        idle();
        // Three events in all: hi at 3000, then a and d.
        assertEquals(3, events.size());
        assertEquals(" a", events.get(1).getStringExtra("message"));
        assertEquals(" d", events.get(2).getStringExtra("message"));
    }

    @Test
    public void aRepeatedSmsIsSpokenSmsRepeatTimesWithThePrefixAndTheSenderAlone() {
        // No smscontent key, so only the prefix and the sender are spoken, twice.
        prefs().edit().putBoolean("sms", true).putString("prefixTextSms", "Hey ").putBoolean("AnnounceRepeatSms", true)
                .putInt("SmsRepeatTimes", 2).apply();
        NotificationListnerServiceDortavo listener = listener();
        NotificationBootstrap speaker = startedSpeaker();
        listener.onNotificationPosted(posted(SMS_APP, "Ann: hi", "Ann", "hi", 1000));
        idle();
        TextToSpeech tts = speaker.smsSpeaker.tts;
        // Before the clock moves, only the first announcement has been spoken.
        assertEquals(1, heard(tts).size());
        // The repeat comes 3 s after the first, 6 s with AnnounceDelaySms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("Hey You have a message from Ann", "Hey You have a message from Ann"), shadowOf(tts).getSpokenTextList());
        // The engine is shut down only after the last repeat.
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void whatsAppNeedsOneOfItsKeysItsRingerModeKeyAndOneTickerPerSummary() {
        NotificationListnerServiceDortavo listener = listener();
        // WhatsApp posts a summary without ticker text after each message; it lets the next ticker count.
        StatusBarNotification summary = posted("com.whatsapp", null, "WhatsApp", "2 new messages", 1);
        // The sender key is still off, so Ann's message is dropped.
        listener.onNotificationPosted(posted("com.whatsapp", "Message from Ann", "Ann", "hi", 1000));
        listener.onNotificationPosted(summary);
        // Silent mode with the silent key off, so Bob's message is dropped as well.
        prefs().edit().putBoolean("whatsAppSenderName", true).putBoolean("AnnouncewhileSilentModeWhats", false).apply();
        app().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        listener.onNotificationPosted(posted("com.whatsapp", "Message from Bob", "Bob", "hi", 2000));
        listener.onNotificationPosted(summary);
        idle();
        assertTrue(events.isEmpty());

        // Vibrate mode with no vibrate key set lets Cid through, so for WhatsApp the missing key
        // counts as on, unlike SMS.
        app().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        listener.onNotificationPosted(posted("com.whatsapp", "Message from Cid", "Cid", "hi", 3000));
        // No summary was posted between Cid and Dan, so Dan's ticker does not count and no second
        // event follows.
        listener.onNotificationPosted(posted("com.whatsapp", "Message from Dan", "Dan", "hi", 4000));
        idle();
        assertEquals(1, events.size());
        assertEquals("Message from Cid", events.get(0).getStringExtra("WhatsAppName"));
    }

    @Test
    public void aBusinessWhatsAppMessageIsAnnouncedLikeAWhatsAppOne() {
        prefs().edit().putBoolean("whatsAppSenderName", true).apply();
        NotificationListnerServiceDortavo listener = listener();
        NotificationBootstrap speaker = startedSpeaker();
        // The w4b package is treated as WhatsApp.
        StatusBarNotification message = posted("com.whatsapp.w4b", "Message from Bob", "Bob", "hi", 1000);
        shadowOf(listener).addActiveNotification(message);
        listener.onNotificationPosted(message);
        idle();
        assertEquals(1, events.size());
        assertEquals(Collections.singletonList("You have a message from Bob"), heard(speaker.whatsAppSpeaker.tts));
    }

    @Test
    public void anSmsWithTextLinesAndNoTickerIsSpokenWithTheSenderOfItsLastLine() {
        prefs().edit().putBoolean("sms", true).putBoolean("smscontent", true).apply();
        NotificationListnerServiceDortavo listener = listener();
        NotificationBootstrap speaker = startedSpeaker();
        // No ticker and no text, so the sender and message come from the last of the text lines,
        // split at the colon. Here the message has no leading space, unlike the ticker case.
        StatusBarNotification sms = posted(SMS_APP, null, "2 messages", null, 1000);
        sms.getNotification().extras.putCharSequenceArray(Notification.EXTRA_TEXT_LINES, new CharSequence[]{"Ann: hi", "Bob: see you"});
        listener.onNotificationPosted(sms);
        idle();
        assertEquals("Bob", events.get(0).getStringExtra("title"));
        assertEquals(List.of("You have a message from Bob and message is see you"), heard(speaker.smsSpeaker.tts));

        // Below API 26 the listener hands the same SMS to the announcer itself.
        HuaweiAnnounceServiceDortavo below26 = new HuaweiAnnounceServiceDortavo();
        // handleNotification speaks through its own engine and leaves notificationCount at 0.
        below26.handleNotification(app(), sms);
        assertEquals(List.of("You have a message from Bob and message is see you"), heard(below26.tts));
        assertEquals(0, HuaweiAnnounceServiceDortavo.notificationCount);
    }

    @Test
    public void anSmsInALanguageWithoutVoiceDataReleasesTheEngine() {
        // No voice data was added for Italian in device(), so nothing is spoken and the engine is
        // still shut down.
        prefs().edit().putBoolean("sms", true).putString("speakingLocale", "it").apply();
        NotificationListnerServiceDortavo listener = listener();
        NotificationBootstrap speaker = startedSpeaker();
        listener.onNotificationPosted(posted(SMS_APP, "Ann: hi", "Ann", "hi", 1000));
        idle();
        assertTrue(heard(speaker.smsSpeaker.tts).isEmpty());
        assertTrue(shadowOf(speaker.smsSpeaker.tts).isShutdown());
    }

    @Test
    public void anSmsArrivingAsTheLastOneIsSpokenStillGetsTheUsersMediaVolumeBack() {
        prefs().edit().putBoolean("sms", true).apply();
        AudioManager audio = app().getSystemService(AudioManager.class);
        // Music volume starts at 3, and it must be 3 again once all speech has finished.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        NotificationListnerServiceDortavo listener = listener();
        NotificationBootstrap speaker = startedSpeaker();
        listener.onNotificationPosted(posted(SMS_APP, "Ann: hi", "Ann", "hi", 1000));
        idle();
        TextToSpeech first = speaker.smsSpeaker.tts;
        // The second SMS arrives before the first engine has started.
        listener.onNotificationPosted(posted(SMS_APP, "Bob: yo", "Bob", "yo", 2000));
        // The first engine starts speaking at the raised volume; then the second SMS is delivered.
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Runs only the next queued task, so the first speech starts before the second SMS is
        // delivered.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(List.of("You have a message from Bob"), heard(speaker.smsSpeaker.tts));
        // The second SMS arrived while the volume was raised for the first, yet the volume
        // restored at the end is the user's original 3, not the raised one.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}

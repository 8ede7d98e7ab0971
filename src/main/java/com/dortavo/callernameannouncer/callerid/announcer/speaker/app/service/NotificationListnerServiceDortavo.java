/*
 * Listens to posted notifications and turns those from the default SMS app or from the two
 * WhatsApp packages into announcement requests. SMS notifications are skipped unless their post
 * time is newer than the last one from that package. They are then parsed into a sender and
 * message, from ticker text or from the text-line and text extras, and announceSms picks the
 * output by ringer mode and preferences. On API 26+ that output is a "messagesEvents" local
 * broadcast, and below it HuaweiAnnounceServiceDortavo. WhatsApp notifications are parsed by
 * handleWhatsAppNotification into whatsAppSender, which onNotificationPosted then broadcasts or
 * passes to WhatsAppAnnounceServiceDortavo. Counters and current sender and message are cleared by
 * resetState before each handled notification and by onNotificationRemoved, and "notiServiceRun"
 * records whether the service is alive.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service;

import notice.NoticeText;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.HuaweiFinishActivityDortavo;

import announcer.NotificationBootstrap;

import java.util.HashMap;

import app.di.PermissionUtils;

public class NotificationListnerServiceDortavo extends NotificationListenerService {

    /**
     * Reloaded on every posted notification, so preference changes take effect for the next
     * notification.
     */
    public SharedPreferences preferences;
    public AudioManager audioManager;

    /**
     * Used for SMS only when the device runs below API 26, where no broadcast is sent.
     */
    public final HuaweiAnnounceServiceDortavo huaweiAnnouncer = new HuaweiAnnounceServiceDortavo();
    public final WhatsAppAnnounceServiceDortavo whatsAppAnnouncer = new WhatsAppAnnounceServiceDortavo();
    /**
     * Set only when notificationCount reaches the value that triggers an announcement; cleared by
     * resetState and onNotificationRemoved.
     */
    public String currentSender = null;
    public String currentMessage = null;
    /**
     * Empty or null means no WhatsApp sender to announce; resetState sets "",
     * onNotificationRemoved sets null, and both stop the WhatsApp branch before the ringer switch.
     */
    public String whatsAppSender = "";
    /**
     * Not cleared by resetState, so it carries across WhatsApp notifications and decides whether a
     * ticker text becomes the sender.
     */
    public int whatsAppRepeatCount = 0;

    /**
     * Static and starting at 5, but resetState sets it to 0 before each SMS is handled, which
     * makes handleSmsNotification restart notificationCount.
     */
    public static int repeatLimit = 5;
    public static int notificationCount = 0;
    /**
     * Maps an SMS package name to the largest Notification.when seen from it, used to drop
     * reposted or older notifications.
     */
    public final HashMap<String, Long> lastNotificationTimes = new HashMap<>();
    public final HashMap<String, Long> pendingNotifications = new HashMap<>();

    @Override
    public final void onCreate() {
        super.onCreate();

        // Marks the listener as running; onDestroy sets the same key back to false.
        this.preferences = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        this.preferences.edit().putBoolean("notiServiceRun", true).apply();
        // Constructed with the service as its context; the instance is not kept in a field.
        new NotificationBootstrap(this);

    }

    @Override
    public final void onDestroy() {
        if (this.preferences != null){
            this.preferences.edit().putBoolean("notiServiceRun", false).apply();
        }

        // Clears the per-package timestamps, so a later instance of the service handles
        // notifications again from scratch.
        lastNotificationTimes.clear();
        pendingNotifications.clear();

        super.onDestroy();
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
    }


    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {

        super.onNotificationPosted(sbn);
        try {

            String defaultSmsApp = null;
            String packageName = null;

            // If this lookup throws, packageName stays null and neither the SMS nor the WhatsApp
            // branch below runs.
            try {
                packageName = sbn.getPackageName();
                defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                this.preferences = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
                this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                Log.d("smsTesting", "packageName : " + packageName);
                Log.d("smsTesting", "smsPackage : " + defaultSmsApp);
                String title = sbn.getNotification().extras.getString(Notification.EXTRA_TITLE);
                // String.valueOf turns a missing text extra into the text "null"; these values are
                // only logged.
                String message = String.valueOf(sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
                Log.d("smsTesting", "title : " + title);
                Log.d("smsTesting", "message : " + message);

                if (packageName!= null && packageName.equals(defaultSmsApp)) {

                    // skip notifications that are not newer than the last one seen from this package
                    if (lastNotificationTimes.get(sbn.getPackageName())!=null && lastNotificationTimes.get(sbn.getPackageName()) >= sbn.getNotification().when){
                        Log.d("notiTest","Ignore Old notification");
                        return;
                    }

                    // Example: a stored time of 1000 drops a repost with when 1000, while 1001 is
                    // stored and handled; the time is stored before handling, so a failed attempt
                    // is not retried.
                    lastNotificationTimes.put(sbn.getPackageName(), sbn.getNotification().when);

                    // Without an AudioManager the ringer mode cannot be read, so the SMS is
                    // skipped even though its time was already recorded.
                    if (audioManager != null) {
                        // Clearing state first makes the handler see notificationCount 0, so this
                        // notification counts as the first one and is announced.
                        resetState();
                        handleSmsNotification(sbn);
                    }
                } else if (packageName != null && (sbn.getPackageName().equals("com.whatsapp") || sbn.getPackageName().equals("com.whatsapp.w4b"))) {

                    resetState();
                    handleWhatsAppNotification(sbn);
                    try{
                        // An empty sender means the handler took no sender from this notification,
                        // so there is nothing to announce.
                        if (whatsAppSender == null || whatsAppSender.isEmpty() || audioManager == null){
                            return;
                        }
                        switch (audioManager.getRingerMode()){
                            case AudioManager.RINGER_MODE_SILENT:
                                // Reads as "silent announcing off, or both sender name and message
                                // content off"; the silent-mode flag defaults to true and both
                                // content flags default to false.
                                if (!this.preferences.getBoolean("AnnouncewhileSilentModeWhats", true)
                                        || !preferences.getBoolean("whatsAppSenderName", false) && !preferences.getBoolean("whatsAppMessageContent", false)) {
                                    return;
                                }
                                // On API 26+ the announcement is handed off by local broadcast
                                // with the sender and notification key; older devices announce
                                // directly below.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (whatsAppSender != null) {
                                        Intent intent = new Intent("messagesEvents");
                                        intent.putExtra("events", "WhatsAppAnnouncer");
                                        intent.putExtra("WhatsAppName", whatsAppSender);
                                        intent.putExtra("notificationKey", sbn.getKey());
                                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                whatsAppAnnouncer.announce(this, sbn);
                                return;

                            case AudioManager.RINGER_MODE_VIBRATE:
                                // Same rule as silent mode, but gated by the vibrate-mode flag,
                                // which also defaults to true.
                                if (!this.preferences.getBoolean("AnnouncewhileVibrateModeWhats", true)

                                        || !preferences.getBoolean("whatsAppSenderName", false) && !preferences.getBoolean("whatsAppMessageContent", false)) {
                                    return;
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (whatsAppSender != null) {
                                        Intent intent = new Intent("messagesEvents");
                                        intent.putExtra("events", "WhatsAppAnnouncer");
                                        intent.putExtra("WhatsAppName", whatsAppSender);
                                        intent.putExtra("notificationKey", sbn.getKey());
                                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                whatsAppAnnouncer.announce(this, sbn);
                                return;

                            case AudioManager.RINGER_MODE_NORMAL:
                                // In normal ringer mode only one of the two content preferences
                                // needs to be on.
                                if (!this.preferences.getBoolean("whatsAppSenderName", false)
                                        && !this.preferences.getBoolean("whatsAppMessageContent", false)) {
                                    return;
                                }
                                Log.d("whatstesting","name : "+whatsAppSender);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (whatsAppSender != null) {
                                        Intent intent = new Intent("messagesEvents");
                                        intent.putExtra("events", "WhatsAppAnnouncer");
                                        intent.putExtra("WhatsAppName", whatsAppSender);
                                        intent.putExtra("notificationKey", sbn.getKey());
                                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                whatsAppAnnouncer.announce(this, sbn);
                                return;
                            // Any other ringer mode value announces nothing.
                            default:
                                break;
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both routed package names are parsed, ignoring case. For any other package
     * whatsAppSender stays as the caller left it.
     */
    public final void handleWhatsAppNotification(StatusBarNotification statusBarNotification) {
        if (statusBarNotification != null){
            String packageName = statusBarNotification.getPackageName();
            try {
                if (packageName.equalsIgnoreCase("com.whatsapp") || packageName.equalsIgnoreCase("com.whatsapp.w4b")) {
                    // A missing "android.text" extra makes toString throw, which the catch below
                    // logs, leaving whatsAppSender unchanged.
                    String whatsappTitle = statusBarNotification.getNotification().extras.getString("android.title");
                    String textWhatsapp = statusBarNotification.getNotification().extras.getCharSequence("android.text").toString();
                    Log.i("notiTextTest","title : "+whatsappTitle);
                    Log.i("notiTextTest","text : "+textWhatsapp);
                    Log.d("currentModeTest", "check : " + preferences.getBoolean("whatsAppMessageContent", false));
                    Log.d("currentModeTest", "text : " + textWhatsapp);
                    Log.d("currentModeTest", "isCallAttended : " + PermissionUtils.callOffHook);
                    if (preferences.getBoolean("whatsAppMessageContent", false) && textWhatsapp.length() > 0) {
                        // Call detection: text containing "call" while PermissionUtils.callOffHook
                        // is false. Ringing broadcasts "WhatsAppCall" with start=true. In-call and
                        // VoIP modes only log. Any other mode broadcasts start=false.
                        if (textWhatsapp.contains("call") && !PermissionUtils.callOffHook){

                            // The notification title is kept as the caller, and the broadcasts
                            // below send it as the "number" extra.
                            PermissionUtils.lastNumber = whatsappTitle;
                            int audioManagerMode = audioManager.getMode();
                            Log.d("currentModeTest", "mode : " + audioManagerMode);
                            if (AudioManager.MODE_IN_CALL == audioManagerMode){
                                Log.i("notiTextTest", "MODE_IN_CALL---");
                            }else if (AudioManager.MODE_IN_COMMUNICATION == audioManagerMode){
                                Log.i("notiTextTest", "VoIP---");
                            }else if (AudioManager.MODE_RINGTONE == audioManagerMode){
                                Log.i("notiTextTest", "RINGING---");
                                Intent whatsAppCallIntent = new Intent("messagesEvents");
                                whatsAppCallIntent.putExtra("events", "WhatsAppCall");
                                whatsAppCallIntent.putExtra("number", PermissionUtils.lastNumber);
                                whatsAppCallIntent.putExtra("start",true);
                                LocalBroadcastManager.getInstance(this).sendBroadcast(whatsAppCallIntent);
                            }else{
                                Log.i("notiTextTest", "NORMAL---");
                                Intent whatsAppCallIntent = new Intent("messagesEvents");
                                whatsAppCallIntent.putExtra("events", "WhatsAppCall");
                                whatsAppCallIntent.putExtra("number", PermissionUtils.lastNumber);
                                whatsAppCallIntent.putExtra("start",false);
                                LocalBroadcastManager.getInstance(this).sendBroadcast(whatsAppCallIntent);
                            }
                        }
                    }
                    // Only a non-empty ticker text can supply the sender; without one the method
                    // resets the repeat count at the end.
                    if (statusBarNotification.getNotification() != null && (statusBarNotification.getNotification().tickerText != null) && (statusBarNotification.getNotification().tickerText.toString().length() > 0)) {
                        String tickerText = statusBarNotification.getNotification().tickerText.toString();
                        // A ticker that is just "whatsapp", in any case, restarts the count
                        // without setting a sender.
                        if (tickerText.length() <= 0 || tickerText.equalsIgnoreCase("whatsapp")) {

                            whatsAppRepeatCount = 0;

                        } else {
                            if (tickerText.contains("Message") && !preferences.getBoolean("whatsAppSenderName", false)) {
                                whatsAppRepeatCount = 0;
                            }
                            if (tickerText.contains("call") && !preferences.getBoolean("whatsAppMessageContent", false)) {
                                whatsAppRepeatCount = 0;
                            }
                            // Example: count 0, ticker "Ann: hi" gives count 1 and sender "Ann:
                            // hi". A following ticker "Bob: yo" gives count 2, so whatsAppSender
                            // keeps the "" set by resetState and nothing is announced. The resets
                            // on the lines above bring the count back to 1.
                            whatsAppRepeatCount++;
                            if (whatsAppRepeatCount == 1) {
                                whatsAppSender = tickerText;
                            }
                        }
                        // Returning here keeps the count, unlike the fall-through below.
                        return;
                    }
                    // A notification without ticker text zeroes the count, so the next ticker text
                    // is taken as the sender.
                    whatsAppRepeatCount = 0;
                }

            }catch (Exception e){
                Log.d("crashTesting","Whatsapp crash : "+e.getMessage());
                e.printStackTrace();
            }

        }else{
            Log.d("WhatsappTesting","Null");
        }
    }

    public final void handleSmsNotification(StatusBarNotification statusBarNotification) {

        String packageName = statusBarNotification.getPackageName();
        // The default SMS package is looked up again here, so this method does its own package
        // check independently of the caller.
        String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(this);
        Log.d("smsTesrting","packageName : "+packageName);
        Log.d("smsTesrting","smsPackage : "+defaultSmsApp);
        try {
            if (packageName.equals(defaultSmsApp)) {
                Log.i("iaminn", "onNotificationPosted: createeeeee 555");
                Log.i("checkMIUI", "onNotificationPosted: yes default package"+defaultSmsApp);
                if (statusBarNotification.getNotification()!=null && statusBarNotification.getNotification().tickerText != null && statusBarNotification.getNotification().tickerText.toString().length() > 0) {
                    String tickerText = statusBarNotification.getNotification().tickerText.toString();
                    Log.i("checkMIUI", "onNotificationPosted: inside >> 000" + tickerText);
                    if (tickerText.length() > 0) {
                        Log.i("checkMIUI", "onNotificationPosted: inside  str2>>000");
                        // Example: "Ann: hi there" gives sender "Ann" and message " hi there" with
                        // the leading space kept. A ticker without ":" makes indexOf return -1,
                        // and substring(0, -1) throws, so the outer catch ends the method without
                        // an announcement.
                        String sender = tickerText.substring(0, tickerText.indexOf(":"));
                        String message = tickerText.substring(tickerText.indexOf(":") + 1);

                        // NoticeText keeps the latest parsed sender and message in static fields
                        // for other code to read.
                        NoticeText.sender = sender;
                        NoticeText.message = message;
                        notificationCount++;

                        // Only the notification that brings the count to 1 is announced.
                        if (notificationCount == 1) {

                            currentSender = sender;
                            currentMessage = message;

                            Log.d("NotificationTesting", "Upper 1 Notification From : " + currentSender);

                            announceSms(currentSender, currentMessage, statusBarNotification);
                            Log.i("repeatDone", "createHuawSms: 121212 ");
                            // While the screen is off, HuaweiFinishActivityDortavo is started;
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                            // service context.
                            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                            boolean isScreenOn = powerManager.isInteractive();
                            if (!isScreenOn) {
                                Log.i("DozeMode", "createHuawSms: sleeping");
                                Intent intent = new Intent(this, HuaweiFinishActivityDortavo.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Log.i("DozeMode", "createHuawSms: notttt sleeping");
                            }
                        } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && notificationCount == 2) {

                            currentSender = NoticeText.sender;
                            currentMessage = NoticeText.message;

                            Log.d("NotificationTesting", "Upper 2 Notification From : " + currentSender);

                            announceSms(currentSender, currentMessage, statusBarNotification);
                            Log.i("repeatDone", "createHuawSms: 131313 "); //for xiaomi device to play twice notification
                            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                            boolean isScreenOn = powerManager.isInteractive();
                            if (!isScreenOn) {
                                Log.i("DozeMode", "createHuawSms: sleeping");
                                Intent intent = new Intent(this, HuaweiFinishActivityDortavo.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Log.i("DozeMode", "createHuawSms: notttt sleeping");
                            }

                            try {
                                Log.i("checkFlash", "onNotificationPosted: insideeee 000 ");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        Log.i("iaminn", "onNotificationPosted: eeeeeee 555");
                    }
                }else {
                    Log.i("checkMIUI", "onNotificationPosted: lengthttttt <<<<< 0000");
                    CharSequence[] charSequenceArray;
                    Bundle extras = null;
                    if (statusBarNotification.getNotification()!=null){
                        extras = statusBarNotification.getNotification().extras;
                    }

                    // Starts as an empty array, but getCharSequenceArray can replace it with null,
                    // which the check below covers.
                    charSequenceArray = new CharSequence[0];
                    if (extras!=null){
                        charSequenceArray = extras.getCharSequenceArray("android.textLines");
                    }
                    String sender=null;
                    String message=null;
                    if (charSequenceArray  != null&& charSequenceArray.length > 0) {
                        boolean containCharacter = false;

                        for (CharSequence line : charSequenceArray) {
                            containCharacter = (line + "").contains(" @ ");
                            if (containCharacter) {
                                break;
                            }
                        }

                        // the message ends up as the text after ": " on the last line
                        for (int i = 0; i < charSequenceArray.length; i++) {
                            Log.i("iaminn", "notiiiiiii  = " + i + "  charSequenceArray.length = " + charSequenceArray.length);

                            String line = charSequenceArray[i] + "";
                            try {
                                // With no ": ", indexOf gives -1, so the start index is 0 and the
                                // whole line is kept. The space added below is trimmed away again.
                                // "Ann: hi" gives " hi", then "hi", and the sender "Ann". Without ": "
                                // the sender is the title, which may be
                                // null.
                                message = line.substring(line.indexOf(": ") + 1);
                                // Lines containing ": " take their sender from the text before it;
                                // extras is non-null here because the array came from it.
                                sender = line.indexOf(": ") > 0 ? line.substring(0, line.indexOf(": ")) : extras.getString("android.title");

                            } catch (StringIndexOutOfBoundsException ignored) {
                            }
                            if (line.indexOf(": ") + 1 == 0) {
                                message = " " + message;
                            }

                            if (message != null){
                                message = message.trim();
                            }


                            if (i == charSequenceArray.length - 1) {
                                break;
                            }
                        }

                    }else if(extras!=null && extras.getCharSequence("android.bigText")!=null) {
                        Log.i("inside", "create: ");
                        sender = extras.getString("android.title");
                        String messageBigText = " "+extras.getCharSequence("android.text").toString();
                        if (!messageBigText.contains((": "+ new String(Character.toChars(0x1F4F7))))) { //camera emoji symbol
                            boolean containMicrophone = messageBigText.contains((": "+ new String(Character.toChars(0x1F3A4))));
                        }
                        message = (messageBigText.trim());
                    }

                    // If neither extras source matched, both sender and message stay null and are
                    // stored and announced as null.
                    NoticeText.sender = sender;

                    NoticeText.message = message;
                    // After resetState repeatLimit is 0, so the count restarts and the increment
                    // below makes it 1, which triggers the announcement.
                    if (repeatLimit == 0) {
                        Log.i("repeatDone", "createHuawSms: 151515 ");
                        notificationCount = 0;
                    }
                    notificationCount++;
                    if (notificationCount == 1) {
                        currentSender = NoticeText.sender;
                        currentMessage = NoticeText.message;
                        Log.d("NotificationTesting", "Lower 1 Notification From : " + currentSender);
                        announceSms(currentSender, currentMessage, statusBarNotification);
                        Log.i("repeatDone", "createHuawSms: 141414 " + currentSender + "\n" + currentMessage);
                        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                        boolean isScreenOn = powerManager.isInteractive();
                        if (!isScreenOn) {
                            Log.i("DozeMode", "createHuawSms: sleeping");
                            Intent intent = new Intent(this, HuaweiFinishActivityDortavo.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Log.i("DozeMode", "createHuawSms: notttt sleeping");
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs audioManager and preferences to be set, which onNotificationPosted ensures before
     * calling. Silent mode requires "AnnouncewhileSilentModeSms" (default true) and "sms" (default
     * false). Vibrate mode requires "AnnouncewhileVibrateModeSms" (default false) and "sms", and
     * normal mode requires "sms" only. API 26+ sends an "SMSAnnouncer" broadcast, and older
     * devices pass the notification to huaweiAnnouncer.
     */
    public final void announceSms(String sender,String message, StatusBarNotification statusBarNotification) {

        Log.d("announcerTest","title : "+sender);
        Log.d("announcerTest","content : "+message);
        Intent intent;
        switch (audioManager.getRingerMode()){
            case  AudioManager.RINGER_MODE_SILENT:
                if (!preferences.getBoolean("AnnouncewhileSilentModeSms", true)
                        || !preferences.getBoolean("sms", false)) {
                    Log.i("iaminn", "onNotificationPosted: createeeeee 3333");
                    return;
                }
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {

                    intent = new Intent("messagesEvents");
                    intent.putExtra("events", "SMSAnnouncer");
                    intent.putExtra("title",sender);
                    intent.putExtra("message",message);
                    intent.putExtra("notificationKey", statusBarNotification.getKey());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                }else{
                    huaweiAnnouncer.handleNotification(this, statusBarNotification);
                }
                break;

            case  AudioManager.RINGER_MODE_VIBRATE:
                if (!this.preferences.getBoolean("AnnouncewhileVibrateModeSms", false)
                        || !this.preferences.getBoolean("sms", false)) {
                    return;
                }
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {

                    intent = new Intent("messagesEvents");
                    intent.putExtra("events", "SMSAnnouncer");
                    intent.putExtra("title",sender);
                    intent.putExtra("message",message);
                    intent.putExtra("notificationKey",statusBarNotification.getKey());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                }else{
                    huaweiAnnouncer.handleNotification(this, statusBarNotification);
                }
                break;
            case  AudioManager.RINGER_MODE_NORMAL:
                if (!this.preferences.getBoolean("sms", false)) {
                    return;
                }
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {

                    intent = new Intent("messagesEvents");
                    intent.putExtra("events", "SMSAnnouncer");
                    intent.putExtra("title",sender);
                    intent.putExtra("message",message);
                    intent.putExtra("notificationKey",statusBarNotification.getKey());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                }else{
                    huaweiAnnouncer.handleNotification(this, statusBarNotification);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Called before each SMS or WhatsApp notification is handled; it leaves whatsAppRepeatCount
     * and lastNotificationTimes untouched.
     */
    public final void resetState() {
        Log.d("notiRemovingTest","removed");

        notificationCount = 0;
        repeatLimit = 0;
        currentSender = null;
        currentMessage = null;
        // Empty rather than null here, while onNotificationRemoved uses null; the WhatsApp branch
        // treats both as no sender.
        whatsAppSender = "";
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        repeatLimit = 0;
        notificationCount = 0;
        currentSender = null;
        currentMessage = null;
        whatsAppSender = null;
        Log.d("NotificationTesting","Notification Removed");
    }

}

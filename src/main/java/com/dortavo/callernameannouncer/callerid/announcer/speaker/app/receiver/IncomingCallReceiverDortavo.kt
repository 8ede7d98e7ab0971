/*
 * Reacts to phone-state broadcasts (RINGING, OFFHOOK, IDLE) by deciding from stored preferences
 * whether to block the caller, schedule a call screen, announce the caller, or send start and stop
 * actions to CallServiceDortavo. Each onReceive reloads the preferences and helpers into instance
 * fields and then branches on the state extra. From Android P on, the three states go through
 * announceWithDelay, handleOffHookState and handleIdleState, which take the number from
 * MyCallScreeningServiceDortavo. Older versions read the broadcast's number extra and reach
 * ITelephony by reflection. Companion flags carry a call's progress across broadcasts:
 * ringingActive opens a call at RINGING, hookHandled and offHookActive mark the answer, and IDLE
 * clears them along with PermissionUtils.callOffHook. Other screens learn of state changes through
 * CallHookEvent posts on the default EventBus, and one IDLE path also sends a plain broadcast.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.receiver

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.content.ContextCompat

import app.calldb.ContactRepository

import announcer.CallAnnouncer
import announcer.CallScreen

import app.di.PermissionUtils

import org.greenrobot.eventbus.EventBus

import com.android.internal.telephony.ITelephony
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityCallScreenDortavo
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.CallServiceDortavo
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.MyCallScreeningServiceDortavo

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import model.CallHookEvent

import util.PermissionUtil

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import screen.CallScreenLaunchRunnable

import tasks.AnnouncementDelayRunnable

class IncomingCallReceiverDortavo : BroadcastReceiver(), KoinComponent {
    /**
     * Both injected collaborators are resolved lazily by Koin on first access, not when the
     * receiver is constructed.
     */
    private val callAnnouncer: CallAnnouncer by inject()

    val callScreen: CallScreen by inject()

    private var telephonyManager: TelephonyManager? = null
    private var telephonyService: ITelephony? = null
    private var phoneNumberUtil: PhoneNumberUtil? = null
    /**
     * countryCode, nationalNumber and formattedNumber hold the parts of the last number that
     * parsed as valid, and they carry that value between the steps of one broadcast.
     */
    private var countryCode: String? = null
    private var nationalNumber: String? = null
    private var formattedNumber: String? = null
    private var blockList: ContactRepository? = null
    /**
     * Both are lateinit and are assigned at the top of onReceive. The helper methods read
     * announcerPrefs, so calling them before onReceive has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var announcerPrefs: SharedPreferences
    private lateinit var zenlaBexPrefs: SharedPreferences
    /**
     * handler and pendingRunnable hold a single delayed task, and each new scheduling overwrites
     * both. The pre-P OFFHOOK branch uses them to remove the task before it runs.
     */
    private var handler: Handler? = null
    private var pendingRunnable: Runnable? = null
    private var audioManager: AudioManager? = null

    // Preference values read once per broadcast
    private var announcerEnabled = false
    /**
     * The three Android P helpers read these cached flags instead of the preferences, so they see
     * the values loaded for the broadcast being handled.
     */
    private var zenlaBexEnabled = false

    /**
     * Looks up the display name for a number through the PhoneLookup filter URI. It falls back to
     * the number itself whenever no name can be had: READ_CONTACTS is missing, no row matches, the
     * display_name column is absent, the name is null, or any exception is thrown. For example, an
     * unknown caller's number comes back unchanged. The RINGING path relies on this, comparing the
     * result with the number to decide whether to add a name extra.
     */
    @SuppressLint("Range")
    fun getContactName(context: Context, phoneNumber: String?): String? {
        if (PermissionUtil.checkPermission(
                context,
                android.Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return phoneNumber
        }
        val contentResolver = context.contentResolver
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(phoneNumber)
        )
        var cursor: Cursor? = null
        return try {
            // Only display_name is projected, and the first row the cursor returns is used when
            // several contacts share the number.
            cursor = contentResolver.query(uri, arrayOf("display_name"), null, null, null)
            val name =
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex("display_name")
                    // getColumnIndex gives -1 when the column is missing, and then the number is
                    // returned instead of reading a name.
                    if (columnIndex != -1) {
                        cursor.getString(columnIndex)
                    } else {
                        phoneNumber
                    }
                } else {
                    phoneNumber
                }
            // getString can yield null for an empty name field, so the elvis falls back to the
            // number.
            name ?: phoneNumber
        } catch (e: IllegalArgumentException) {
            // A malformed lookup URI gets its own log message here. Every other failure falls to
            // the general catch below, and both return the number.
            Log.e("getContactName", "Invalid URI for contact lookup: $uri", e)
            phoneNumber
        } catch (e: Exception) {
            Log.e("getContactName", "Error accessing contacts", e)
            phoneNumber
        } finally {
            // The cursor stays null when the query itself threw, so the null check guards the
            // close.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing state extra leaves phoneState null, which matches none of the when branches
        // below. Such a broadcast only reloads the fields.
        val phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE)

        // These are reloaded on every broadcast because the helper methods read them, and
        // announcerPrefs is lateinit.
        announcerPrefs = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE)
        zenlaBexPrefs = context.getSharedPreferences("prefZenlaBex", Context.MODE_PRIVATE)
        context.getSharedPreferences("prefService", Context.MODE_PRIVATE)

        // Cache preference values
        announcerEnabled = announcerPrefs.getBoolean("isEnableCallAnnouncer", false)
        // Both flags default to false, so a fresh install has the announcer and the zenlaBex
        // screen off.
        zenlaBexEnabled = zenlaBexPrefs.getBoolean("isEnabled", false)

        // A new ContactRepository is built per broadcast. It backs both the blocked-number check
        // and the announcer-list check.
        blockList = ContactRepository(context)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // If PhoneNumberUtil cannot be obtained, phoneNumberUtil stays null and the formatting
        // steps below fall back to the raw number.
        try {
            phoneNumberUtil = PhoneNumberUtil.getInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Each branch compares the state with a TelephonyManager constant. The ?.equals(...) ==
        // true form turns a null state into false instead of throwing.
        when {
            // RINGING State
            phoneState?.equals(TelephonyManager.EXTRA_STATE_RINGING) == true -> {
                // ringingActive lives in the companion object, so it outlasts this receiver
                // instance. A repeated RINGING broadcast for the same call finds it true and does
                // nothing until IDLE clears it.
                if (!ringingActive) {
                    ringingActive = true
                    // PermissionUtils.callOffHook goes through one cycle per call: false at
                    // RINGING, true at OFFHOOK, and false again at IDLE.
                    PermissionUtils.callOffHook = false

                    // From Android P the number comes from
                    // MyCallScreeningServiceDortavo.lastCallerNumber rather than the broadcast
                    // extra. Older versions read the "incoming_number" extra and use the reflected
                    // ITelephony below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // Android P and above - delay approach
                        announceWithDelay(context)
                    } else {
                        // Any exception in this reflective path lands in the catch at the end of
                        // the block, which prints the trace and skips the rest of the RINGING
                        // handling. That includes getITelephony not being found, or invoke
                        // returning null before the non-null cast.
                        try {
                            val getITelephonyMethod =
                                telephonyManager?.javaClass?.getDeclaredMethod("getITelephony")
                            // getDeclaredMethod also finds non-public methods, and isAccessible
                            // lets invoke call such a method.
                            getITelephonyMethod?.isAccessible = true

                            // offHookActive is true from OFFHOOK until IDLE, and while it is set
                            // this whole block is skipped.
                            if (!offHookActive) {
                                telephonyService = getITelephonyMethod?.invoke(telephonyManager) as ITelephony
                                // The number is stored in the companion incomingNumber, so the
                                // OFFHOOK and IDLE branches can check it later even when they run
                                // on another receiver instance. A missing extra stores null.
                                incomingNumber = intent.getStringExtra("incoming_number")

                                // Blocking logic
                                if (announcerPrefs.getBoolean("isBlockingEnabled", false)) {
                                    // With no number extra, blocking is skipped entirely for this
                                    // broadcast.
                                    incomingNumber?.let { number ->

                                        try {
                                            // The number is parsed with US as the default region,
                                            // so a number without a leading + is read as a US
                                            // national number. Only a number that passes
                                            // isValidNumber is rewritten. For example, country
                                            // code 44 with national number 7700900123 becomes
                                            // +447700900123. A number that parses but is invalid
                                            // leaves formattedNumber with its earlier value, which
                                            // is null on a fresh instance.
                                            if (phoneNumberUtil != null) {
                                                val phoneNumber =
                                                    phoneNumberUtil!!.parse(number, "US")
                                                if (phoneNumberUtil!!.isValidNumber(phoneNumber)) {
                                                    countryCode = phoneNumber.getCountryCode().toString()
                                                    nationalNumber = phoneNumber.getNationalNumber().toString()
                                                    formattedNumber = "+$countryCode$nationalNumber"
                                                }
                                            } else {
                                                formattedNumber = number
                                            }
                                        } catch (e: NumberParseException) {
                                            // A parse failure is printed, and the block check
                                            // below still runs with whatever formattedNumber
                                            // holds.
                                            e.printStackTrace()
                                        }


                                        // The block check uses formattedNumber rather than the raw
                                        // extra.
                                        if (blockList!!.isBlockedNumber(formattedNumber)) {
                                            // silenceRinger and endCall are looked up by name on
                                            // the service's runtime class and invoked in that
                                            // order. Execution carries on past this block after
                                            // the call is ended.
                                            telephonyService!!.javaClass.getMethod("silenceRinger").invoke(telephonyService)
                                            telephonyService!!.javaClass.getMethod("endCall").invoke(telephonyService)
                                        }
                                    }
                                }

                                // The number is formatted again here so that the event and
                                // announcer steps below run even when blocking is off. This time a
                                // parse failure is caught just below and skips only the formatting.
                                incomingNumber?.let { number ->
                                    try {
                                        // Format the number, keeping the original when no parser is available
                                        try {
                                            if (phoneNumberUtil != null) {
                                                val phoneNumber = phoneNumberUtil!!.parse(number, "US")
                                                if (phoneNumberUtil!!.isValidNumber(phoneNumber)) {
                                                    countryCode = phoneNumber.getCountryCode().toString()
                                                    nationalNumber = phoneNumber.getNationalNumber().toString()
                                                    formattedNumber = "+$countryCode$nationalNumber"
                                                }
                                            } else {
                                                formattedNumber = number
                                            }
                                        } catch (e: NumberParseException) {
                                            e.printStackTrace()
                                        }

                                        // Only post CallHookEvent if we have a number
                                        if (formattedNumber != null) {
                                            // The RINGING post carries shouldFinish false, while
                                            // the OFFHOOK and IDLE posts carry true.
                                            val event = CallHookEvent()
                                            event.shouldFinish = false
                                            EventBus.getDefault().post(event)
                                        }

                                        // The same two preferences were already cached in
                                        // announcerEnabled and zenlaBexEnabled. This re-reads
                                        // them during the same broadcast.
                                        val isEnabled = announcerPrefs.getBoolean("isEnableCallAnnouncer", false)
                                        val isEnabledZenlaBex = zenlaBexPrefs.getBoolean("isEnabled", false)
                                        Log.d("stateTesting", "Ringing")
                                        Log.d("receiverTesting", "Announcer : $isEnabled")
                                        Log.d("receiverTesting", "ZenlaBex : $isEnabledZenlaBex")

                                        // The zenlaBex flag is checked first. When both features
                                        // are enabled, only the call screen is scheduled and the
                                        // announcer branch below does not run.
                                        if(isEnabledZenlaBex) {
                                            // Get contact name if permission is granted
                                            val contactName =
                                                if (PermissionUtil.checkPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                                                    // Either way, an unknown or unreadable contact
                                                    // yields the number itself, which the extras step
                                                    // below relies on.
                                                    getContactName(context, number)
                                                } else {
                                                    number
                                                }

                                            // Launch ActivityCallScreenDortavo for ZenlaBex UI
                                            val callScreenIntent = Intent(context, ActivityCallScreenDortavo::class.java).apply {
                                                // NEW_TASK is required to start an Activity from a
                                                // non-Activity context such as this receiver's.
                                                // CLEAR_TOP removes any activities above an existing
                                                // ActivityCallScreenDortavo in its task.
                                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                                                // Store phone number and name in extras
                                                putExtra("callingNumber", number)

                                                // Store extra name only if it's different from the phone number
                                                if (contactName != number) {
                                                    putExtra("callingName", contactName)
                                                }
                                            }

                                            // The Handler is bound to the current thread's looper,
                                            // and the !! throws if that thread has none.
                                            handler = Handler(Looper.myLooper()!!)
                                            pendingRunnable = CallScreenLaunchRunnable(
                                                context,
                                                callScreenIntent,
                                                1
                                            )
                                            // The launch is deferred by 1000 ms. If this same
                                            // instance then sees a pre-P OFFHOOK, the handler code
                                            // there removes the runnable before it fires.
                                            handler!!.postDelayed(
                                                pendingRunnable!!,
                                                1000
                                            )
                                        } else if(isEnabled) {
                                            // A CallServiceDortavo already running is sent
                                            // stopServ before this call's decision is made.
                                            if (PermissionUtils.isServiceRunning(context, CallServiceDortavo::class.java)) {
                                                // From Android O a background app has to start
                                                // services with startForegroundService, which
                                                // ContextCompat wraps. Older versions use plain
                                                // startService.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    ContextCompat.startForegroundService(
                                                        context,
                                                        Intent(context, CallServiceDortavo::class.java).setAction(
                                                            "stopServ"
                                                        )
                                                    )
                                                } else {
                                                    context.startService(
                                                        Intent(context, CallServiceDortavo::class.java).setAction(
                                                            "stopServ"
                                                        )
                                                    )
                                                }
                                            }

                                            // Announcer list
                                            val announcerList = announcerPrefs.getInt("AnnouncerList", 0)
                                            // AnnouncerList chooses isAnnouncing: 0 sets it for
                                            // every caller, 1 for numbers on the announcer list,
                                            // and 2 for callers not found in contacts. Any other
                                            // stored value sets it false.
                                            when (announcerList) {
                                                0 -> {
                                                    isAnnouncing = true
                                                    Log.d(
                                                        "startAnnouncingTesting",
                                                        "startAnnouncing case 0: $isAnnouncing"
                                                    )
                                                }
                                                1 -> {
                                                    // Case 1 rebuilds formattedNumber with
                                                    // toInternationalNumber before the list lookup,
                                                    // replacing the value from the libphonenumber step
                                                    // above.
                                                    formattedNumber = PermissionUtils.toInternationalNumber(number)
                                                    isAnnouncing = blockList!!.isAnnouncerNumber(formattedNumber)
                                                    Log.d(
                                                        "startAnnouncingTesting",
                                                        "startAnnouncer case 1: $isAnnouncing"
                                                    )
                                                }
                                                // Case 2 needs READ_CONTACTS. Because &&
                                                // short-circuits, contactExists is not queried
                                                // without the permission, and isAnnouncing is false.
                                                2 -> {
                                                    // Check if this number exists in contacts using lookup
                                                    isAnnouncing =
                                                        PermissionUtil.checkPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                                                            !contactExists(context, number)
                                                    Log.d(
                                                        "startAnnouncingTesting",
                                                        "startAnnouncer case 2: $isAnnouncing"
                                                    )
                                                }
                                                else -> isAnnouncing = false
                                            }

                                            // isAnnouncing is a public companion field, so the
                                            // value chosen above stays readable by other classes
                                            // after this broadcast ends.
                                            if (isAnnouncing) {
                                                // The ringer mode is read once, here. mainServ is
                                                // sent with serviceActive set true first, and
                                                // stopServ is sent with serviceActive set false
                                                // afterwards.
                                                when (audioManager!!.ringerMode) {
                                                    // Vibrate mode sends mainServ only when
                                                    // AnnouncewhileVibrateMode is true, and that
                                                    // preference defaults to false. Otherwise stopServ
                                                    // is sent.
                                                    AudioManager.RINGER_MODE_VIBRATE -> {
                                                        if (announcerPrefs.getBoolean(
                                                                "AnnouncewhileVibrateMode",
                                                                false
                                                            )
                                                        ) {
                                                            CallServiceDortavo.serviceActive = true
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                ContextCompat.startForegroundService(
                                                                    context,
                                                                    Intent(
                                                                        context,
                                                                        CallServiceDortavo::class.java
                                                                    ).setAction("mainServ")
                                                                )
                                                            } else {
                                                                context.startService(
                                                                    Intent(
                                                                        context,
                                                                        CallServiceDortavo::class.java
                                                                    ).setAction("mainServ")
                                                                )
                                                            }
                                                            Log.e("Send Broadcast2 vibrate", "Sent2")
                                                        } else {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                ContextCompat.startForegroundService(
                                                                    context,
                                                                    Intent(
                                                                        context,
                                                                        CallServiceDortavo::class.java
                                                                    ).setAction("stopServ")
                                                                )
                                                            } else {
                                                                context.startService(
                                                                    Intent(
                                                                        context,
                                                                        CallServiceDortavo::class.java
                                                                    ).setAction(
                                                                        "stopServ"
                                                                    )
                                                                )
                                                            }
                                                            CallServiceDortavo.serviceActive = false
                                                        }
                                                    }
                                                    // AnnouncewhileSilentMode defaults to true, unlike
                                                    // the vibrate preference, so silent mode sends
                                                    // mainServ until the user turns it off. When it is
                                                    // false, this branch sends nothing and serviceActive
                                                    // keeps its previous value.
                                                    AudioManager.RINGER_MODE_SILENT -> {
                                                        if (announcerPrefs.getBoolean(
                                                                "AnnouncewhileSilentMode",
                                                                true
                                                            )
                                                        ) {
                                                            if (announcerPrefs.getBoolean(
                                                                    "AnnouncewhileSilentMode",
                                                                    true
                                                                )
                                                            ) {
                                                                CallServiceDortavo.serviceActive = true
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                    ContextCompat.startForegroundService(
                                                                        context,
                                                                        Intent(
                                                                            context,
                                                                            CallServiceDortavo::class.java
                                                                        ).setAction("mainServ")
                                                                    )
                                                                } else {
                                                                    context.startService(
                                                                        Intent(
                                                                            context,
                                                                            CallServiceDortavo::class.java
                                                                        ).setAction("mainServ")
                                                                    )
                                                                }
                                                                Log.e("Send Broadcast2 silent", "Sent2")
                                                            } else {
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                    ContextCompat.startForegroundService(
                                                                        context,
                                                                        Intent(
                                                                            context,
                                                                            CallServiceDortavo::class.java
                                                                        ).setAction("stopServ")
                                                                    )
                                                                } else {
                                                                    context.startService(
                                                                        Intent(
                                                                            context,
                                                                            CallServiceDortavo::class.java
                                                                        ).setAction(
                                                                            "stopServ"
                                                                        )
                                                                    )
                                                                }
                                                                CallServiceDortavo.serviceActive = false
                                                            }
                                                        }
                                                    }
                                                    // Normal ringer mode sends mainServ with no
                                                    // preference check.
                                                    AudioManager.RINGER_MODE_NORMAL -> {
                                                        CallServiceDortavo.serviceActive = true
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                            ContextCompat.startForegroundService(
                                                                context,
                                                                Intent(
                                                                    context,
                                                                    CallServiceDortavo::class.java
                                                                ).setAction("mainServ")
                                                            )
                                                        } else {
                                                            context.startService(
                                                                Intent(
                                                                    context,
                                                                    CallServiceDortavo::class.java
                                                                ).setAction("mainServ")
                                                            )
                                                        }
                                                        Log.i("SendBroadcast2Normal", "Sent2 sfss")
                                                    }
                                                }
                                            } else {
                                                // This when ends with an else that does nothing, so
                                                // a ringer mode outside the three AudioManager
                                                // constants sends no intent.
                                                when (audioManager!!.ringerMode) {
                                                    AudioManager.RINGER_MODE_VIBRATE -> {
                                                        if (announcerPrefs.getBoolean(
                                                                "AnnouncewhileVibrateMode",
                                                                false
                                                            )
                                                        ) {
                                                            CallServiceDortavo.serviceActive = true
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                ContextCompat.startForegroundService(
                                                                    context,
                                                                    Intent(
                                                                        context,
                                                                        CallServiceDortavo::class.java
                                                                    ).setAction("mainServ")
                                                                )
                                                            } else {
                                                                context.startService(
                                                                    Intent(
                                                                        context,
                                                                        CallServiceDortavo::class.java
                                                                    ).setAction("mainServ")
                                                                )
                                                            }
                                                            Log.e("Send Broadcast2 vibrate", "Sent2")
                                                        } else {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                ContextCompat.startForegroundService(
                                                                    context,
                                                                    Intent(
                                                                        context,
                                                                        CallServiceDortavo::class.java
                                                                    ).setAction("stopServ")
                                                                )
                                                            } else {
                                                                context.startService(
                                                                    Intent(
                                                                        context,
                                                                        CallServiceDortavo::class.java
                                                                    ).setAction(
                                                                        "stopServ"
                                                                    )
                                                                )
                                                            }
                                                            CallServiceDortavo.serviceActive = false
                                                        }
                                                    }
                                                    // As above, the silent-mode preference defaults to
                                                    // true here.
                                                    AudioManager.RINGER_MODE_SILENT -> {
                                                        if (announcerPrefs.getBoolean(
                                                                "AnnouncewhileSilentMode",
                                                                true
                                                            )
                                                        ) {
                                                            if (announcerPrefs.getBoolean(
                                                                    "AnnouncewhileSilentMode",
                                                                    true
                                                                )
                                                            ) {
                                                                CallServiceDortavo.serviceActive = true
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                    ContextCompat.startForegroundService(
                                                                        context,
                                                                        Intent(
                                                                            context,
                                                                            CallServiceDortavo::class.java
                                                                        ).setAction("mainServ")
                                                                    )
                                                                } else {
                                                                    context.startService(
                                                                        Intent(
                                                                            context,
                                                                            CallServiceDortavo::class.java
                                                                        ).setAction("mainServ")
                                                                    )
                                                                }
                                                            } else {
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                    ContextCompat.startForegroundService(
                                                                        context,
                                                                        Intent(
                                                                            context,
                                                                            CallServiceDortavo::class.java
                                                                        ).setAction("stopServ")
                                                                    )
                                                                } else {
                                                                    context.startService(
                                                                        Intent(
                                                                            context,
                                                                            CallServiceDortavo::class.java
                                                                        ).setAction(
                                                                            "stopServ"
                                                                        )
                                                                    )
                                                                }
                                                                CallServiceDortavo.serviceActive = false
                                                            }
                                                        }
                                                    }
                                                    AudioManager.RINGER_MODE_NORMAL -> {
                                                        CallServiceDortavo.serviceActive = true
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                            ContextCompat.startForegroundService(
                                                                context,
                                                                Intent(
                                                                    context,
                                                                    CallServiceDortavo::class.java
                                                                ).setAction("mainServ")
                                                            )
                                                        } else {
                                                            context.startService(
                                                                Intent(
                                                                    context,
                                                                    CallServiceDortavo::class.java
                                                                ).setAction("mainServ")
                                                            )
                                                        }
                                                        Log.i("SendBroadcast2Normal", "Sent2 sfss")
                                                    }
                                                    else -> {}
                                                }
                                            }
                                        }
                                    } catch (e: NumberParseException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            // OFFHOOK State
            phoneState?.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) == true -> {
                Log.d("interfaceTesting", "Reciever OffHook : $ringingActive")
                // announce is called on every OFFHOOK broadcast, before the version split and
                // whatever the preferences are.
                callAnnouncer.announce("", false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Android P and above
                    if (ringingActive) {
                        // ringingActive is true only after a RINGING broadcast. An outgoing call
                        // reaches OFFHOOK without ringing and so skips handleOffHookState.
                        handleOffHookState()
                    }
                } else {
                    // Below Android P
                    val receivedNumber = intent.getStringExtra("incoming_number")

                    if (receivedNumber != null) {
                        // When the extra is absent, formattedNumber keeps the value set during
                        // RINGING.
                        formattedNumber = PermissionUtils.toInternationalNumber(receivedNumber)
                    }

                    Log.d("stateTesting", "OffHook")
                    if (announcerEnabled) {
                        // incomingNumber is the value recorded at RINGING. When it is null,
                        // stopServ is sent only to a running service. With a number, stopServ is
                        // sent (from Android O on, only if the service is running) and the
                        // AlarmReceiverDortavo alarm is cancelled.
                        if (incomingNumber == null) {
                            CallServiceDortavo.serviceActive = false
                            if (PermissionUtils.isServiceRunning(context, CallServiceDortavo::class.java)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (PermissionUtils.isServiceRunning(
                                            context,
                                            CallServiceDortavo::class.java
                                        )
                                    ) {
                                        ContextCompat.startForegroundService(
                                            context,
                                            Intent(context, CallServiceDortavo::class.java).setAction("stopServ")
                                        )
                                    }
                                } else {
                                    context.startService(
                                        Intent(context, CallServiceDortavo::class.java).setAction(
                                            "stopServ"
                                        )
                                    )
                                }
                            }
                        } else {
                            CallServiceDortavo.serviceActive = false
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (PermissionUtils.isServiceRunning(context, CallServiceDortavo::class.java)) {
                                    ContextCompat.startForegroundService(
                                        context,
                                        Intent(context, CallServiceDortavo::class.java).setAction("stopServ")
                                    )
                                }
                            } else {
                                context.startService(
                                    Intent(context, CallServiceDortavo::class.java).setAction("stopServ")
                                )
                            }

                            // The cancel matches an alarm only when the PendingIntent is equal:
                            // same request code 0 and the same AlarmReceiverDortavo component.
                            // Intent extras are not compared, so an alarm set with extras on that
                            // component still matches.
                            val alarmManager =
                                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            alarmManager.cancel(
                                PendingIntent.getBroadcast(
                                    context, 0, Intent(context, AlarmReceiverDortavo::class.java),
                                    PendingIntent.FLAG_IMMUTABLE
                                )
                            )
                        }
                    }
                    // Posted on every pre-P OFFHOOK, regardless of the preferences.
                    val event = CallHookEvent()
                    event.shouldFinish = true
                    EventBus.getDefault().post(event)

                    // Removes the call-screen launch scheduled at RINGING if it is still queued.
                    // This reaches the task only when the same receiver instance scheduled it,
                    // because handler and pendingRunnable are instance fields.
                    handler?.let { h ->
                        pendingRunnable?.let { r ->
                            h.removeCallbacks(r)
                            handler = null
                        }
                    }
                }
                // These three run on every OFFHOOK for all versions, after the branch above, and
                // the IDLE branch resets all of them.
                offHookActive = true
                hookHandled = true
                PermissionUtils.callOffHook = true
            }

            // IDLE State
            phoneState?.equals(TelephonyManager.EXTRA_STATE_IDLE) == true -> {
                Log.d("interfaceTesting", "Reciever IDLE : $ringingActive" + "_" + hookHandled)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Android P and above
                    if (ringingActive) {
                        // As at OFFHOOK, only a call that rang reaches handleIdleState. In the
                        // zenlaBex case, handleOffHookState has already cleared ringingActive, so
                        // this call is skipped for answered calls.
                        handleIdleState()
                    }
                } else {
                    // Below Android P
                    val receivedNumber = intent.getStringExtra("incoming_number")

                    // offHookActive is cleared here when the extra has a number, and again at the
                    // end of each branch below and after the version split.
                    if (receivedNumber != null) {
                        formattedNumber = PermissionUtils.toInternationalNumber(receivedNumber)
                        offHookActive = false
                    }

                    Log.d("stateTesting", "IDLE")
                    // The three branches split on the two cached flags. Announcer on with zenlaBex
                    // off takes this one. Both on, or both off, take the second one. zenlaBex on
                    // with the announcer off takes the last one.
                    if (announcerEnabled && !zenlaBexEnabled) {
                        if (incomingNumber == null) {
                            CallServiceDortavo.serviceActive = false
                            if (PermissionUtils.isServiceRunning(context, CallServiceDortavo::class.java)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ContextCompat.startForegroundService(
                                        context,
                                        Intent(context, CallServiceDortavo::class.java).setAction("stopServ")
                                    )
                                } else {
                                    context.startService(
                                        Intent(context, CallServiceDortavo::class.java).setAction(
                                            "stopServ"
                                        )
                                    )
                                }
                            }
                        } else {
                            CallServiceDortavo.serviceActive = false
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (PermissionUtils.isServiceRunning(context, CallServiceDortavo::class.java)) {
                                    ContextCompat.startForegroundService(
                                        context,
                                        Intent(context, CallServiceDortavo::class.java).setAction("stopServ")
                                    )
                                }
                            } else {
                                context.startService(
                                    Intent(context, CallServiceDortavo::class.java).setAction("stopServ")
                                )
                            }

                            val alarmManager =
                                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                            alarmManager.cancel(
                                PendingIntent.getBroadcast(
                                    context, 0, Intent(context, AlarmReceiverDortavo::class.java),
                                    PendingIntent.FLAG_IMMUTABLE
                                )
                            )
                        }
                        offHookActive = false
                    } else if (announcerEnabled || !zenlaBexEnabled) {
                        hookHandled = false
                        // The finish event is posted here with shouldFinish true, so any screen
                        // waiting on CallHookEvent learns the call ended.
                        val event = CallHookEvent()
                        event.shouldFinish = true
                        EventBus.getDefault().post(event)

                        // An Intent with only an action is implicit, so it reaches every receiver
                        // registered for that action, carrying flashAven set to finish.
                        val finishIntent = Intent("avengers")
                        finishIntent.putExtra("flashAven", "finish")
                        context.sendBroadcast(finishIntent)
                        offHookActive = false
                    } else {
                        // Only color calling is enabled
                        hookHandled = false
                        val event = CallHookEvent()
                        event.shouldFinish = true
                        EventBus.getDefault().post(event)
                        offHookActive = false
                    }
                }
                // These resets run on every IDLE broadcast for all versions, so the next RINGING
                // starts a fresh cycle even when handleIdleState was skipped.
                ringingActive = false
                hookHandled = false
                offHookActive = false
                PermissionUtils.callOffHook = false
            }
        }
    }

    /**
     * This handles the end of a call from Android P onward. It uses the number stored by
     * MyCallScreeningServiceDortavo, and a null or empty number skips all caller handling. The flags
     * are still cleared.
     */
    private fun handleIdleState() {
        // The caller already checks both conditions, and the repeat keeps this method inert if it
        // is reached in any other state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ringingActive) {
            // The companion copy is overwritten from the screening service's value on every call
            // of the three helpers.
            lastCallerNumber = MyCallScreeningServiceDortavo.lastCallerNumber
            if (lastCallerNumber?.isNotEmpty() == true) {
                // zenlaBex takes precedence over the announcer. The finish event is posted before
                // the number is handed to showCall.
                if (zenlaBexEnabled) {
                    val event = CallHookEvent()
                    event.shouldFinish = true
                    EventBus.getDefault().post(event)
                    callScreen.showCall(lastCallerNumber, "", false)
                } else if (announcerEnabled) {
                    callAnnouncer.announce(lastCallerNumber, false)
                } else {
                    // With neither feature enabled, the flashAlertCaller preference alone decides
                    // whether the number is announced.
                    if (announcerPrefs.getBoolean("flashAlertCaller", false)) {
                        callAnnouncer.announce(lastCallerNumber, false)
                    }
                }
            }
            Log.d("phoneStateTesting", "IDLE")
            // Cleared inside the guard, and onReceive clears both again right after this method
            // returns.
            ringingActive = false
            hookHandled = false
        }
    }

    private fun handleOffHookState() {
        // hookHandled is set before any work, so a repeated OFFHOOK for the same call finds it
        // true and does nothing. onReceive also sets it after this method returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ringingActive && !hookHandled) {
            hookHandled = true
            lastCallerNumber = MyCallScreeningServiceDortavo.lastCallerNumber
            if (lastCallerNumber?.isNotEmpty() == true) {
                if (zenlaBexEnabled) {
                    // Clearing ringingActive makes the IDLE broadcast skip handleIdleState, so
                    // showCall runs for this call from here and not again at IDLE. In the
                    // announcer branches ringingActive stays true, and IDLE calls announce a
                    // second time with the same number.
                    ringingActive = false
                    val event = CallHookEvent()
                    event.shouldFinish = true
                    EventBus.getDefault().post(event)
                    callScreen.showCall(lastCallerNumber, "", false)
                } else if (announcerEnabled) {
                    // announce receives false here and at IDLE, and true from announceWithDelay at
                    // RINGING.
                    callAnnouncer.announce(lastCallerNumber, false)
                } else {
                    if (announcerPrefs.getBoolean("flashAlertCaller", false)) {
                        callAnnouncer.announce(lastCallerNumber, false)
                    }
                }
            }
            Log.d("phoneStateTesting", "OFF Hook")
        }
    }

    /**
     * Handles RINGING from Android P on, using the number stored by MyCallScreeningServiceDortavo,
     * and a null or empty number does nothing. The zenlaBex case schedules
     * AnnouncementDelayRunnable with this receiver and the context after 2000 ms. The announcer
     * and flashAlertCaller cases call announce at once with true.
     */
    private fun announceWithDelay(context: Context?) {
        lastCallerNumber = MyCallScreeningServiceDortavo.lastCallerNumber
        if (lastCallerNumber?.isNotEmpty() == true) {
            if (zenlaBexEnabled) {
                // The runnable goes into the same handler fields that the pre-P OFFHOOK code
                // clears, but the Android P OFFHOOK path calls handleOffHookState, which does not
                // remove it.
                handler = Handler(Looper.myLooper()!!)
                pendingRunnable = AnnouncementDelayRunnable(
                    this,
                context
            )
                handler!!.postDelayed(pendingRunnable!!, 2000)
            } else if (announcerEnabled) {
                callAnnouncer.announce(lastCallerNumber, true)
            } else {
                if (announcerPrefs.getBoolean("flashAlertCaller", false)) {
                    callAnnouncer.announce(lastCallerNumber, true)
                }
            }
        }
    }

    /**
     * Returns true when the PhoneLookup filter finds at least one row for the number. It returns
     * false for no row, a null cursor, or any exception, each of which is printed. The only caller
     * checks READ_CONTACTS before calling.
     */
    private fun contactExists(context: Context, number: String): Boolean {
        try {
            val lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)
            )
            val projection = arrayOf(
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
            )

            val cursor = context.contentResolver.query(
                lookupUri,
                projection,
                null,
                null,
                null
            )

            // use closes the cursor on every exit, including the early return true.
            cursor?.use {
                try {
                    if (it.moveToFirst()) {
                        Log.i("contactExists", "contactExists: true")
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.i("contactExists", "contactExists: false")
        return false
    }

    companion object {
        /**
         * Companion fields are shared by all receiver instances in the process, which lets one
         * broadcast see state left by an earlier one. ringingActive is set at RINGING and cleared
         * at IDLE, or at OFFHOOK in the zenlaBex case of handleOffHookState.
         */
        private var ringingActive = false

        /**
         * Public so other classes can read it. In this class it is written only by the pre-P
         * RINGING path.
         */
        @JvmField
        var isAnnouncing: Boolean = false

        /**
         * Assigned from the number extra on each pre-P RINGING that passes both guards, and set to
         * null when the extra is missing. OFFHOOK and IDLE read it to choose their stop path.
         */
        @JvmField
        var incomingNumber: String? = null
        /**
         * Refreshed from MyCallScreeningServiceDortavo before each use in the three Android P
         * helpers.
         */
        private var lastCallerNumber: String? = ""
        /**
         * True from OFFHOOK until IDLE, and the pre-P RINGING path does nothing while it is set.
         */
        private var offHookActive = false
        /**
         * Marks that the answered state was processed for the current call, which keeps
         * handleOffHookState from running twice. It is cleared at IDLE.
         */
        private var hookHandled = false
    }


}

/*
 * Screens each incoming call by taking the number from the call handle's scheme-specific part and
 * storing it in the static lastCallerNumber. When the "isBlockingEnabled" preference is on, the
 * number is normalized with PermissionUtils.toInternationalNumber and looked up with
 * ContactRepository.isBlockedNumber. A blocked match returns right after its reject response, so
 * the default response at the end is sent on every other path.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service;

import android.content.Context;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;

import app.di.PermissionUtils;

import app.calldb.ContactRepository;

/**
 * Screens incoming calls. A response is sent only to reject a number found blocked while the
 * "isBlockingEnabled" preference is on, and otherwise one that lets the call ring.
 */
public class MyCallScreeningServiceDortavo extends CallScreeningService {
    /**
     * Static, so the number outlives this service instance for other code to read; it is reset to
     * null at the start of each screening so a call without a handle never shows the previous
     * caller.
     */
    public static String lastCallerNumber = null;
    public String normalizedNumber;
    public ContactRepository callBlocker;
    @Override
    public final void onScreenCall(Call.Details callDetails) {
        String number ;
        lastCallerNumber = null;
        if (callDetails.getHandle() != null && callDetails.getHandle().getSchemeSpecificPart() != null) {
            number = callDetails.getHandle().getSchemeSpecificPart();
            lastCallerNumber = number;
            if (lastCallerNumber!=null) {
                // The preference defaults to false, so nothing is ever rejected until blocking has
                // been switched on.
                if (this.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE).getBoolean("isBlockingEnabled", false)) {
                    // The repository is only built when blocking is on, with this service as its
                    // context.
                    callBlocker = new ContactRepository(this);
                    try {
                        normalizedNumber = PermissionUtils.toInternationalNumber(number);
                        Log.d("blockTest","num : "+normalizedNumber);
                        // A null result from normalization skips the lookup, so the call gets no
                        // rejection.
                        if (normalizedNumber != null) {
                            if (callBlocker.isBlockedNumber(normalizedNumber)) {
                                // Disallowing and rejecting together ends the call, while
                                // skipNotification(false) and skipCallLog(false) keep the
                                // missed-call notification and the call log entry.
                                CallResponse response = new CallResponse.Builder()
                                        .setDisallowCall(true)
                                        .setRejectCall(true)
                                        .setSkipNotification(false).setSkipCallLog(false).build();
                                respondToCall(callDetails, response);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // A failure in normalization or lookup falls through to the allow response
                        // below instead of leaving the call unanswered.
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty builder sets no flags, which lets the call ring normally.
        respondToCall(callDetails, new CallResponse.Builder().build());
    }
}

/*
 * Broadcast receiver run by the repeat alarm. It reads the static CallServiceDortavo.serviceActive
 * flag and, while that is set, asks the service to run its "mainServ" action again as a foreground
 * service.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.CallServiceDortavo;

/**
 * Alarm target for a repeated caller announcement. IncomingCallReceiverDortavo cancels this alarm
 * when the call is answered or ends; if it still fires while an announcement is wanted, it starts
 * CallServiceDortavo with "mainServ" again.
 */
public class AlarmReceiverDortavo extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // While the flag is cleared the alarm does nothing.
        if (!CallServiceDortavo.serviceActive) {
            return;
        }
        // Any failure to start the service is printed and the broadcast ends there, so the
        // receiver does not throw.
        try {
            ContextCompat.startForegroundService(context, new Intent(context, CallServiceDortavo.class).setAction("mainServ"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reads the caller number that the screening service left in a shared static field and stops
 * unless the phone is still ringing. It then asks the receiver for the contact name and hands the
 * number and name to the receiver's call screen. The receiver and context are fixed when the task
 * is built and are used only when it runs.
 */
package tasks;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.receiver.IncomingCallReceiverDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.MyCallScreeningServiceDortavo;

/**
 * Posted by IncomingCallReceiverDortavo while a call rings with color calling on (Android P and
 * up): shows the call screen for the number the screening service stored, with the contact's name
 * when the number is a stored contact. A call answered or ended in the meantime gets no call screen.
 */
public final class AnnouncementDelayRunnable implements Runnable {
    public final IncomingCallReceiverDortavo receiver;
    public final Context context;

    public AnnouncementDelayRunnable(IncomingCallReceiverDortavo receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String number = MyCallScreeningServiceDortavo.lastCallerNumber;
            // A null or empty stored number ends the task before any system service or lookup is
            // touched.
            if (number == null || number.isEmpty()) {
                return;
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager still lets the screen show; any state but RINGING, such
            // as OFFHOOK after answering, stops here.
            if (telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
                return;
            }
            // getContactName answers the number itself when no contact matches; the call screen
            // then shows its own "unknown" text.
            String name = receiver.getContactName(context, number);
            // Example: 5551234 with no matching contact comes back as 5551234, so showCall gets an
            // empty name.
            receiver.getCallScreen().showCall(number, name == null || name.equals(number) ? "" : name, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

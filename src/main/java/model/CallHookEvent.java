/*
 * A plain mutable message; a new instance has shouldFinish false, so the call screen stays open
 * until the receiver sets it.
 */
package model;

/**
 * The call-state event that IncomingCallReceiverDortavo posts on the default EventBus.
 * ActivityCallScreenDortavo receives it and finishes when shouldFinish is set: the receiver sets
 * it when the call is answered or ends, and clears it while the call is still ringing.
 */
public class CallHookEvent {
    public boolean shouldFinish;
}

/*
 * Gives the reflected telephony object a typed endCall that answers a boolean.
 */
package telephony;

/**
 * The call-control part of the platform's hidden ITelephony interface, reached by reflection
 * (TelephonyManager.getITelephony) on releases before the TelecomManager calls exist. Where the
 * platform object is not of this type the cast fails and callers keep it null.
 */
public interface TelephonyStub {
    boolean endCall();
}

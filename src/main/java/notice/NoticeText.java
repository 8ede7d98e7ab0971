/*
 * No locking: each write replaces the old value, so only the most recent sender and message remain
 * to be spoken.
 */
package notice;

/**
 * The sender and message last parsed from an SMS notification. Static, so the notification
 * listener and the announcer built with new share them; the announcer speaks what is here when
 * its TextToSpeech is ready.
 */
public final class NoticeText {
    public static String sender;
    public static String message;

    private NoticeText() {
    }
}

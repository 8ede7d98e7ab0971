// Stand-in for a Google Mobile Ads internal class (an ad error event; not served here): only the members the app's copies call.
package events;

/** An ad action that failed: its code and message. */
public final class ActionEvent {
    public final int code;
    public final String message;

    public ActionEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

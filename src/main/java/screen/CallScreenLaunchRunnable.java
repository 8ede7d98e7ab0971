/*
 * Carries a host, an intent and a kind, so a launch can be created now and run later.
 */
package screen;

import android.content.Context;
import android.content.Intent;

/**
 * The receiver's delayed launches. Kind 1 starts the call-screen activity intent from the host
 * context.
 */
public final class CallScreenLaunchRunnable implements Runnable {
    public final Object host;
    public final Intent intent;
    public final int kind;

    public CallScreenLaunchRunnable(Object host, Intent intent, int kind) {
        this.host = host;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Any exception from the launch is printed and dropped, so the thread running this
                // keeps going.
                try {
                    ((Context) host).startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Other kinds do nothing.
            default:
                break;
        }
    }
}

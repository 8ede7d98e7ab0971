/*
 * Holds a kind and a host and, when run, does the one task for that kind; only kind 2 exists, and
 * it reveals the paywall's dismiss icon.
 */
package tasks;

import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

/**
 * The app's runnable; the kind picks the branch and the host must be the activity that branch
 * casts to.
 * <ul>
 * <li>2 - paywall showCloseIconTask, posted 2500 ms after the paywall opens: shows the close icon
 * </ul>
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object host;

    public IndexedRunnable(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // A host of any other class throws ClassCastException here.
                ActivityPurchaseDortavo activity = (ActivityPurchaseDortavo) this.host;
                activity.getBinding().iconDismiss.setVisibility(View.VISIBLE);
                return;
            }
            default:
                // Any other kind throws, so a wrong kind shows up when the task runs.
                throw new IllegalArgumentException("IndexedRunnable: unknown kind " + this.kind);
        }
    }
}

/*
 * Ends the paywall's purchase-button lock. Kind 2 casts host to the paywall activity and sets
 * purchaseClickLocked to false, so the next tap on the button is handled again.
 */
package androidx.fragment.app;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

/**
 * The app's runnable; the kind picks the branch and the host must be the activity that branch
 * casts to.
 * <ul>
 * <li>2 - paywall unlockPurchaseClickTask, posted 1000 ms after the purchase button: clears purchaseClickLocked so the
 * button takes a new tap
 * </ul>
 */
public final class PurchaseButtonResetRunnable implements Runnable {
    public final int kind;
    public final Object host;

    public PurchaseButtonResetRunnable(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                ActivityPurchaseDortavo activity = (ActivityPurchaseDortavo) this.host;
                // The flag is cleared whatever happened to the purchase flow in the meantime.
                activity.purchaseClickLocked = false;
                return;
            }
            default:
                // Any other kind throws, so whoever posts this must build it with kind 2.
                throw new IllegalArgumentException("PurchaseButtonResetRunnable: unknown kind " + this.kind);
        }
    }
}

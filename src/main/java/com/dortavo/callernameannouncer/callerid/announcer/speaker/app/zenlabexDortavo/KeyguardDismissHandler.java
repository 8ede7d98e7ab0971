/*
 * Callback for the keyguard dismissal that the call screen requests on a locked device; each
 * override only calls the superclass, so the outcome is not acted on.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo;

import android.app.KeyguardManager;

public final class KeyguardDismissHandler extends KeyguardManager.KeyguardDismissCallback {
    @Override
    public final void onDismissCancelled() {
        super.onDismissCancelled();
    }

    @Override
    public final void onDismissError() {
        super.onDismissError();
    }

    @Override
    public final void onDismissSucceeded() {
        super.onDismissSucceeded();
    }
}

/*
 * Tracks whether the service is speaking through the announcing flag and chains repeats from each
 * finished utterance.
 */
package speech;

import android.speech.tts.UtteranceProgressListener;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.CallServiceDortavo;

/**
 * Follows CallServiceDortavo's announcements. While repeating is on, a finished announcement posts
 * the repeat runnable again after the service's announceDelay; onDestroy removes it.
 */
public final class TtsProgressListener extends UtteranceProgressListener {
    public final CallServiceDortavo service;

    public TtsProgressListener(CallServiceDortavo service) {
        this.service = service;
    }

    @Override
    public void onStart(String utteranceId) {
        service.announcing = true;
    }

    @Override
    public void onDone(String utteranceId) {
        service.announcing = false;
        // Repeating is rechecked on every finish, so turning repeatEnabled off stops the chain
        // after the current utterance.
        if (service.repeatEnabled && service.handler != null) {
            service.handler.postDelayed(service.repeatRunnable, service.announceDelay);
        }
    }

    @Override
    public void onError(String utteranceId) {
        // An error only clears the flag and posts no repeat, so the chain ends here.
        service.announcing = false;
    }
}

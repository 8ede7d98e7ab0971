/*
 * Click handler for two screens, with the action code choosing the branch. Action 0 on the
 * settings screen sets the music stream volume and speaks the sample text shown there. It speaks
 * through the activity's text-to-speech engine. Any other action closes the SMS announcer screen.
 */
package app.handlers;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;
import kotlin.jvm.internal.Intrinsics;

public final class SpeakTestClickListener implements View.OnClickListener {
    /**
     * 0 casts activity to ActivitySettings and other values cast it to
     * ActivitySMSAnnouncerDortavo, so a mismatch throws ClassCastException.
     */
    public final int action;
    public final AppCompatActivity activity;

    public SpeakTestClickListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ActivitySettings activitySettings = (ActivitySettings) this.activity;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                // This speaks whatever sample text is shown, which the language listeners replace
                // when the locale changes.
                String text = activitySettings.getBinding().sampleText.getText().toString();
                AudioManager audioManager = activitySettings.audioManager;
                // audioManager must be set, or this throws before any volume change.
                Intrinsics.checkNotNull(audioManager);
                // The music stream's volume is set four steps below the
                // maximum, e.g. a max of 15 gives 11. Flag 0 shows no volume UI, and the new level
                // stays after speaking ends.
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                AudioManager audioManager2 = activitySettings.audioManager;
                Intrinsics.checkNotNull(audioManager2);
                // A maximum below 4 gives a negative index, which is passed on unchanged.
                audioManager2.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume - 4, 0);
                // Without an engine the volume still changes, but nothing is spoken.
                if (activitySettings.textToSpeech != null) {
                    Log.d("textTest", "text : " + text);
                    TextToSpeech textToSpeech = activitySettings.textToSpeech;
                    if (textToSpeech != null) {
                        // QUEUE_FLUSH drops anything still queued. The last
                        // argument is the utterance id.
                        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED");
                        return;
                    }
                    return;
                }
                return;
            default:
                ActivitySMSAnnouncerDortavo activitySMSAnnouncerDortavo = (ActivitySMSAnnouncerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activitySMSAnnouncerDortavo, "this$0");
                activitySMSAnnouncerDortavo.finish();
                return;
        }
    }
}

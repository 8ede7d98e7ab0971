/*
 * One click listener serves two activities, and the action code given at construction picks the
 * branch. Each branch casts the stored activity, so the activity must match the code. The settings
 * branch closes the shared dialog only while it is showing. The SMS branch reads the message typed
 * into the activity's binding and shows a toast if it is empty. Otherwise it speaks the message
 * with a suffix through the activity's text-to-speech engine, choosing the speak() overload by
 * platform version.
 */
package app.handlers;

import android.app.Dialog;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;

import databinding.SmsAnnouncerBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Action 0 closes the settings dialog; any other value speaks the typed SMS test text on
 * ActivitySMSAnnouncerDortavo.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * 0 selects the settings branch; every other value selects the SMS branch.
     */
    public final int action;
    public final AppCompatActivity activity;

    public DialogDismissClickListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // This cast is unchecked, so action 0 paired with any other activity type throws
                // ClassCastException.
                ActivitySettings activitySettings = (ActivitySettings) this.activity;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                Dialog dialog = activitySettings.dialog;
                // A missing or already hidden dialog makes the click a no-op.
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                Dialog dialog2 = activitySettings.dialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.dismiss();
                return;
            default:
                ActivitySMSAnnouncerDortavo activitySMSAnnouncerDortavo = (ActivitySMSAnnouncerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activitySMSAnnouncerDortavo, "this$0");
                SmsAnnouncerBinding smsAnnouncerBinding = activitySMSAnnouncerDortavo.binding;
                if (smsAnnouncerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (smsAnnouncerBinding.messageInput.getText().length() >= 0) {
                    SmsAnnouncerBinding smsAnnouncerBinding2 = activitySMSAnnouncerDortavo.binding;
                    if (smsAnnouncerBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String text = smsAnnouncerBinding2.messageInput.getText().toString();
                    Intrinsics.checkNotNull(text);
                    // Only truly empty input gets the toast; text made only of spaces is not empty
                    // and is spoken.
                    if (text.length() == 0) {
                        Toast.makeText(activitySMSAnnouncerDortavo.getApplicationContext(), "Please Enter Text", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // On API 28 and later the engine must be non-null, or checkNotNull throws
                        // and the catch below only prints it. On older versions a null engine just
                        // skips speaking.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            TextToSpeech textToSpeech = activitySMSAnnouncerDortavo.textToSpeech;
                            Intrinsics.checkNotNull(textToSpeech);
                            // The string resource suffix is joined to the message with no
                            // separator. The utterance id is a fixed string, not tied to this
                            // message.
                            textToSpeech.speak(text + activitySMSAnnouncerDortavo.getString(R.string.txt_testsms), TextToSpeech.QUEUE_FLUSH, null, "android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED");
                            return;
                        }
                        TextToSpeech textToSpeech2 = activitySMSAnnouncerDortavo.textToSpeech;
                        if (textToSpeech2 != null) {
                            // Older versions use the three-argument speak() overload with a fixed
                            // English suffix. QUEUE_FLUSH drops pending speech.
                            textToSpeech2.speak(text.concat(" You got message from ABC"), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    } catch (Exception e) {
                        // Any failure while speaking is only printed, so the click never lets an
                        // exception escape.
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
        }
    }
}

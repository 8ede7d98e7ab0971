/*
 * Handles a speak or mode-button click by mode. Mode 0 reads the call announcer's prefix input and
 * speaks it, followed by the txtiscalling string, through the activity's TextToSpeech. It uses the
 * four-argument speak on API 28 and later and the older three-argument form below that. Any other
 * mode toggles the mode button on ActivityFlashlightDortavo, first switching off a torch lit by
 * ClickActionListener; both listeners share the isFlashlightOn and isModeButtonOn flags.
 */
package ui.callbacks;

import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;

import java.util.regex.Pattern;

import app.di.Flashlight;

import app.handlers.DelayedActionRunnable;
import androidx.appcompat.app.AppCompatActivity;

public final class SpeakClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity host;

    public SpeakClickListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) host;
                if (activityCallAnnouncerDortavo.binding.prefixInput.getText().length() >= 0) {
                    String text = activityCallAnnouncerDortavo.binding.prefixInput.getText().toString();
                    // An empty input only shows a toast, and nothing is spoken.
                    if (text.length() == 0) {
                        Toast.makeText(activityCallAnnouncerDortavo.getApplicationContext(), "Please Enter Text", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        String input = activityCallAnnouncerDortavo.binding.prefixInput.getText().toString();
                        // matches requires the whole string to be digits, so "12a" or "+123" is
                        // spoken exactly as typed.
                        Pattern digitsOnly = Pattern.compile("[0-9]+");
                        if (digitsOnly.matcher(input).matches()) {
                            // Space out the digits so each one is spoken separately
                            StringBuilder sb = new StringBuilder();
                            // Example: "123" becomes "1 2 3". The break before the last space
                            // keeps a trailing space off, and a single digit "7" stays "7".
                            for (int i = 0; i < input.length(); i = i + 1) {
                                sb.append(input.charAt(i));
                                if (i == input.length() - 1) {
                                    break;
                                }
                                sb.append(' ');
                            }
                            input = sb.toString();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // This path does not check textToSpeech for null; a null field throws
                            // NullPointerException, which the catch below prints.
                            try {
                                if (input.length() > 0) {
                                    // The logged text is the same string passed to speak,
                                    // including any digit spacing. The fourth speak argument is
                                    // the utterance ID reported to an UtteranceProgressListener,
                                    // if one is set.
                                    Log.d("speechtesting", "text : " + input + activityCallAnnouncerDortavo.getString(R.string.txtiscalling));
                                    // With TextToSpeech.QUEUE_FLUSH, any utterance
                                    // still playing or queued is dropped. The appended string
                                    // resource follows the input directly, with no separator added
                                    // here.
                                    activityCallAnnouncerDortavo.textToSpeech.speak(input + activityCallAnnouncerDortavo.getString(R.string.txtiscalling), TextToSpeech.QUEUE_FLUSH, null, "android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED");
                                    return;
                                }
                                Log.d("speechtesting", "text : " + input + " acme " + activityCallAnnouncerDortavo.getString(R.string.txtiscalling));
                                activityCallAnnouncerDortavo.textToSpeech.speak(input + " acme " + activityCallAnnouncerDortavo.getString(R.string.txtiscalling), TextToSpeech.QUEUE_FLUSH, null, "android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED");
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        // Below API 28 the original text is spoken without digit spacing, and a
                        // null textToSpeech is skipped without speaking.
                        try {
                            if (text.length() > 0) {
                                TextToSpeech textToSpeech = activityCallAnnouncerDortavo.textToSpeech;
                                if (textToSpeech != null) {
                                    textToSpeech.speak(text + activityCallAnnouncerDortavo.getString(R.string.txtiscalling), TextToSpeech.QUEUE_FLUSH, null);
                                    return;
                                }
                                return;
                            }
                            TextToSpeech textToSpeech = activityCallAnnouncerDortavo.textToSpeech;
                            if (textToSpeech != null) {
                                textToSpeech.speak(text + " acme " + activityCallAnnouncerDortavo.getString(R.string.txtiscalling), TextToSpeech.QUEUE_FLUSH, null);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    return;
                }
            default:
                ActivityFlashlightDortavo activityFlashlightDortavo = (ActivityFlashlightDortavo) host;
                try {
                    // A torch lit by the torch button is switched off first and its image and hint
                    // reset, so the mode button takes over the light.
                    if (activityFlashlightDortavo.isFlashlightOn) {
                        activityFlashlightDortavo.isFlashlightOn = false;
                        Glide.with(activityFlashlightDortavo).load(R.drawable.ic_icon_flashlight_off).into(activityFlashlightDortavo.binding.flashlightImage);
                        activityFlashlightDortavo.binding.flashlightHint.setText("Tap to turn on");
                        Flashlight flashlight = activityFlashlightDortavo.flashlight;
                        if (flashlight != null) {
                            flashlight.setFlashlight(false);
                        }
                        // The new Handler uses the calling thread's looper, the UI thread for a
                        // click. DelayedActionRunnable, built with this activity and argument 2,
                        // runs about 1000 ms after the torch is switched off.
                        new Handler().postDelayed(new DelayedActionRunnable(activityFlashlightDortavo, 2), 1000L);
                    }
                    // A tap while the mode button is on restores its round style, switches the
                    // light off and returns without relighting.
                    if (activityFlashlightDortavo.isModeButtonOn) {
                        activityFlashlightDortavo.isModeButtonOn = false;
                        activityFlashlightDortavo.binding.modeButton.setBackgroundResource(R.drawable.btn_round);
                        activityFlashlightDortavo.binding.modeButton.setTextColor(activityFlashlightDortavo.getResources().getColor(R.color.white));
                        Flashlight flashlight = activityFlashlightDortavo.flashlight;
                        if (flashlight != null) {
                            flashlight.setFlashlight(false);
                            return;
                        }
                        return;
                    }
                    // Reached only when the mode button was off. The light is turned on again even
                    // if it was just switched off above, and then the flag and white style mark
                    // the button active.
                    Flashlight flashlight = activityFlashlightDortavo.flashlight;
                    if (flashlight != null) {
                        flashlight.setFlashlight(true);
                    }
                    // The flag is set after setFlashlight, so an exception there leaves the button
                    // marked off.
                    activityFlashlightDortavo.isModeButtonOn = true;
                    activityFlashlightDortavo.binding.modeButton.setBackgroundResource(R.drawable.btn_round_white);
                    activityFlashlightDortavo.binding.modeButton.setTextColor(activityFlashlightDortavo.getResources().getColor(R.color.primaryPurple1));
                } catch (Exception e) {
                    // Exceptions from the flashlight or resource calls are printed, and the
                    // remaining steps of the click are skipped.
                    e.printStackTrace();
                }
        }
    }
}

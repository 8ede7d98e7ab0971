/*
 * Switch listener that stores the checked state of a CompoundButton under the "isEnabled"
 * preference of ActivityZenlaBex.
 */
package app.callscreen;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;

public final class ZenlaBexSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityZenlaBex activity;

    public ZenlaBexSwitchListener(ActivityZenlaBex activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ActivityZenlaBex activity = this.activity;
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor putBoolean;
        // Both branches differ only in the stored value; if prefs is null, or the editor or
        // putBoolean yields null, the method returns and nothing is saved.
        if (isChecked) {
            sharedPreferences = activity.prefs;
            SharedPreferences.Editor edit = sharedPreferences != null ? sharedPreferences.edit() : null;
            if (edit == null || (putBoolean = edit.putBoolean("isEnabled", true)) == null) {
                return;
            }
        } else {
            sharedPreferences = activity.prefs;
            SharedPreferences.Editor edit2 = sharedPreferences != null ? sharedPreferences.edit() : null;
            if (edit2 == null || (putBoolean = edit2.putBoolean("isEnabled", false)) == null) {
                return;
            }
        }
        // apply writes the value to memory at once and to disk in the background, without
        // reporting failure.
        putBoolean.apply();
    }
}

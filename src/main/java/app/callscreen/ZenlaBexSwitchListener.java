package app.callscreen;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;

import kotlin.jvm.internal.Intrinsics;

public final class ZenlaBexSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityZenlaBex activity;

    public ZenlaBexSwitchListener(ActivityZenlaBex activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ActivityZenlaBex activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor putBoolean;
        // Mirrors the switch into the "isEnabled" preference. If the activity has no prefs, the
        // change is dropped silently and nothing is applied.
        if (z) {
            sharedPreferences = activity.prefs;
            SharedPreferences.Editor edit = sharedPreferences != null ? sharedPreferences.edit() : null;
            if (edit == null || (putBoolean = edit.putBoolean("isEnabled", true)) == null || putBoolean == null) {
                return;
            }
        } else {
            sharedPreferences = activity.prefs;
            SharedPreferences.Editor edit2 = sharedPreferences != null ? sharedPreferences.edit() : null;
            if (edit2 == null || (putBoolean = edit2.putBoolean("isEnabled", false)) == null || putBoolean == null) {
                return;
            }
        }
        // apply() commits to disk asynchronously; the in-memory value is visible immediately.
        putBoolean.apply();
    }
}

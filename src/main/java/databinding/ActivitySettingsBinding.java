/*
 * Holds direct references to the views of the activity_settings layout, found once by id so
 * callers avoid repeated lookups. Build it with inflate, which creates a fresh layout, or with
 * bind, which wraps one that already exists. Then pass getRoot to setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * View holder for activity_settings (ActivitySettings).
 */
public final class ActivitySettingsBinding {
    private final View rootView;
    public final View btnBack;
    public final TextView lang;
    public final View layoutLanguage;
    public final TextView languageText;
    public final TextView txtWarning;
    public final View layoutDownload;
    public final SeekBar speed;
    public final SeekBar pitch;
    public final SeekBar volume;
    public final TextView sampleText;
    public final View btnTestVoice;
    public final View btnReset;
    public final TextView txtTitleNotification;
    public final View layoutNotification;
    public final SwitchButton switchnotification;

    private ActivitySettingsBinding(View root) {
        this.rootView = root;
        // findViewById returns null for an id that is not in the tree, and nothing here checks, so
        // a layout without one of these ids leaves that field null.
        this.btnBack = root.findViewById(R.id.btnBack);
        this.lang = root.findViewById(R.id.lang);
        this.layoutLanguage = root.findViewById(R.id.layoutLanguage);
        // The field name differs from the id: languageText is the view with id txtLanguage.
        this.languageText = root.findViewById(R.id.txtLanguage);
        this.txtWarning = root.findViewById(R.id.txtWarning);
        this.layoutDownload = root.findViewById(R.id.layoutDownload);
        this.speed = root.findViewById(R.id.speed);
        this.pitch = root.findViewById(R.id.pitch);
        this.volume = root.findViewById(R.id.volume);
        this.sampleText = root.findViewById(R.id.sampleText);
        this.btnTestVoice = root.findViewById(R.id.btnTestVoice);
        this.btnReset = root.findViewById(R.id.btnReset);
        this.txtTitleNotification = root.findViewById(R.id.txtTitleNotification);
        this.layoutNotification = root.findViewById(R.id.layoutNotification);
        this.switchnotification = root.findViewById(R.id.switchnotification);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        // With no parent and attach set to false, the new tree is detached and its root's layout
        // parameters relative to a parent are dropped. The caller attaches it, for example with
        // setContentView.
        return bind(inflater.inflate(R.layout.activity_settings, null, false));
    }

    public static ActivitySettingsBinding bind(View root) {
        return new ActivitySettingsBinding(root);
    }
}

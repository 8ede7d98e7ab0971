/*
 * Gives the SMS announcer settings screen typed access to its switches, seek bar, inputs and
 * buttons. inflate builds the layout with no parent and passes it to bind, which only wraps an
 * existing tree. Both end in the private constructor, which looks up each view by id once. The
 * root stays private and is reached through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * View holder for activity_sms_announcer (ActivitySMSAnnouncerDortavo).
 */
public final class SmsAnnouncerBinding {
    private final View rootView;
    /**
     * btnBack, expandableLayout, saveButton and btnTest are typed only as View, so callers get
     * click and visibility methods without a cast but nothing more specific.
     */
    public final View btnBack;
    public final SwitchButton smsSwitch;
    public final SwitchButton smsContentSwitch;
    public final SwitchButton delaySwitch;
    public final SwitchButton repeatSwitch;
    public final SeekBar repeatTimesBar;
    public final TextView repeatTimesText;
    public final SwitchButton silentSwitch;
    public final SwitchButton vibrateSwitch;
    public final TextView expandToggle;
    public final View expandableLayout;
    public final EditText prefixInput;
    public final View saveButton;
    public final EditText messageInput;
    public final View btnTest;

    /**
     * findViewById returns null for an id not in the tree, and nothing here checks. A layout
     * without one of these ids yields a binding with that field null.
     */
    private SmsAnnouncerBinding(View root) {
        this.rootView = root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.smsSwitch = root.findViewById(R.id.smsSwitch);
        this.smsContentSwitch = root.findViewById(R.id.smsContentSwitch);
        this.delaySwitch = root.findViewById(R.id.delaySwitch);
        this.repeatSwitch = root.findViewById(R.id.repeatSwitch);
        this.repeatTimesBar = root.findViewById(R.id.repeatTimesBar);
        this.repeatTimesText = root.findViewById(R.id.repeatTimesText);
        this.silentSwitch = root.findViewById(R.id.silentSwitch);
        this.vibrateSwitch = root.findViewById(R.id.vibrateSwitch);
        this.expandToggle = root.findViewById(R.id.expandToggle);
        this.expandableLayout = root.findViewById(R.id.expandableLayout);
        this.prefixInput = root.findViewById(R.id.prefixInput);
        this.saveButton = root.findViewById(R.id.saveButton);
        this.messageInput = root.findViewById(R.id.messageInput);
        this.btnTest = root.findViewById(R.id.btnTest);
    }

    public View getRoot() {
        return rootView;
    }

    public static SmsAnnouncerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_sms_announcer, null, false));
    }

    public static SmsAnnouncerBinding bind(View root) {
        return new SmsAnnouncerBinding(root);
    }
}

/*
 * Keeps the views of activity_call_announcer, found by id once in the private constructor. inflate
 * builds a new, unattached tree and hands it to bind, while bind wraps a tree the caller already
 * has. Each field has the same name as its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * View holder for activity_call_announcer (ActivityCallAnnouncerDortavo).
 */
public final class CallAnnouncerBinding {
    private final View rootView;
    public final View btnBack;
    /**
     * The four switches are com.kyleduo.switchbutton widgets, not platform Switch views.
     */
    public final SwitchButton announcerSwitch;
    public final SwitchButton repeatSwitch;
    public final SwitchButton silentSwitch;
    public final SwitchButton vibrateSwitch;
    public final View addContacts;
    public final TextView prefixTitle;
    public final View prefixLayout;
    public final EditText prefixInput;
    public final View saveButton;
    public final View btnTest;
    public final SwitchButton delaySwitch;
    /**
     * The RadioGroup allows one checked choice among its buttons; its child buttons are not held
     * here.
     */
    public final RadioGroup announcerListGroup;

    private CallAnnouncerBinding(View root) {
        this.rootView = root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.announcerSwitch = root.findViewById(R.id.announcerSwitch);
        this.repeatSwitch = root.findViewById(R.id.repeatSwitch);
        this.silentSwitch = root.findViewById(R.id.silentSwitch);
        this.vibrateSwitch = root.findViewById(R.id.vibrateSwitch);
        this.addContacts = root.findViewById(R.id.addContacts);
        this.prefixTitle = root.findViewById(R.id.prefixTitle);
        this.prefixLayout = root.findViewById(R.id.prefixLayout);
        this.prefixInput = root.findViewById(R.id.prefixInput);
        this.saveButton = root.findViewById(R.id.saveButton);
        this.btnTest = root.findViewById(R.id.btnTest);
        this.delaySwitch = root.findViewById(R.id.delaySwitch);
        this.announcerListGroup = root.findViewById(R.id.announcerListGroup);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Passing no parent means the caller must attach getRoot itself.
     */
    public static CallAnnouncerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_call_announcer, null, false));
    }

    /**
     * A view that lacks any of these ids leaves that field null rather than failing here.
     */
    public static CallAnnouncerBinding bind(View root) {
        return new CallAnnouncerBinding(root);
    }
}

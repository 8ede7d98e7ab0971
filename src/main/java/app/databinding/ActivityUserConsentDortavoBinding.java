/*
 * A plain holder for the consent layout's root and three views, filled only through the
 * constructor. It inflates nothing and looks nothing up, so the caller must pass views from the
 * same inflated layout.
 */
package app.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Views of activity_user_consent_dortavo that the consent screen uses.
 */
public final class ActivityUserConsentDortavoBinding {
    public final RelativeLayout rootView;
    public final AppCompatButton btnAgree;
    public final TextView txtPrivacy;
    public final TextView txtTermcondition;

    public ActivityUserConsentDortavoBinding(RelativeLayout rootView, AppCompatButton btnAgree, TextView txtPrivacy, TextView txtTermcondition) {
        this.rootView = rootView;
        this.btnAgree = btnAgree;
        this.txtPrivacy = txtPrivacy;
        this.txtTermcondition = txtTermcondition;
    }
}

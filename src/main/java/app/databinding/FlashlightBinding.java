/*
 * Inflates activity_flashlight and looks up its views once, so the screen reads them as fields
 * instead of calling findViewById again. inflate builds the tree with no parent; bind wraps a root
 * that already exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

/**
 * View holder for activity_flashlight (ActivityFlashlightDortavo).
 */
public final class FlashlightBinding {
    private final View rootView;
    public final View btnBack;
    public final View flashButton;
    public final ImageView flashlightImage;
    public final TextView flashlightHint;
    public final TextView modeButton;
    public final View blinkButton;
    public final View brightnessButton;

    /**
     * findViewById returns null for an id the given root lacks, so binding a different layout
     * gives null fields rather than failing here.
     */
    private FlashlightBinding(View root) {
        this.rootView = root;
        this.btnBack = root.findViewById(R.id.btnBack);
        this.flashButton = root.findViewById(R.id.flashButton);
        this.flashlightImage = root.findViewById(R.id.flashlightImage);
        this.flashlightHint = root.findViewById(R.id.flashlightHint);
        this.modeButton = root.findViewById(R.id.modeButton);
        this.blinkButton = root.findViewById(R.id.blinkButton);
        this.brightnessButton = root.findViewById(R.id.brightnessButton);
    }

    public View getRoot() {
        return rootView;
    }

    public static FlashlightBinding inflate(LayoutInflater inflater) {
        // With a null parent, root-level layout_ attributes in the XML get no parent LayoutParams
        // until the view is attached somewhere.
        return bind(inflater.inflate(R.layout.activity_flashlight, null, false));
    }

    public static FlashlightBinding bind(View root) {
        return new FlashlightBinding(root);
    }
}

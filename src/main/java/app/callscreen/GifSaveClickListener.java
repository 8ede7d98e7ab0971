/*
 * Click handler that saves the chosen GIF as the call screen in the activity's preferences,
 * restores the footer and back arrow if hidden, switches to the applied layout and closes the
 * apply dialog.
 */
package app.callscreen;

import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivitySetGifDortavo;

public final class GifSaveClickListener implements View.OnClickListener {
    public final ActivitySetGifDortavo activity;

    public GifSaveClickListener(ActivitySetGifDortavo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivitySetGifDortavo activity = this.activity;
        if (activity.footer != null && !activity.footer.isShown()) {
            activity.loadAnimations();
            activity.backArrow.setVisibility(View.VISIBLE);
            activity.footer.setVisibility(View.VISIBLE);
            activity.backArrow.setAnimation(activity.moveBackArrowAnim);
            activity.footer.setAnimation(activity.moveFooterAnim);
        }
        // Bundled resource URIs are stored as given; any other GIF is stored by its folder's
        // absolute path, so gifFolder must be set whenever gifUrl is not a resource URI.
        if (activity.gifUrl != null && activity.gifUrl.contains("android.resource://")) {
            activity.prefs.edit().putString("callScreenPath", activity.gifUrl).apply();
        } else {
            activity.prefs.edit().putString("callScreenPath", activity.gifFolder.getAbsolutePath()).apply();
        }
        // Each preference is written through its own editor and applied separately, so the three
        // keys are not committed together.
        activity.prefs.edit().putBoolean("allContactsActive", true).apply();
        activity.prefs.edit().putString("callScreenName", activity.gifName).apply();
        // Hiding the set-all layout and showing the applied layout marks the GIF as applied in the
        // UI.
        activity.setAllLayout.setVisibility(View.GONE);
        activity.appliedLayout.setVisibility(View.VISIBLE);
        activity.applyDialog.dismiss();
    }

}

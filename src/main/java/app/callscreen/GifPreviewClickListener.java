/*
 * Click handler for the GIF preview dialog on ActivitySetGifDortavo that restores the hidden
 * footer and back arrow with their animations, then always closes the apply dialog.
 */
package app.callscreen;

import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivitySetGifDortavo;

public final class GifPreviewClickListener implements View.OnClickListener {
    public final ActivitySetGifDortavo activity;

    public GifPreviewClickListener(ActivitySetGifDortavo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivitySetGifDortavo activity = this.activity;
        // The footer is re-shown only when it exists but is hidden; loadAnimations runs first so
        // the move animations are ready before they are attached.
        if (activity.footer != null && !activity.footer.isShown()) {
            activity.loadAnimations();
            activity.backArrow.setVisibility(View.VISIBLE);
            activity.footer.setVisibility(View.VISIBLE);
            activity.backArrow.setAnimation(activity.moveBackArrowAnim);
            activity.footer.setAnimation(activity.moveFooterAnim);
        }
        activity.applyDialog.dismiss();
    }

}

/*
 * Runs after the interstitial step that follows a GIF row tap. When an ad was shown, it resets the
 * user action counter to 0. Then, in both cases, it starts the set-GIF activity for the captured
 * position, passing the item's path and name as extras, with a fade transition.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivitySetGifDortavo;

public final class GifSelectCallback implements InterstitialAdManager.ResultCallback {
    public final GifAdapter adapter;
    public final int position;

    public GifSelectCallback(GifAdapter gifAdapter, int position) {
        this.adapter = gifAdapter;
        this.position = position;
    }

    @Override
    public final void onResult(boolean adShown) {
        int position = this.position;
        GifAdapter gifAdapter = this.adapter;
        if (adShown) {
            PrefsManager.getInstance(gifAdapter.context).getClass();
            PrefsManager.setUserActionCounter(0);
        }
        // The adapter's context must be an Activity or this cast throws. GifAdapter's constructor
        // takes a FragmentActivity, which satisfies it.
        Activity activity = (Activity) gifAdapter.context;
        Intent intent = new Intent(gifAdapter.context, ActivitySetGifDortavo.class);
        intent.putExtra("position", position);
        intent.putExtra("custom", false);
        intent.putExtra("mainRecyc", true);
        // gif_url carries the path as stored, which for file items is the directory rather than
        // the full file path.
        intent.putExtra("gif_url", gifAdapter.gifs.get(position).path);
        intent.putExtra("gif_Name", gifAdapter.gifs.get(position).name);
        gifAdapter.context.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

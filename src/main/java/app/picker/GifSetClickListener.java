/*
 * On a row tap, asks the interstitial manager to show an ad for the adapter's context and passes a
 * GifSelectCallback, whose onResult opens the tapped GIF.
 */
package app.picker;

import android.view.View;

import app.ads.InterstitialAdManager;

public final class GifSetClickListener implements View.OnClickListener {
    public final GifAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        GifAdapter gifAdapter = this.adapter;
        InterstitialAdManager.getInstance().showInterstitial(gifAdapter.context, new GifSelectCallback(gifAdapter, this.position));
    }

    public GifSetClickListener(GifAdapter gifAdapter, int position) {
        this.adapter = gifAdapter;
        this.position = position;
    }
}

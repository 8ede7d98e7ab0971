/*
 * Forwards an interstitial result to LifetimeDetailsOrBlockListCallback with kind 5 and the same
 * host. Both call blocker menu items therefore reach the add-to-block-list screen through one
 * path.
 */
package a7;

import app.ads.InterstitialAdManager;

import s0.LifetimeDetailsOrBlockListCallback;

/**
 * The app's after-the-interstitial callback; kind 2 is the call blocker's second menu item, which
 * opens the add-to-block-list screen as the first item's callback (s0.LifetimeDetailsOrBlockListCallback kind 5) does.
 */
public final class BlockListMenuCallback implements InterstitialAdManager.ResultCallback {
    public final int kind;
    public final Object host;

    public BlockListMenuCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onResult(boolean adShown) {
        // Only kind 2 is handled. Any other kind fails at the first ad result instead of opening a
        // screen.
        if (this.kind != 2) {
            throw new IllegalArgumentException("BlockListMenuCallback: unknown kind " + this.kind);
        }
        new LifetimeDetailsOrBlockListCallback(5, this.host).onResult(adShown);
    }
}

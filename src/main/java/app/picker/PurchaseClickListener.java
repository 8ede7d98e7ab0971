/*
 * On a premium-button tap, starts the purchase activity from the adapter's context. No extras are
 * sent and no result is awaited.
 */
package app.picker;

import android.content.Intent;
import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

public final class PurchaseClickListener implements View.OnClickListener {
    public final GifAdapter adapter;

    public PurchaseClickListener(GifAdapter gifAdapter) {
        this.adapter = gifAdapter;
    }

    @Override
    public final void onClick(View view) {
        GifAdapter gifAdapter = this.adapter;
        Intent intent = new Intent(gifAdapter.context, ActivityPurchaseDortavo.class);
        gifAdapter.context.startActivity(intent);
    }
}

/*
 * Marks the first of three offer cards as chosen on the purchase screen. A click gives this card
 * the selected background and the other two the unselected one, sets the continue button text, and
 * stores 0 in the activity's state.
 */
package app.handlers;

import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import databinding.OfferBinding;

import kotlin.jvm.internal.Intrinsics;

public final class OfferOneClickListener implements View.OnClickListener {
    public final ActivityPurchaseDortavo activity;
    public final OfferBinding binding;

    public OfferOneClickListener(OfferBinding offerBinding, ActivityPurchaseDortavo activityPurchaseDortavo) {
        this.binding = offerBinding;
        this.activity = activityPurchaseDortavo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = ActivityPurchaseDortavo.defaultFlag;
        OfferBinding offerBinding = this.binding;
        Intrinsics.checkNotNullParameter(offerBinding, "$this_apply");
        ActivityPurchaseDortavo activityPurchaseDortavo = this.activity;
        Intrinsics.checkNotNullParameter(activityPurchaseDortavo, "this$0");
        offerBinding.offerOne.setBackgroundResource(R.drawable.bg_offer_selected);
        offerBinding.offerTwo.setBackgroundResource(R.drawable.bg_offer_unselected);
        offerBinding.offerThree.setBackgroundResource(R.drawable.bg_offer_unselected);
        // The button text is the same for every card, so only the state value tells the choices
        // apart.
        String string = activityPurchaseDortavo.getResources().getString(R.string.continues);
        offerBinding.continueButton.setText(string);
        // ActionClickListener action 0 maps state 0 to purchaseFlow and its first subscription
        // offer.
        activityPurchaseDortavo.state = 0;
    }
}

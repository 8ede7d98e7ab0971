/*
 * Marks the second of three offer cards as chosen on the purchase screen. A click gives this card
 * the selected background and the other two the unselected one, sets the continue button text, and
 * stores 1 in the activity's state.
 */
package app.handlers;

import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import databinding.OfferBinding;

import kotlin.jvm.internal.Intrinsics;

public final class OfferTwoClickListener implements View.OnClickListener {
    public final ActivityPurchaseDortavo activity;
    public final OfferBinding binding;

    public OfferTwoClickListener(OfferBinding offerBinding, ActivityPurchaseDortavo activityPurchaseDortavo) {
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
        offerBinding.offerOne.setBackgroundResource(R.drawable.bg_offer_unselected);
        offerBinding.offerTwo.setBackgroundResource(R.drawable.bg_offer_selected);
        offerBinding.offerThree.setBackgroundResource(R.drawable.bg_offer_unselected);
        // All three cards set this same text, so the stored state is what separates the choices.
        String string = activityPurchaseDortavo.getResources().getString(R.string.continues);
        offerBinding.continueButton.setText(string);
        // ActionClickListener action 0 maps state 1 to restoreFlow and uses that product's first
        // subscription offer token.
        activityPurchaseDortavo.state = 1;
    }
}

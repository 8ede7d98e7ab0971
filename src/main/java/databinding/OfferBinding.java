/*
 * Holds the paywall's views, found elsewhere and passed in, as final fields. The plan rows, the
 * purchase button and the price labels are read from here. The product-details listeners write the
 * formatted monthly and lifetime prices into txtMonthAmount and txtLifeTimeAmount through the
 * activity's binding.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of activity_purchase_dortavo (the paywall) that the screen and its handlers use.
 */
public final class OfferBinding {
    public final ConstraintLayout root;
    public final LinearLayout offerOne;
    public final LinearLayout offerTwo;
    public final LinearLayout offerThree;
    public final TextView btnPrivacy;
    public final ConstraintLayout btnPurchase;
    public final TextView btnTerms;
    public final ImageView iconDismiss;
    public final TextView discountText;
    public final TextView txtLifeTimeAmount;
    public final TextView txtMonthAmount;
    public final TextView continueButton;
    public final TextView txtYearAmount;
    public final View view;

    /**
     * Parameter and field names differ: btnPlan1 to btnPlan3 become offerOne to offerThree,
     * txtDiscount becomes discountText and txtPurchase1 becomes continueButton. Match callers by
     * position, not by name.
     */
    public OfferBinding(ConstraintLayout root, LinearLayout btnPlan1, LinearLayout btnPlan2, LinearLayout btnPlan3,
                        TextView btnPrivacy, ConstraintLayout btnPurchase, TextView btnTerms, ImageView iconDismiss,
                        TextView txtDiscount, TextView txtLifeTimeAmount, TextView txtMonthAmount,
                        TextView txtPurchase1, TextView txtYearAmount, View view) {
        this.root = root;
        this.offerOne = btnPlan1;
        this.offerTwo = btnPlan2;
        this.offerThree = btnPlan3;
        this.btnPrivacy = btnPrivacy;
        this.btnPurchase = btnPurchase;
        this.btnTerms = btnTerms;
        this.iconDismiss = iconDismiss;
        this.discountText = txtDiscount;
        this.txtLifeTimeAmount = txtLifeTimeAmount;
        this.txtMonthAmount = txtMonthAmount;
        this.continueButton = txtPurchase1;
        this.txtYearAmount = txtYearAmount;
        this.view = view;
    }
}

/*
 * Presents a subscription offer screen with three selectable plans and a purchase button, and
 * drives the Play Billing Library behind it. The layout is inflated and bound lazily on the first
 * getBinding() call, which onCreate makes through setContentView before it wires the click
 * listeners. onCreate also builds the BillingClient and starts its connection. onResume then
 * queries subscription purchases through that client, and handlePurchase acknowledges purchases
 * that are neither pending nor already acknowledged, so onCreate must run before either. A
 * runnable posted 2.5 seconds after creation is cancelled in onDestroy, which also ends the
 * billing connection when the client reports ready.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import permissions.PermissionSettingsTask;

import acknowledge.AcknowledgeListener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.handlers.ActionClickListener;
import app.handlers.BillingStateListener;
import app.handlers.LanguageFinishClickListener;
import app.handlers.MultiActionClickListener;
import app.handlers.OfferOneClickListener;
import app.handlers.OfferThreeClickListener;
import app.handlers.OfferTwoClickListener;
import app.handlers.PurchaseUpdateListener;
import app.handlers.SwitchingClickListener;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

import tasks.IndexedRunnable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import databinding.OfferBinding;

public final class ActivityPurchaseDortavo extends AppCompatActivity {

    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    /**
     * Deferred binding whose value is created at most once, on the first getBinding() call.
     */
    public final Lazy<OfferBinding> binding;
    public final String tag;
    /**
     * Created in onCreate and reset to null in onDestroy only when the connection was ready;
     * onResume and handlePurchase assert that it is non-null.
     */
    public BillingClient billingClient;
    public int state;
    /**
     * Main-thread handler that delays showCloseIconTask; onDestroy removes that task from it.
     */
    public Handler closeIconHandler;
    public boolean purchaseClickLocked;
    public Handler handler;
    public final androidx.fragment.app.PurchaseButtonResetRunnable unlockPurchaseClickTask;

    /**
     * Both this task and unlockPurchaseClickTask are built with 2 and this activity; only
     * showCloseIconTask is posted in the shown code, 2500 ms after onCreate.
     */
    public final IndexedRunnable showCloseIconTask;

    public ProductDetails restoreFlow;
    public ProductDetails purchaseFlow;
    public ProductDetails dismissFlow;

    public ActivityPurchaseDortavo() {
        super();
        // Zero-argument factory handed to LazyKt.lazy, so inflation waits until the binding is
        // first read rather than running in the constructor, before the activity is attached to a
        // window.
        final class BindingFactory extends Lambda<OfferBinding> implements Function0<OfferBinding> {
            public BindingFactory() {
                super(0);
            }

            // Binds the layout's views; a missing one fails with its resource name.
            @Override
            public final OfferBinding invoke() {
                // Inflated with no parent, so the views are detached until setContentView adds the
                // root to the window.
                View rootView = ActivityPurchaseDortavo.this.getLayoutInflater()
                        .inflate(R.layout.activity_purchase_dortavo, null, false);
                // id is updated before each lookup so the fall-through after the nested checks
                // reports exactly the view that failed; for example, if btnTerms is absent, id
                // still holds R.id.btnTerms and the exception names that resource.
                int id = R.id.btnPlan1;
                LinearLayout btnPlan1 = rootView.findViewById(R.id.btnPlan1);
                if (btnPlan1 != null) {
                    id = R.id.btnPlan2;
                    LinearLayout btnPlan2 = rootView.findViewById(R.id.btnPlan2);
                    if (btnPlan2 != null) {
                        id = R.id.btnPlan3;
                        LinearLayout btnPlan3 = rootView.findViewById(R.id.btnPlan3);
                        if (btnPlan3 != null) {
                            id = R.id.btnPrivacy;
                            TextView btnPrivacy = rootView.findViewById(R.id.btnPrivacy);
                            if (btnPrivacy != null) {
                                id = R.id.btnPurchase;
                                ConstraintLayout btnPurchase = rootView.findViewById(R.id.btnPurchase);
                                if (btnPurchase != null) {
                                    id = R.id.btnTerms;
                                    TextView btnTerms = rootView.findViewById(R.id.btnTerms);
                                    if (btnTerms != null) {
                                        id = R.id.guideline1;
                                        // The guidelines, the arrow, the button and feature
                                        // containers and plan2Layout are only checked for
                                        // presence; they are not stored in the binding.
                                        if (rootView.findViewById(R.id.guideline1) != null) {
                                            id = R.id.guideline3;
                                            if (rootView.findViewById(R.id.guideline3) != null) {
                                                id = R.id.iconArrow;
                                                if (rootView.findViewById(R.id.iconArrow) != null) {
                                                    id = R.id.iconDismiss;
                                                    ImageView iconDismiss = rootView.findViewById(R.id.iconDismiss);
                                                    if (iconDismiss != null) {
                                                        id = R.id.layoutButtons;
                                                        if (rootView.findViewById(R.id.layoutButtons) != null) {
                                                            id = R.id.layoutFeatures;
                                                            if (rootView.findViewById(R.id.layoutFeatures) != null) {
                                                                // The cast assumes the inflated root is a
                                                                // ConstraintLayout; any other root type fails with
                                                                // ClassCastException instead of the missing-view
                                                                // message.
                                                                ConstraintLayout root = (ConstraintLayout) rootView;
                                                                id = R.id.plan2Layout;
                                                                if (rootView.findViewById(R.id.plan2Layout) != null) {
                                                                    id = R.id.txtDiscount;
                                                                    TextView txtDiscount = rootView.findViewById(R.id.txtDiscount);
                                                                    if (txtDiscount != null) {
                                                                        id = R.id.txtLifeTimeAmount;
                                                                        TextView txtLifeTimeAmount = rootView.findViewById(R.id.txtLifeTimeAmount);
                                                                        if (txtLifeTimeAmount != null) {
                                                                            id = R.id.txtMonthAmount;
                                                                            TextView txtMonthAmount = rootView.findViewById(R.id.txtMonthAmount);
                                                                            if (txtMonthAmount != null) {
                                                                                id = R.id.txtPurchase1;
                                                                                TextView txtPurchase1 = rootView.findViewById(R.id.txtPurchase1);
                                                                                if (txtPurchase1 != null) {
                                                                                    id = R.id.txtYearAmount;
                                                                                    TextView txtYearAmount = rootView.findViewById(R.id.txtYearAmount);
                                                                                    if (txtYearAmount != null) {
                                                                                        id = R.id.view;
                                                                                        View divider = rootView.findViewById(R.id.view);
                                                                                        if (divider != null) {
                                                                                            return new OfferBinding(root, btnPlan1, btnPlan2,
                                                                                                    btnPlan3, btnPrivacy, btnPurchase, btnTerms,
                                                                                                    iconDismiss, txtDiscount, txtLifeTimeAmount,
                                                                                                    txtMonthAmount, txtPurchase1, txtYearAmount,
                                                                                                    divider);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups returned null.
                String resourceName = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        BindingFactory bindingFactory = new BindingFactory();
        // Single-argument LazyKt.lazy uses synchronized initialization, so concurrent first reads
        // still inflate only once.
        binding = LazyKt.lazy(bindingFactory);
        tag = "inAppPurchaseTest";
        state = 1;
        showCloseIconTask = new IndexedRunnable(2, this);
        unlockPurchaseClickTask = new androidx.fragment.app.PurchaseButtonResetRunnable(2, this);
    }

    /**
     * Acknowledgement results arrive asynchronously in AcknowledgeListener, which receives both
     * the purchase and this activity; once a purchase reports isAcknowledged, calling this again
     * does nothing.
     */
    public final void handlePurchase(Purchase purchase1) {
        int number;
        // Any state other than PENDING maps to 1, including an unspecified state, so only PENDING
        // (2) skips acknowledgement.
        if (purchase1.getPurchaseState() != Purchase.PurchaseState.PENDING) {
            number = 1;
        } else {
            number = 2;
        }
        if (number == 1) {
            if (!purchase1.isAcknowledged()) {
                String purchase = purchase1.getPurchaseToken();
                // A null token fails here with IllegalArgumentException, before any billing call
                // is made.
                if (purchase == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams.Builder a = AcknowledgePurchaseParams.newBuilder();
                a.setPurchaseToken(purchase);
                BillingClient param2 = this.billingClient;
                // Throws if this is called after onDestroy has set the client to null.
                Intrinsics.checkNotNull(param2);
                param2.acknowledgePurchase(a.build(), new AcknowledgeListener(purchase1, this));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Clearing translucency and drawing the system bar backgrounds lets setStatusBarColor take
        // effect; the light-status-bar flag then makes the status icons dark so they stay visible
        // on the near-white #fafafa.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#fafafa"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // First read of the binding, so the layout is inflated here; every later getBinding() call
        // returns these same views.
        setContentView(getBinding().root);
        this.getIntent().getBooleanExtra("fromMainActivity", true);

        // Posting to the main looper runs the task on the UI thread after a delay of 2500 ms.
        this.closeIconHandler = new Handler(Looper.getMainLooper());
        this.closeIconHandler.postDelayed(this.showCloseIconTask, 2500L);
        this.handler = new Handler(Looper.getMainLooper());
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // Pending purchases are allowed, so purchases may arrive in the PENDING state, which
        // handlePurchase skips.
        builder.enablePendingPurchases();
        // Purchase updates from the billing flow are delivered to PurchaseUpdateListener, which is
        // given this activity.
        builder.setListener(new PurchaseUpdateListener(this));
        this.billingClient = builder.build();
        // The connection is asynchronous: its result is reported to BillingStateListener, and the
        // client is not necessarily ready when this call returns.
        this.billingClient.startConnection(new BillingStateListener(this));

        final OfferBinding offerBinding = this.getBinding();

        offerBinding.iconDismiss.setOnClickListener(new SwitchingClickListener(this, 0));

        // A TextView scrolls marquee text only while it is selected, so the three price labels are
        // selected up front.
        offerBinding.txtMonthAmount.setSelected(true);
        offerBinding.txtYearAmount.setSelected(true);
        offerBinding.txtLifeTimeAmount.setSelected(true);

        // Each plan listener receives the binding as well as the activity, so a click on one plan
        // can reach the other plan views.
        offerBinding.offerOne.setOnClickListener(new OfferOneClickListener(offerBinding, this));
        offerBinding.offerTwo.setOnClickListener(new OfferTwoClickListener(offerBinding, this));
        offerBinding.offerThree.setOnClickListener(new OfferThreeClickListener(offerBinding, this));
        Animation slideAnim = AnimationUtils.loadAnimation(this, com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R.anim.slide_animation);
        // Fails with a NullPointerException carrying this message if loadAnimation returns null.
        Intrinsics.checkNotNullExpressionValue(slideAnim, "loadAnimation(this@Activ…, R.anim.slide_animation)");
        offerBinding.btnPurchase.startAnimation(slideAnim);
        offerBinding.btnPurchase.setOnClickListener(new ActionClickListener(this, 0));
        offerBinding.btnPrivacy.setOnClickListener(new MultiActionClickListener(this, 0));
        offerBinding.btnTerms.setOnClickListener(new LanguageFinishClickListener(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so subscriptions
        // bought or changed while the screen was hidden are queried again.
        BillingClient billingClient2 = this.billingClient;
        Intrinsics.checkNotNull(billingClient2);
        QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
        // Only subscription purchases are queried; "subs" is the library's value for
        // BillingClient.ProductType.SUBS.
        builder.setProductType("subs");
        QueryPurchasesParams params = builder.build();

        // The results are delivered asynchronously to PermissionSettingsTask, which is given this
        // activity.
        billingClient2.queryPurchasesAsync(params, new PermissionSettingsTask(this));
    }

    /**
     * The first call inflates and binds the layout; every later call returns that same binding.
     */
    public final OfferBinding getBinding() {
        return this.binding.getValue();
    }

    @Override
    public final void onBackPressed() {
        // Back opens MainActivity first only when the screen was launched with fromSplash set to
        // true; without the extra the flag defaults to false and the screen simply finishes.
        if (this.getIntent().getBooleanExtra("fromSplash", false)) {
            this.startActivity(new Intent(this, MainActivity.class));
        }
        this.finish();
    }

    @Override
    public final void onDestroy() {
        BillingClient billingClient2 = this.billingClient;
        // endConnection and the null reset run only when the client exists and reports ready.
        if (billingClient2 != null && billingClient2.isReady()) {
            BillingClient billingClient3 = this.billingClient;
            if (billingClient3 != null) {
                billingClient3.endConnection();
            }
            this.billingClient = null;
        }

        Handler handler = this.closeIconHandler;
        if (handler != null) {
            // Removing the pending task stops it from running after destruction when the screen
            // closes within the 2.5-second delay.
            handler.removeCallbacks(showCloseIconTask);
        }

        // super.onDestroy runs last, after the billing and handler cleanup.
        super.onDestroy();
    }
}

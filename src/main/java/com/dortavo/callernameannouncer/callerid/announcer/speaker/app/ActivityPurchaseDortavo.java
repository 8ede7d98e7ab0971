package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import permissions.PermissionSettingsTask;

import acknowledge.AcknowledgeListener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import billing.AcknowledgeParams;
import billing.BillingFlow;
import billing.BillingService;
import billing.BillingServiceImpl;
import billing.PurchaseQuery;

import app.handlers.ActionClickListener;
import app.handlers.BillingStateListener;
import app.handlers.LanguageFinishClickListener;
import app.handlers.MultiActionClickListener;
import app.handlers.OfferOneClickListener;
import app.handlers.OfferThreeClickListener;
import app.handlers.OfferTwoClickListener;
import app.handlers.PurchaseUpdateListener;
import app.handlers.SwitchingClickListener;

import com.android.billingclient.api.Purchase;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

import lazy.LazyValue;

import tasks.IndexedRunnable;

import runtime.Intrinsics;
import runtime.Lambda;

import functions.Supplier;

import bridge.CoroutineFutureBridge;

import databinding.OfferBinding;

import views.ViewFinder;

public final class ActivityPurchaseDortavo extends AppCompatActivity {

    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    public final LazyValue<OfferBinding> binding;
    public final String tag;
    public BillingServiceImpl billingClient;
    public int state;
    public Handler autoHideHandler;
    public boolean isHiding;
    public Handler handler;
    public final androidx.fragment.app.g_2 resultLauncher;

    public final IndexedRunnable hideRunnable;

    public BillingFlow restoreFlow;
    public BillingFlow purchaseFlow;
    public BillingFlow dismissFlow;

    public ActivityPurchaseDortavo() {
        super();
        final class BindingFactory extends Lambda implements Supplier {
            public BindingFactory() {
                super(0);
            }

            // Binds the layout's views; a missing one fails with its resource name.
            @Override
            public final OfferBinding createBinding() {
                View rootView = ActivityPurchaseDortavo.this.getLayoutInflater()
                        .inflate(R.layout.activity_purchase_dortavo, null, false);
                int id = R.id.btnPlan1;
                LinearLayout btnPlan1 = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.btnPlan1);
                if (btnPlan1 != null) {
                    id = R.id.btnPlan2;
                    LinearLayout btnPlan2 = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.btnPlan2);
                    if (btnPlan2 != null) {
                        id = R.id.btnPlan3;
                        LinearLayout btnPlan3 = (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.btnPlan3);
                        if (btnPlan3 != null) {
                            id = R.id.btnPrivacy;
                            TextView btnPrivacy = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnPrivacy);
                            if (btnPrivacy != null) {
                                id = R.id.btnPurchase;
                                ConstraintLayout btnPurchase = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.btnPurchase);
                                if (btnPurchase != null) {
                                    id = R.id.btnTerms;
                                    TextView btnTerms = (TextView) ViewFinder.findChildViewById(rootView, R.id.btnTerms);
                                    if (btnTerms != null) {
                                        id = R.id.guideline1;
                                        if ((Guideline) ViewFinder.findChildViewById(rootView, R.id.guideline1) != null) {
                                            id = R.id.guideline3;
                                            if ((Guideline) ViewFinder.findChildViewById(rootView, R.id.guideline3) != null) {
                                                id = R.id.iconArrow;
                                                if ((ImageView) ViewFinder.findChildViewById(rootView, R.id.iconArrow) != null) {
                                                    id = R.id.iconDismiss;
                                                    ImageView iconDismiss = (ImageView) ViewFinder.findChildViewById(rootView, R.id.iconDismiss);
                                                    if (iconDismiss != null) {
                                                        id = R.id.layoutButtons;
                                                        if ((LinearLayout) ViewFinder.findChildViewById(rootView, R.id.layoutButtons) != null) {
                                                            id = R.id.layoutFeatures;
                                                            if ((LinearLayout) ViewFinder.findChildViewById(rootView, R.id.layoutFeatures) != null) {
                                                                ConstraintLayout root = (ConstraintLayout) rootView;
                                                                id = R.id.plan2Layout;
                                                                if ((ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.plan2Layout) != null) {
                                                                    id = R.id.txtDiscount;
                                                                    TextView txtDiscount = (TextView) ViewFinder.findChildViewById(rootView, R.id.txtDiscount);
                                                                    if (txtDiscount != null) {
                                                                        id = R.id.txtLifeTimeAmount;
                                                                        TextView txtLifeTimeAmount = (TextView) ViewFinder.findChildViewById(rootView, R.id.txtLifeTimeAmount);
                                                                        if (txtLifeTimeAmount != null) {
                                                                            id = R.id.txtMonthAmount;
                                                                            TextView txtMonthAmount = (TextView) ViewFinder.findChildViewById(rootView, R.id.txtMonthAmount);
                                                                            if (txtMonthAmount != null) {
                                                                                id = R.id.txtPurchase1;
                                                                                TextView txtPurchase1 = (TextView) ViewFinder.findChildViewById(rootView, R.id.txtPurchase1);
                                                                                if (txtPurchase1 != null) {
                                                                                    id = R.id.txtYearAmount;
                                                                                    TextView txtYearAmount = (TextView) ViewFinder.findChildViewById(rootView, R.id.txtYearAmount);
                                                                                    if (txtYearAmount != null) {
                                                                                        id = R.id.view;
                                                                                        View divider = ViewFinder.findChildViewById(rootView, R.id.view);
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
                String resourceName = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        BindingFactory bindingFactory = new BindingFactory();
        binding = new LazyValue<>(bindingFactory);
        tag = "inAppPurchaseTest";
        state = 1;
        hideRunnable = new IndexedRunnable(2, this);
        resultLauncher = new androidx.fragment.app.g_2(2, this);
    }

    public final void handlePurchase(Purchase purchase1) {
        int number;
        if (purchase1.c.optInt("purchaseState", 1) != 4) {
            number = 1;
        } else {
            number = 2;
        }
        if (number == 1) {
            if (!purchase1.c.optBoolean("acknowledged", true)) {
                String purchase = purchase1.c.optString("token", purchase1.c.optString("purchaseToken"));
                if (purchase == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgeParams a = new AcknowledgeParams();
                a.purchaseToken = purchase;
                BillingServiceImpl param2 = this.billingClient;
                Intrinsics.checkNotNull(param2);
                param2.acknowledgePurchase(new AcknowledgeListener(purchase1, this), a);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().clearFlags(67108864);
        getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setStatusBarColor(Color.parseColor("#fafafa"));
        getWindow().getDecorView().setSystemUiVisibility(8192);

        setContentView(getBinding().root);
        this.getIntent().getBooleanExtra("fromMainActivity", true);

        this.autoHideHandler = new Handler(Looper.getMainLooper());
        this.autoHideHandler.postDelayed(this.hideRunnable, 2500L);
        this.handler = new Handler(Looper.getMainLooper());
        BillingService.Builder builder = new BillingService.Builder(this);
        builder.futureBridge = new CoroutineFutureBridge();
        builder.purchasesListener = new PurchaseUpdateListener(this);
        this.billingClient = builder.build();
        this.billingClient.startConnection(new BillingStateListener(this));

        final OfferBinding binding1 = this.getBinding();

        binding1.iconDismiss.setOnClickListener(new SwitchingClickListener(this, 0));

        binding1.txtMonthAmount.setSelected(true);
        binding1.txtYearAmount.setSelected(true);
        binding1.txtLifeTimeAmount.setSelected(true);

        binding1.btnPlan1.setOnClickListener(new OfferOneClickListener(binding1, this));
        binding1.btnPlan2.setOnClickListener(new OfferTwoClickListener(binding1, this));
        binding1.btnPlan3.setOnClickListener(new OfferThreeClickListener(binding1, this));
        Animation slideAnim = AnimationUtils.loadAnimation(this, com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R.anim.slide_animation);
        Intrinsics.checkNotNullExpressionValue(slideAnim, "loadAnimation(this@Activ…, R.anim.slide_animation)");
        binding1.btnPurchase.startAnimation(slideAnim);
        binding1.btnPurchase.setOnClickListener(new ActionClickListener(this, 0));
        binding1.btnPrivacy.setOnClickListener(new MultiActionClickListener(this, 0));
        binding1.btnTerms.setOnClickListener(new LanguageFinishClickListener(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        BillingServiceImpl billingClient2 = this.billingClient;
        Intrinsics.checkNotNull(billingClient2);
        PurchaseQuery.Builder builder = new PurchaseQuery.Builder();
        builder.productType = "subs";
        PurchaseQuery params = builder.build();

        billingClient2.queryPurchases(params, new PermissionSettingsTask(this));
    }

    public final OfferBinding getBinding() {
        return this.binding.getValue();
    }

    @Override
    public final void onBackPressed() {
        if (this.getIntent().getBooleanExtra("fromSplash", false)) {
            this.startActivity(new Intent(this, MainActivity.class));
        }
        this.finish();
    }

    @Override
    public final void onDestroy() {
        BillingServiceImpl billingClient2 = this.billingClient;
        if (billingClient2 != null && billingClient2.isReady()) {
            BillingServiceImpl billingClient3 = this.billingClient;
            if (billingClient3 != null) {
                billingClient3.endConnection();
            }
            this.billingClient = null;
        }

        Handler handler = this.autoHideHandler;
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }

        super.onDestroy();
    }
}

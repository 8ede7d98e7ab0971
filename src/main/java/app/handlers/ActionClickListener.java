package app.handlers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import adapters.BlockedNumberAdapter;
import app.ads.InterstitialAdManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;
import app.listeners.FlashOnCallNavigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * One listener class serves several screens. The action picks the branch, and the activity must be
 * of the type that branch casts to. Any action outside 0 to 3 takes the call blocker branch.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final AppCompatActivity activity;

    public ActionClickListener(AppCompatActivity appCompatActivity, int action) {
        this.action = action;
        this.activity = appCompatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        AppCompatActivity appCompatActivity = this.activity;
        switch (action) {
            case 0:
                ActivityPurchaseDortavo activityPurchaseDortavo = (ActivityPurchaseDortavo) appCompatActivity;
                int purchaseIndex = ActivityPurchaseDortavo.DEFAULT_INDEX;
                yb.f.e(activityPurchaseDortavo, "this$0");
                // isHiding makes only the first click post the 1000 ms task and start billing.
                // Nothing in this listener resets it.
                if (!activityPurchaseDortavo.isHiding) {
                    activityPurchaseDortavo.isHiding = true;
                    Handler handler = activityPurchaseDortavo.handler;
                    if (handler != null) {
                        handler.postDelayed(activityPurchaseDortavo.resultLauncher, 1000L);
                    }
                    try {
                        // The state set by the offer listeners chooses the product: 0 uses
                        // purchaseFlow, 1 uses restoreFlow, any other value uses dismissFlow.
                        int state = activityPurchaseDortavo.state;
                        e3.f productDetails;
                        if (state == 0) {
                            productDetails = activityPurchaseDortavo.purchaseFlow;
                        } else if (state == 1) {
                            productDetails = activityPurchaseDortavo.restoreFlow;
                        } else {
                            e3.f details = activityPurchaseDortavo.dismissFlow;
                            // With dismissFlow present, this path launches its own flow and leaves
                            // the switch. A null dismissFlow falls through to the error toast.
                            if (details != null) {
                                // Only the one-time offer token is used here, no subscription offer is picked
                                try {
                                    e3.e_2.b_2.a_2 paramsBuilder = new e3.e_2.b_2.a_2();
                                    paramsBuilder.a = details;
                                    if (details.a() != null) {
                                        String oneTimeToken = details.a().b;
                                        if (oneTimeToken != null) {
                                            paramsBuilder.b = oneTimeToken;
                                        }
                                    }
                                    // Both checks run on the builder before the params object is
                                    // built. The second applies only when the subscription offers
                                    // list is non-null.
                                    com.google.android.gms.internal.play_billing.l_2.c(paramsBuilder.a,
                                            "ProductDetails is required for constructing ProductDetailsParams.");
                                    if (paramsBuilder.a.h != null) {
                                        com.google.android.gms.internal.play_billing.l_2.c(paramsBuilder.b,
                                                "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                                    }
                                    ea.d_2 productList = ea.c_2.m(new e3.e_2.b_2(paramsBuilder));
                                    e3.e_2.a_2 flowBuilder = new e3.e_2.a_2();
                                    flowBuilder.a = new ArrayList<>(productList);
                                    e3.e_2 flowParams = flowBuilder.a();
                                    // The selection moves to 1 before launch, so an exception
                                    // after this point still leaves state at 1.
                                    activityPurchaseDortavo.state = 1;
                                    e3.c_2 billingClient = activityPurchaseDortavo.billingClient;
                                    yb.f.b(billingClient);
                                    billingClient.e(activityPurchaseDortavo, flowParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            productDetails = null;
                        }
                        // A null product reaches the error toast below.
                        if (productDetails != null) {
                            // The first subscription offer supplies the offer token
                            e3.e_2.b_2.a_2 paramsBuilder = new e3.e_2.b_2.a_2();
                            paramsBuilder.a = productDetails;
                            if (productDetails.a() != null) {
                                String oneTimeToken = productDetails.a().b;
                                if (oneTimeToken != null) {
                                    paramsBuilder.b = oneTimeToken;
                                }
                            }
                            ArrayList offers = productDetails.h;
                            yb.f.b(offers);
                            // The subscription offer token replaces any one-time token set above.
                            // A null offers list or an empty token throws, and the outer catch
                            // shows the error toast.
                            String offerToken = ((e3.f.d_2) pb.j_2.L(offers)).a;
                            if (TextUtils.isEmpty(offerToken)) {
                                throw new IllegalArgumentException("offerToken can not be empty");
                            }
                            paramsBuilder.b = offerToken;
                            com.google.android.gms.internal.play_billing.l_2.c(paramsBuilder.a,
                                    "ProductDetails is required for constructing ProductDetailsParams.");
                            if (paramsBuilder.a.h != null) {
                                com.google.android.gms.internal.play_billing.l_2.c(paramsBuilder.b,
                                        "offerToken is required for constructing ProductDetailsParams for subscriptions.");
                            }
                            ea.d_2 productList = ea.c_2.m(new e3.e_2.b_2(paramsBuilder));
                            e3.e_2.a_2 flowBuilder = new e3.e_2.a_2();
                            flowBuilder.a = new ArrayList<>(productList);
                            e3.e_2 flowParams = flowBuilder.a();
                            e3.c_2 billingClient = activityPurchaseDortavo.billingClient;
                            yb.f.b(billingClient);
                            billingClient.e(activityPurchaseDortavo, flowParams);
                            break;
                        }
                        // Reached only when the chosen product details are null.
                        Toast.makeText(activityPurchaseDortavo, "Error Occurred ! Try again later", 0).show();
                    } catch (Exception e) {
                        Toast.makeText(activityPurchaseDortavo, "Error Occurred ! Try again later", 0).show();
                    }
                }
                break;
            case 1:
                ActivitySettings activitySettings = (ActivitySettings) appCompatActivity;
                int settingsIndex = ActivitySettings.DEFAULT_INDEX;
                yb.f.e(activitySettings, "this$0");
                SharedPreferences sharedPreferences = activitySettings.preferences;
                if (sharedPreferences == null) {
                    yb.f.g("sharedPref");
                    throw null;
                }
                // Same steps as the English reset, with "fr". Text-to-speech still reads the
                // stored value back, with "us" as the fallback.
                sharedPreferences.edit().putString("speakingLocale", "fr").apply();
                Toast.makeText(activitySettings, "français", 0).show();
                activitySettings.getBinding().languageText.setText("Français");
                Dialog dialog = activitySettings.dialog;
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings.dialog;
                    yb.f.b(dialog2);
                    dialog2.dismiss();
                }
                activitySettings.updateTestVisibility();
                activitySettings.getBinding().exampleText.setText("Ceci est un exemple d'annonceur de l'application d'annonceur d'appels");
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                if (textToSpeech != null) {
                    SharedPreferences sharedPreferences2 = activitySettings.preferences;
                    if (sharedPreferences2 == null) {
                        yb.f.g("sharedPref");
                        throw null;
                    }
                    String string = sharedPreferences2.getString("speakingLocale", "us");
                    yb.f.b(string);
                    textToSpeech.setLanguage(activitySettings.toLocale(string));
                    break;
                }
                break;
            case 2:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) appCompatActivity;
                int announcerIndex = ActivityCallAnnouncerDortavo.DEFAULT_INDEX;
                yb.f.e(activityCallAnnouncerDortavo, "this$0");
                activityCallAnnouncerDortavo.finish();
                break;
            case 3:
                MainActivity mainActivity = (MainActivity) appCompatActivity;
                boolean mainFlag = MainActivity.DEFAULT_FLAG;
                yb.f.e(mainActivity, "this$0");
                // Only a result of 0 proceeds to the interstitial and the flash screen. Any other
                // result shows the camera permission dialog instead.
                if (f0.a_2.a(mainActivity, "android.permission.CAMERA") == 0) {
                    InterstitialAdManager.getInstance().showInterstitial(mainActivity, new FlashOnCallNavigator(mainActivity));
                    break;
                } else {
                    mainActivity.showCameraPermissionDialog();
                    break;
                }
            default:
                ActivityCallBlockerDortavo activityCallBlockerDortavo = (ActivityCallBlockerDortavo) appCompatActivity;
                int blockerIndex = ActivityCallBlockerDortavo.DEFAULT_INDEX;
                yb.f.e(activityCallBlockerDortavo, "this$0");
                // allSelected toggles on each click, and the label switches between "Unselect All"
                // and "Select All" with it.
                if (!activityCallBlockerDortavo.allSelected) {
                    activityCallBlockerDortavo.allSelected = true;
                    activityCallBlockerDortavo.getBinding().selectAllText.setText("Unselect All");
                    WeakReference weakReference = new WeakReference(activityCallBlockerDortavo.getBinding());
                    BlockedNumberAdapter blockedNumberAdapter = activityCallBlockerDortavo.adapter;
                    if (blockedNumberAdapter == null) {
                        yb.f.g("adapter");
                        throw null;
                    }
                    WeakReference weakReference2 = new WeakReference(blockedNumberAdapter);
                    // The task holds the binding and the adapter only through weak references.
                    ActivityCallBlockerDortavo.SelectAllTask selectAllTask = new ActivityCallBlockerDortavo.SelectAllTask(weakReference, weakReference2);
                    List[] listArr = new List[1];
                    List list = activityCallBlockerDortavo.list;
                    if (list == null) {
                        yb.f.g("list");
                        throw null;
                    }
                    listArr[0] = list;
                    // get() waits on this thread until the task finishes. Its list replaces
                    // selectedList, and the list's size becomes selectedCount.
                    selectAllTask.execute(listArr);
                    try {
                        Object obj = selectAllTask.get();
                        yb.f.d(obj, "asyncTaskSelectAll.get()");
                        activityCallBlockerDortavo.selectedCount = (activityCallBlockerDortavo.selectedList = (List) obj).size();
                    } catch (ExecutionException e2) {
                        e2.printStackTrace();
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                } else {
                    activityCallBlockerDortavo.allSelected = false;
                    activityCallBlockerDortavo.getBinding().selectAllText.setText("Select All");
                    WeakReference weakReference3 = new WeakReference(activityCallBlockerDortavo.getBinding());
                    BlockedNumberAdapter blockedNumberAdapter2 = activityCallBlockerDortavo.adapter;
                    if (blockedNumberAdapter2 == null) {
                        yb.f.g("adapter");
                        throw null;
                    }
                    WeakReference weakReference4 = new WeakReference(blockedNumberAdapter2);
                    // The task holds the binding and the adapter only through weak references.
                    ActivityCallBlockerDortavo.DeselectAllTask deselectAllTask = new ActivityCallBlockerDortavo.DeselectAllTask(weakReference3, weakReference4);
                    List[] listArr2 = new List[1];
                    List list2 = activityCallBlockerDortavo.list;
                    if (list2 == null) {
                        yb.f.g("list");
                        throw null;
                    }
                    listArr2[0] = list2;
                    deselectAllTask.execute(listArr2);
                    try {
                        // get() waits on this thread until the task finishes. The returned list
                        // replaces selectedList, and the count is set to 0 instead of that list's
                        // size.
                        Object obj2 = deselectAllTask.get();
                        yb.f.d(obj2, "asyncTaskDeselectAll.get()");
                        activityCallBlockerDortavo.selectedList = (List) obj2;
                        activityCallBlockerDortavo.selectedCount = 0;
                    } catch (ExecutionException e4) {
                        e4.printStackTrace();
                    } catch (InterruptedException e5) {
                        e5.printStackTrace();
                    }
                }
                break;
        }
    }
}

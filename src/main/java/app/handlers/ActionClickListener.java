/*
 * One click listener for several screens: the action number given at construction picks a branch,
 * and each branch casts the stored activity to the screen it serves and works on that screen's
 * fields. Action 0 launches a billing flow for the offer card recorded in the purchase screen's
 * state, 1 switches the spoken language to French, 2 closes the call announcer, 3 shows an
 * interstitial ahead of a FlashOnCallNavigator or asks for camera permission, and any other value
 * toggles select-all on the call blocker list. The offer card listeners write the state that
 * action 0 reads.
 */
package app.handlers;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import app.adapters.BlockedNumberAdapter;
import app.ads.InterstitialAdManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;
import app.listeners.FlashOnCallNavigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1, 2 and 3 each have a branch, and every other value falls
     * to the call blocker branch.
     */
    public final int action;
    /**
     * Must be the screen the chosen branch casts to; a mismatch throws ClassCastException on
     * click, not at construction.
     */
    public final AppCompatActivity activity;

    public ActionClickListener(AppCompatActivity appCompatActivity, int action) {
        this.action = action;
        this.activity = appCompatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ActivityPurchaseDortavo activityPurchaseDortavo = (ActivityPurchaseDortavo) this.activity;
                int purchaseIndex = ActivityPurchaseDortavo.defaultFlag;
                Intrinsics.checkNotNullParameter(activityPurchaseDortavo, "this$0");
                // purchaseClickLocked makes only the first click post the 1000 ms task and start billing.
                // Nothing in this listener resets it.
                if (!activityPurchaseDortavo.purchaseClickLocked) {
                    // Set before anything else, so a repeated click that arrives during the
                    // billing setup finds the flag set and does nothing.
                    activityPurchaseDortavo.purchaseClickLocked = true;
                    Handler handler = activityPurchaseDortavo.handler;
                    if (handler != null) {
                        // With no handler the lock is still set, but no task is posted.
                        handler.postDelayed(activityPurchaseDortavo.unlockPurchaseClickTask, 1000L);
                    }
                    // Any exception thrown below in the state 0 and 1 path, including a null
                    // billingClient, lands in the outer catch and shows the error toast.
                    try {
                        int state = activityPurchaseDortavo.state;
                        ProductDetails productDetails;
                        // State comes from the offer cards: 0 selects purchaseFlow, 1 selects
                        // restoreFlow, and any other value, such as the 2 from the third card,
                        // takes the dismissFlow path.
                        if (state == 0) {
                            productDetails = activityPurchaseDortavo.purchaseFlow;
                        } else if (state == 1) {
                            productDetails = activityPurchaseDortavo.restoreFlow;
                        } else {
                            ProductDetails details = activityPurchaseDortavo.dismissFlow;
                            // A null dismissFlow falls through to productDetails = null and so to
                            // the error toast.
                            if (details != null) {
                                // Only the one-time offer token is used here, no subscription offer is picked
                                try {
                                    BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                                    paramsBuilder.setProductDetails(details);
                                    if (details.getOneTimePurchaseOfferDetails() != null) {
                                        String oneTimeToken = details.getOneTimePurchaseOfferDetails().getOfferToken();
                                        if (oneTimeToken != null) {
                                            paramsBuilder.setOfferToken(oneTimeToken);
                                        }
                                    }
                                    // The flow always lists exactly one product.
                                    List<BillingFlowParams.ProductDetailsParams> productList = Collections.singletonList(paramsBuilder.build());
                                    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                                    flowBuilder.setProductDetailsParamsList(new ArrayList<>(productList));
                                    BillingFlowParams flowParams = flowBuilder.build();
                                    // The selection stays as the card shows it, so a tap after a
                                    // cancelled flow buys the same product.
                                    activityPurchaseDortavo.state = state;
                                    BillingClient billingClient = activityPurchaseDortavo.billingClient;
                                    Intrinsics.checkNotNull(billingClient);
                                    billingClient.launchBillingFlow(activityPurchaseDortavo, flowParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Leaves the switch without reaching the error toast below.
                                break;
                            }
                            productDetails = null;
                        }
                        // Example: state 0 with purchaseFlow still null skips this block and shows
                        // the error toast.
                        if (productDetails != null) {
                            // The first subscription offer supplies the offer token
                            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                            paramsBuilder.setProductDetails(productDetails);
                            // A one-time token, if present, is set first, but the subscription
                            // token set after it replaces it.
                            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                String oneTimeToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                                if (oneTimeToken != null) {
                                    paramsBuilder.setOfferToken(oneTimeToken);
                                }
                            }
                            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                            // No subscription offers makes checkNotNull throw, and an empty list
                            // makes first throw NoSuchElementException; both end in the outer
                            // catch and its toast.
                            Intrinsics.checkNotNull(offers);
                            // Only the first offer is used; later offers in the list are ignored.
                            String offerToken = ((ProductDetails.SubscriptionOfferDetails) CollectionsKt.first(offers)).getOfferToken();
                            paramsBuilder.setOfferToken(offerToken);
                            List<BillingFlowParams.ProductDetailsParams> productList = Collections.singletonList(paramsBuilder.build());
                            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                            flowBuilder.setProductDetailsParamsList(new ArrayList<>(productList));
                            BillingFlowParams flowParams = flowBuilder.build();
                            BillingClient billingClient = activityPurchaseDortavo.billingClient;
                            Intrinsics.checkNotNull(billingClient);
                            billingClient.launchBillingFlow(activityPurchaseDortavo, flowParams);
                            break;
                        }
                        Toast.makeText(activityPurchaseDortavo, "Error Occurred ! Try again later", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activityPurchaseDortavo, "Error Occurred ! Try again later", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                ActivitySettings activitySettings = (ActivitySettings) this.activity;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                // The value goes into the in-memory preferences at once, so the read-back below
                // sees it even though apply writes to disk later.
                activitySettings.getSharedPref().edit().putString("speakingLocale", "fr").apply();
                Toast.makeText(activitySettings, "français", Toast.LENGTH_SHORT).show();
                activitySettings.getBinding().languageText.setText("Français");
                Dialog dialog = activitySettings.dialog;
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings.dialog;
                    Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                activitySettings.updateVoiceWarningVisibility();
                activitySettings.getBinding().sampleText.setText("Ceci est un exemple d'annonceur de l'application d'annonceur d'appels");
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                // Without a TextToSpeech instance, only the texts and the preference change.
                if (textToSpeech != null) {
                    // Reads the locale back rather than using the literal; the "us" fallback
                    // applies only when no value is stored.
                    String localeCode = activitySettings.getSharedPref().getString("speakingLocale", "us");
                    Intrinsics.checkNotNull(localeCode);
                    textToSpeech.setLanguage(activitySettings.toLocale(localeCode));
                    break;
                }
                break;
            case 2:
                ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activityCallAnnouncerDortavo, "this$0");
                // Only closes the screen; nothing else changes here.
                activityCallAnnouncerDortavo.finish();
                break;
            case 3:
                MainActivity mainActivity = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Only a granted permission proceeds to the interstitial and the flash screen. Any other
                // result shows the camera permission dialog instead.
                if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    // Navigation is left to the FlashOnCallNavigator handed to the interstitial
                    // manager; this listener does nothing after the call.
                    InterstitialAdManager.getInstance().showInterstitial(mainActivity, new FlashOnCallNavigator(mainActivity));
                    break;
                } else {
                    mainActivity.showCameraPermissionDialog();
                    break;
                }
            default:
                ActivityCallBlockerDortavo activityCallBlockerDortavo = (ActivityCallBlockerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activityCallBlockerDortavo, "this$0");
                // The flag flips before the task runs, so it and the label change even if the task
                // fails or the adapter or contact list is uninitialized.
                if (!activityCallBlockerDortavo.allSelected) {
                    activityCallBlockerDortavo.allSelected = true;
                    activityCallBlockerDortavo.getBinding().selectAllText.setText("Unselect All");
                    // Binding and adapter go to the task through weak references, so the task does
                    // not keep them reachable by itself.
                    WeakReference bindingRef = new WeakReference(activityCallBlockerDortavo.getBinding());
                    BlockedNumberAdapter blockedNumberAdapter = activityCallBlockerDortavo.adapter;
                    if (blockedNumberAdapter == null) {
                        // Throws UninitializedPropertyAccessException; by this point allSelected
                        // is already true and the label already reads Unselect All.
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    WeakReference adapterRef = new WeakReference(blockedNumberAdapter);
                    ActivityCallBlockerDortavo.SelectAllTask selectAllTask = new ActivityCallBlockerDortavo.SelectAllTask(bindingRef, adapterRef);
                    // The task takes its input as a one-element array holding the whole contact
                    // list.
                    List[] taskArgs = new List[1];
                    List contacts = activityCallBlockerDortavo.contactList;
                    if (contacts == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("list");
                        throw null;
                    }
                    taskArgs[0] = contacts;
                    selectAllTask.execute(taskArgs);
                    try {
                        // get waits on the clicking thread until the background work ends, so
                        // selectedList is set before onClick returns.
                        Object selected = selectAllTask.get();
                        Intrinsics.checkNotNullExpressionValue(selected, "asyncTaskSelectAll.get()");
                        // The count is the size of the returned list; for example, a returned list
                        // of 12 entries sets selectedCount to 12.
                        activityCallBlockerDortavo.selectedCount = (activityCallBlockerDortavo.selectedList = (List) selected).size();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Deselect mirrors the select branch but resets the count to 0 whatever the
                    // task returns.
                    activityCallBlockerDortavo.allSelected = false;
                    activityCallBlockerDortavo.getBinding().selectAllText.setText("Select All");
                    WeakReference bindingRef = new WeakReference(activityCallBlockerDortavo.getBinding());
                    BlockedNumberAdapter blockedNumberAdapter = activityCallBlockerDortavo.adapter;
                    if (blockedNumberAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    WeakReference adapterRef = new WeakReference(blockedNumberAdapter);
                    ActivityCallBlockerDortavo.DeselectAllTask deselectAllTask = new ActivityCallBlockerDortavo.DeselectAllTask(bindingRef, adapterRef);
                    List[] taskArgs = new List[1];
                    List contacts = activityCallBlockerDortavo.contactList;
                    if (contacts == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("list");
                        throw null;
                    }
                    taskArgs[0] = contacts;
                    deselectAllTask.execute(taskArgs);
                    try {
                        Object selected = deselectAllTask.get();
                        Intrinsics.checkNotNullExpressionValue(selected, "asyncTaskDeselectAll.get()");
                        activityCallBlockerDortavo.selectedList = (List) selected;
                        // The count is forced to 0 rather than taken from the returned list's
                        // size.
                        activityCallBlockerDortavo.selectedCount = 0;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}

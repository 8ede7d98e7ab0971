/*
 * Shows a full-screen preview of a call-screen animation with a mock caller name, number and call
 * buttons on top, and lets the user apply it to all calls or to one contact. onCreate reads the
 * intent extras to pick the image source: a user-picked file (Fresco when it ends in .gif, Glide
 * otherwise), a numbered GIF in the LetItGo folder, or a named GIF under a resource URI or a
 * directory. When position is above 0, both actions are gated on the PrefsManager purchase flags,
 * and users without either flag go to the purchase screen. A tap toggles the back arrow and
 * footer, the pause and resume callbacks stop and restart the Fresco animation, and onResume marks
 * the preview as applied when the stored callScreenName matches gif_Name.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import app.di.PrefsManager;

import app.callscreen.GifPreviewClickListener;
import app.callscreen.GifSaveClickListener;

import java.io.File;

public class ActivitySetGifDortavo extends AppCompatActivity {

    public SimpleDraweeView gifImage;
    public ImageView customImage;
    public LinearLayout footer, callButtonsLayout, setAllLayout, appliedLayout;
    public RelativeLayout customLayout, userDataLayout;
    public ImageView backArrow, callAccept, userImage, premiumIcon;
    public TranslateAnimation moveUserDataAnim, moveCallButtonsAnim, moveFooterAnim, moveBackArrowAnim;
    public TranslateAnimation hideBackArrowAnim, hideFooterAnim;
    public Animation bounceAnim;
    /**
     * Index taken from the "position" extra, defaulting to 0. Position 0 is never gated; any
     * higher value needs a purchase flag.
     */
    public int position;
    /**
     * True when the "custom" extra is set, meaning gif_url is a path to a file the user picked
     * rather than a built-in item.
     */
    public boolean custom;
    /**
     * From the "mainRecyc" extra; when set in non-custom mode, the image is found from gif_url
     * plus gif_Name instead of from position.
     */
    public boolean mainRecycle;
    public Animatable gifAnimatable;
    public SharedPreferences prefs;
    /**
     * gifFolder is filesDir/LetItGoImages in custom mode and filesDir/LetItGo otherwise; gifFile
     * joins that folder with gifName.
     */
    public File gifFolder, gifFile;
    public String gifName, gifUrl;
    /**
     * Set by showApplyDialog, so that any code handed this activity can reach the open dialog.
     */
    public AlertDialog applyDialog;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The toggle runs before the event reaches the child views, and
        // the event is still passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each ACTION_DOWN flips the back arrow and footer between shown and gone. isShown is
            // also false when an ancestor is hidden, so either branch can run on the first tap.
            if (footer != null && !footer.isShown()) {
                loadAnimations();
                backArrow.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
                backArrow.setAnimation(moveBackArrowAnim);
                footer.setAnimation(moveFooterAnim);
            } else if (footer != null && footer.isShown()) {
                // Fresh hide animations are loaded on every tap, so each toggle gets new instances
                // instead of reusing ones already attached to the views.
                hideBackArrowAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_back_arrow);
                hideFooterAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_footer);
                backArrow.setAnimation(hideBackArrowAnim);
                backArrow.setVisibility(View.GONE);
                footer.setAnimation(hideFooterAnim);
                footer.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 30 and above the status bar is hidden through the insets controller. Older
        // versions use the no-title feature and the fullscreen flag instead; requestWindowFeature
        // has to run before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_set_gif_dortavo);
        setAllLayout = findViewById(R.id.setAllRel);
        appliedLayout = findViewById(R.id.layoutApplied);
        customLayout = findViewById(R.id.setCustom);
        userDataLayout = findViewById(R.id.userDataRel);
        premiumIcon = findViewById(R.id.iconPremium);
        // bringToFront reorders children within their parent. Calls made later end up above
        // earlier ones.
        userDataLayout.bringToFront();
        TextView setAllText = findViewById(R.id.setAllTextView);
        userImage = findViewById(R.id.userRel);
        // This file holds the isContactGuide flag and the callScreenName that onResume compares
        // against.
        prefs = getSharedPreferences("prefZenlaBex", MODE_PRIVATE);
        // The caller avatar is a placeholder drawable, cropped to a circle.
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.ic_icon_user)
                .apply(RequestOptions.circleCropTransform())
                .into(userImage);

        footer = findViewById(R.id.footer);
        footer.bringToFront();
        callButtonsLayout = findViewById(R.id.callButtons);
        callButtonsLayout.bringToFront();
        backArrow = findViewById(R.id.backArrow);
        backArrow.bringToFront();
        backArrow.setOnClickListener(v -> finish());

        callAccept = findViewById(R.id.callAccept);
        bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        gifImage = findViewById(R.id.gifImage);
        customImage = findViewById(R.id.customImage);
        // With no extras at all, no click listeners are attached and no image is loaded, so the
        // two action layouts do nothing.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            custom = getIntent().getBooleanExtra("custom", false);
            mainRecycle = getIntent().getBooleanExtra("mainRecyc", false);
            position = getIntent().getIntExtra("position", 0);
            // Only for positions 1 and 5 are the caller name and number drawn in black; every
            // other position keeps the layout's color.
            if (position == 1 || position == 5) {
                TextView nameTextView = findViewById(R.id.callingName);
                nameTextView.setTextColor(getResources().getColor(R.color.black));
                TextView numberTextView = findViewById(R.id.callingNumber);
                numberTextView.setTextColor(getResources().getColor(R.color.black));
            }
            // The badge shows only when neither purchase flag is set and position > 0. For
            // example, position 0 never shows it, and position 3 shows it until a purchase is
            // made.
            if (!PrefsManager.getInstance(this).isPremiumPurchased() && !PrefsManager.getInstance(this).isLifetimePurchased() && position > 0) {
                premiumIcon.setVisibility(View.VISIBLE);
            } else {
                premiumIcon.setVisibility(View.GONE);
            }
            // This is the same gate with the opposite sense: either purchase flag, or position 0
            // or below, opens the confirm dialog.
            setAllLayout.setOnClickListener(v -> {
                if (PrefsManager.getInstance(ActivitySetGifDortavo.this).isPremiumPurchased() ||
                        PrefsManager.getInstance(ActivitySetGifDortavo.this).isLifetimePurchased() ||
                        position <= 0) {
                    showApplyDialog(ActivitySetGifDortavo.this);
                } else {
                    startActivity(new Intent(ActivitySetGifDortavo.this, ActivityPurchaseDortavo.class));
                }
            });
            customLayout.setOnClickListener(v -> {
                Intent intent;
                if (!PrefsManager.getInstance(ActivitySetGifDortavo.this).isPremiumPurchased() &&
                        !PrefsManager.getInstance(ActivitySetGifDortavo.this).isLifetimePurchased() &&
                        position > 0) {
                    intent = new Intent(ActivitySetGifDortavo.this, ActivityPurchaseDortavo.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(ActivitySetGifDortavo.this, ActivityAddColorContactDortavo.class);
                    // A gif_url that contains a resource URI is passed through unchanged;
                    // otherwise the folder path is sent. gifFolder is always assigned further down
                    // in onCreate, which runs to the end before any click can arrive.
                    String path = gifUrl != null && gifUrl.contains("android.resource://") ? gifUrl : gifFolder.getAbsolutePath();
                    intent.putExtra("gifPath", path);
                    intent.putExtra("gifName", gifName);
                    startActivity(intent);
                }
            });
            // Both listeners read gifUrl when clicked, not when registered, so assigning it after
            // them still gives them the value.
            gifUrl = getIntent().getStringExtra("gif_url");
            if (custom) {
                loadAnimations();
                showViews();
                userDataLayout.setAnimation(moveUserDataAnim);
                backArrow.setAnimation(moveBackArrowAnim);
                callButtonsLayout.setAnimation(moveCallButtonsAnim);
                footer.setAnimation(moveFooterAnim);
                // The flag only ever goes from false to true; the check skips a write when it is
                // already set.
                if (!prefs.getBoolean("isContactGuide", false)) {
                    prefs.edit().putBoolean("isContactGuide", true).apply();
                }
                // The mkdirs result is not checked. If the folder cannot be made, later file paths
                // inside it still get built.
                gifFolder = new File(getFilesDir(), "LetItGoImages");
                if (!gifFolder.exists()) {
                    gifFolder.mkdirs();
                }
                // Custom mode needs the gif_url extra, because new File(null) throws. The
                // extension test is an exact match on ".gif" or ".GIF", so "clip.Gif" goes to the
                // Glide branch.
                File file = new File(gifUrl);
                if (file.getAbsolutePath().endsWith(".gif") || file.getAbsolutePath().endsWith(".GIF")) {
                    gifImage.setVisibility(View.VISIBLE);
                    customImage.setVisibility(View.GONE);
                    PipelineDraweeControllerBuilder requestBuilder = Fresco.newDraweeControllerBuilder();
                    requestBuilder.setUri(Uri.fromFile(file));
                    requestBuilder.setAutoPlayAnimations(true);
                    AbstractDraweeController controller = requestBuilder.build();
                    gifImage.setController(controller);
                } else {
                    gifImage.setVisibility(View.GONE);
                    customImage.setVisibility(View.VISIBLE);
                    RequestManager requestManager = Glide.with(ActivitySetGifDortavo.this);
                    requestManager.asDrawable()
                            .load(Uri.fromFile(file)).into(customImage);
                }
                // gifName is the last path segment, for example "pic.png" for ".../pic.png".
                // gifFile is then built inside LetItGoImages, not at the source path.
                gifName = file.getName();
            } else {
                gifFolder = new File(getFilesDir(), "LetItGo");
                if (!gifFolder.exists()) {
                    gifFolder.mkdirs();
                }
                // In the plain list case, the gif_icon URI string is shown right away and the name
                // comes from position, for example position 3 gives "3.gif".
                if (!mainRecycle) {
                    String gifPath = getIntent().getStringExtra("gif_icon");
                    gifImage.setImageURI(gifPath);
                    gifName = position + ".gif";
                } else {
                    gifName = getIntent().getStringExtra("gif_Name");
                }
            }
            // For example, with position 3 in non-custom, non-main mode this is
            // filesDir/LetItGo/3.gif.
            gifFile = new File(gifFolder.getAbsolutePath(), gifName);
            if (!custom) {
                if (!mainRecycle) {
                    loadAnimations();
                    showViews();
                    userDataLayout.setAnimation(moveUserDataAnim);
                    backArrow.setAnimation(moveBackArrowAnim);
                    callButtonsLayout.setAnimation(moveCallButtonsAnim);
                    footer.setAnimation(moveFooterAnim);
                    if (!prefs.getBoolean("isContactGuide", false)) {
                        prefs.edit().putBoolean("isContactGuide", true).apply();
                    }
                    // This controller replaces the gif_icon URI set earlier, so the file in
                    // LetItGo is what ends up displayed and animating.
                    PipelineDraweeControllerBuilder requestBuilder = Fresco.newDraweeControllerBuilder();
                    requestBuilder.setUri(Uri.fromFile(gifFile));
                    requestBuilder.setAutoPlayAnimations(true);
                    AbstractDraweeController controller = requestBuilder.build();
                    gifImage.setController(controller);
                } else {
                    // Any failure while building the controller is only printed; the overlays may
                    // already be visible with no image behind them.
                    try {
                        loadAnimations();
                        showViews();
                        Log.d("gifTesting", "test : " + gifUrl + gifName);
                        userDataLayout.setAnimation(moveUserDataAnim);
                        backArrow.setAnimation(moveBackArrowAnim);
                        callButtonsLayout.setAnimation(moveCallButtonsAnim);
                        footer.setAnimation(moveFooterAnim);
                        if (!prefs.getBoolean("isContactGuide", false)) {
                            prefs.edit().putBoolean("isContactGuide", true).apply();
                        }
                        AbstractDraweeController controller;
                        // gifUrl and gifName are joined as a plain string, so the URI comes out
                        // right only if gifUrl already ends in its own separator. The directory
                        // branch below uses File, which adds the separator itself.
                        if (gifUrl != null && gifUrl.contains("android.resource://")) {
                            PipelineDraweeControllerBuilder requestBuilder = Fresco.newDraweeControllerBuilder();
                            requestBuilder.setUri(Uri.parse(gifUrl + gifName));
                            requestBuilder.setAutoPlayAnimations(true);
                            controller = requestBuilder.build();
                        } else {
                            File file = new File(gifUrl, gifName);
                            PipelineDraweeControllerBuilder requestBuilder = Fresco.newDraweeControllerBuilder();
                            requestBuilder.setUri(Uri.fromFile(file));
                            requestBuilder.setAutoPlayAnimations(true);
                            controller = requestBuilder.build();
                        }
                        gifImage.setController(controller);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Makes all four overlay groups visible and brings each to the front in turn, so the call
     * buttons end up above the user data, footer and back arrow.
     */
    public final void showViews() {
        backArrow.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
        userDataLayout.setVisibility(View.VISIBLE);
        callButtonsLayout.setVisibility(View.VISIBLE);
        backArrow.bringToFront();
        footer.bringToFront();
        userDataLayout.bringToFront();
        callButtonsLayout.bringToFront();
    }

    /**
     * Each call creates new animation objects and overwrites the fields. Views then get fresh
     * instances rather than animations that have already played.
     */
    public final void loadAnimations() {
        moveBackArrowAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_back_arrow);
        moveUserDataAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_user_data);
        moveCallButtonsAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_call_buttons);
        moveFooterAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_footer_anim);
    }

    // Dialog box to confirm
    public static void showApplyDialog(ActivitySetGifDortavo activity) {
        // The dialog is built against the given activity and stored on it. setCancelable(false)
        // means a back press or an outside touch does not dismiss it. Failures while inflating or
        // showing it are printed and no dialog appears.
        try {
            AlertDialog.Builder builder;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                @SuppressLint("InflateParams")
                View layout = inflater.inflate(R.layout.apply_dialog, null);
                builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                if (layout != null) {
                    try {
                        builder.setView(layout);
                        activity.applyDialog = builder.create();
                        Window window = activity.applyDialog.getWindow();
                        if (window != null) {
                            // A transparent ColorDrawable draws nothing, so only the inflated
                            // layout's own background shows.
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        TextView cancel = layout.findViewById(R.id.cancelApplyDone);
                        TextView confirm = layout.findViewById(R.id.doneApplyDone);
                        // Each button's listener gets the activity itself, so it can reach that
                        // activity's fields such as applyDialog.
                        cancel.setOnClickListener(new GifPreviewClickListener(activity));
                        confirm.setOnClickListener(new GifSaveClickListener(activity));
                        activity.applyDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Closes the preview directly instead of using the default back handling.
        finish();
    }

    @Override
    public final void onDestroy() {
        // The cast assumes the view's controller is an AbstractDraweeController, as built in onCreate. The animation is
        // stopped so it does not keep running after the view goes away.
        if (gifImage.getController() != null) {
            gifAnimatable = ((AbstractDraweeController) gifImage.getController()).getAnimatable();
            if (gifAnimatable != null && gifAnimatable.isRunning()) {
                gifAnimatable.stop();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The animation is stopped after super.onPause. It is restarted in onResume, so a paused
        // preview does not keep animating.
        if (gifImage.getController() != null) {
            gifAnimatable = ((AbstractDraweeController) gifImage.getController()).getAnimatable();
            if (gifAnimatable != null && gifAnimatable.isRunning()) {
                gifAnimatable.stop();
            }
        }
    }

    @Override
    public final void onResume() {
        // This mirrors onPause. The animatable may still be null if the image has not loaded yet,
        // and then nothing starts.
        if (gifImage.getController() != null) {
            gifAnimatable = ((AbstractDraweeController) gifImage.getController()).getAnimatable();
            if (gifAnimatable != null && !gifAnimatable.isRunning()) {
                gifAnimatable.start();
            }
        }
        super.onResume();
        try {
            // With no stored name, "gifnumber1" is used. A missing gif_Name extra gives null,
            // which never equals that value. This only switches to the applied state and never
            // switches back.
            String currentName = prefs.getString("callScreenName", "gifnumber1");
            String nameIntent = getIntent().getStringExtra("gif_Name");
            if (currentName.equals(nameIntent)) {
                setAllLayout.setVisibility(View.GONE);
                appliedLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bounce on the accept button restarts on every resume, including after returning from
        // the purchase or contact screens.
        callAccept.startAnimation(bounceAnim);
        // If a tap hid the footer before the activity was left, it is shown and animated in again
        // when the user comes back.
        if (footer != null && !footer.isShown()) {
            loadAnimations();
            backArrow.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            backArrow.setAnimation(moveBackArrowAnim);
            footer.setAnimation(moveFooterAnim);
        }
    }
}

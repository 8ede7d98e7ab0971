/*
 * Shows the splash screen's next button and hides its loading animation. It is run on the UI
 * thread because it changes views. Both views must already be bound on the activity, or it throws
 * an uninitialized property exception. A missing animation view is only found after the button has
 * been made visible.
 */
package app.handlers;

import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

import kotlin.jvm.internal.Intrinsics;

public final class ShowNextButtonRunnable implements Runnable {
    public final ActivitySplashDortavo activity;

    public ShowNextButtonRunnable(ActivitySplashDortavo activitySplashDortavo) {
        this.activity = activitySplashDortavo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ActivitySplashDortavo activitySplashDortavo = this.activity;
        Intrinsics.checkNotNullParameter(activitySplashDortavo, "this$0");
        View view = activitySplashDortavo.nextButton;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            View view2 = activitySplashDortavo.lottieAnimationView;
            if (view2 != null) {
                // GONE also frees the animation's layout space, unlike INVISIBLE.
                view2.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("lottieAnimationView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnNext");
            throw null;
        }
    }
}

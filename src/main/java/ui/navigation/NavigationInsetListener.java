package ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.android.material.internal.NavigationMenuPresenter;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;

/**
 * Listener that tracks whether the navigation view sits at the top of the screen and whether it
 * spans the whole activity content, and updates the inset foregrounds accordingly.
 */
public final class NavigationInsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final NavigationView navigationView;

  @Override
  public final void onGlobalLayout() {
    int[] location = new int[2];
    navigationView.getLocationOnScreen(location);
    // The view counts as at the top only when its on-screen y position is exactly 0. Any offset,
    // such as a status bar above it, makes this false.
    boolean topNav = location[1] == 0;
    // Padding is recomputed only when the stored flag changes, so repeated layout passes with the
    // same position leave it untouched.
    // Top padding is applied only at the top with no header children, otherwise it is 0. The
    // bottom padding is kept.
    presenter().setBehindStatusBar(topNav);
    navigationView.setDrawTopInsetForeground(topNav);

    // Walk up the context wrappers to find the hosting activity.
    Context context = navigationView.getContext();
    Activity activity = null;
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        activity = (Activity) context;
        break;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    // If no Activity is found, for example under an application context, the bottom inset
    // foreground keeps its previous state.
    if (activity == null) return;
    // The view spans the content only when its height equals the content root's height, in pixels.
    boolean fullHeight = activity.findViewById(android.R.id.content).getHeight()
        == navigationView.getHeight();
    // This is true when the navigation bar colour has any opacity, and false only at alpha 0.
    boolean transparentNavBar = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
    navigationView.setDrawBottomInsetForeground(fullHeight && transparentNavBar);
  }

  /** The view keeps its menu presenter in a private field that no getter hands out. */
  private NavigationMenuPresenter presenter() {
    try {
      Field field = NavigationView.class.getDeclaredField("presenter");
      field.setAccessible(true);
      return (NavigationMenuPresenter) field.get(navigationView);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public NavigationInsetListener(NavigationView navigationView) {
    this.navigationView = navigationView;
  }
}

/*
 * Holds the main screen's views, which are passed in already found. root and drawerLayout share
 * the DrawerLayout type, so the constructor accepts the same object for both; contentHome gives
 * nested access to the home content's views.
 */
package app.ui;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.databinding.ContentMainBinding;

/**
 * View holder for activity_main: the DrawerLayout root, the included home content and the drawer's
 * NavigationView.
 */
public final class ActivityMainBinding {
    public final DrawerLayout root;
    public final ContentMainBinding contentHome;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;

    public ActivityMainBinding(DrawerLayout root, ContentMainBinding contentHome, DrawerLayout drawerLayout,
                               NavigationView navView) {
        this.root = root;
        this.contentHome = contentHome;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }
}

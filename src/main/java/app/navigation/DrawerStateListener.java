/*
 * Ties the navigation controller's fullscreen mode to the drawer: it is switched on when the
 * drawer opens and off once the drawer has closed. A choice made inside the drawer is only stored
 * on the adapter as a pending screen, and sometimes a pending dictionary. This listener carries
 * out that choice after the close animation ends, then clears both pending fields.
 */
package app.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.common.args.BundleKeys;
import app.screen.DictionaryScreen;

import androidx.fragment.app.FragmentActivity;

public class DrawerStateListener extends DrawerLayout.SimpleDrawerListener {
    public final ExpandableNavigationAdapter owner;

    public DrawerStateListener(ExpandableNavigationAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        owner.controller.setFullscreen(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Performs the navigation that was chosen while the drawer was open
        {
            // The cast requires the owner to be a DrawerNavigationAdapter, because only that
            // subclass carries pendingDictionary; any other ExpandableNavigationAdapter would
            // throw ClassCastException here.
            final DrawerNavigationAdapter owner = (DrawerNavigationAdapter) this.owner;
            if (owner.pendingScreen != null) {
                // Search opens a dictionary only when a pending dictionary exists too; a Search
                // choice without one matches none of the special branches and goes to navigateTo.
                if (DictionaryScreen.Search.equals(owner.pendingScreen) &&
                        owner.pendingDictionary != null) {
                    final FragmentActivity activity = owner.activityRef.get();
                    if (activity != null) {
                        owner.controller.openDictionary(activity, owner.pendingDictionary, null, null);
                    }
                } else if (DictionaryScreen.RestorePurchase.equals(owner.pendingScreen)) {
                    final FragmentActivity activity = owner.activityRef.get();
                    if (activity != null) {
                        owner.controller.onResume(activity);
                    }
                } else if (DictionaryScreen.LogIn.equals(owner.pendingScreen)) {
                    // With a purchased dictionary, the Log In entry signs the user out; otherwise
                    // it switches to the dictionaries screen with the login flag set in its
                    // arguments.
                    if (owner.controller.hasPurchasedDictionary()) {
                        owner.controller.onAuthSignOut(owner.activityRef.get().getSupportFragmentManager(), owner.activityRef.get());
                    } else {
                        Bundle splashParams = new Bundle();
                        splashParams.putBoolean(BundleKeys.LOGIN_FLAG, true);
                        owner.controller.onScreenChanged(DictionaryScreen.Dictionaries, splashParams);
                    }
                } else {
                    owner.controller.navigateTo(owner.pendingScreen);
                }
                // Clearing both fields means a later close with no new selection performs no
                // navigation.
                owner.pendingScreen = null;
                owner.pendingDictionary = null;
            }
        }
        // Fullscreen is turned off on every close, whether or not anything was pending.
        this.owner.controller.setFullscreen(false);
    }
}

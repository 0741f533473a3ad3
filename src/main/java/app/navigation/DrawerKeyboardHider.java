/*
 * Hides the soft keyboard as soon as a navigation drawer finishes opening, so an input field that
 * had focus behind the drawer does not keep the keyboard over it. The activity comes from the UI
 * object's activity reference, and nothing happens when that reference yields null.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galmefen.navigation_manager.BaseNavigationUi;

public class DrawerKeyboardHider extends DrawerLayout.SimpleDrawerListener {
    public final BaseNavigationUi ui;

    public DrawerKeyboardHider(BaseNavigationUi ui) {
        super();
        this.ui = ui;
    }

    @Override
    public void onDrawerOpened(View view) {
        final Activity activity = ui.activityRef.get();
        if (activity != null) {
            final View currentFocus = activity.getCurrentFocus();
            final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a focused view there is no window token to pass, so the hide call is
            // skipped.
            if (currentFocus != null && manager != null) {
                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }
}

/*
 * Single-method callback that hands the implementer the DrawerLayout the change concerns.
 */
package app.favorites;

import androidx.drawerlayout.widget.DrawerLayout;

public interface DrawerListener {
    void onDrawerChanged(
            DrawerLayout drawerLayout
    );
}

/*
 * Concrete theme presenter that binds the theme views and offers a popup for choosing Light or
 * Dark.
 */
package app.settings.ui;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.galmefen.settings_manager.ApplicationSettings;

import app.resources.MenuIds;
import app.resources.ViewIds;

import app.core.theme.ThemeMode;

public class ThemePresenter extends AbstractThemePresenter
{
    public ThemePresenter( @NonNull Context context )
    {
        super( context );
    }

    @Override
    public void showThemeMenu()
    {
        // The menu is anchored to the theme label; choosing Light or Dark stores that ThemeMode in
        // the settings and reports the click as handled, while other items return false and change
        // nothing.
        PopupMenu themeChooserMenu = new PopupMenu( context, themeNameView );
        themeChooserMenu.inflate( MenuIds.settings_themes_menu );
        themeChooserMenu.setOnMenuItemClickListener( item -> {
            ThemeMode newTheme = null;
            if( item.getItemId() == ViewIds.action_menu_light )
            {
                newTheme = ThemeMode.Light;
            }
            else if( item.getItemId() == ViewIds.action_menu_dark )
            {
                newTheme = ThemeMode.Dark;
            }

            if( newTheme != null )
            {
                ApplicationSettings settings = settingsHolder.getApplicationSettings();
                settings.setThemeMode( newTheme );
                settingsHolder.setApplicationSettings( settings );
                return true;
            }
            else
            {
                return false;
            }
        } );
        themeChooserMenu.show();
    };

    @Override
    public void bindViews( @NonNull View view )
    {
        // A field stays null for an id missing from the layout, and the base class then skips that
        // view.
        super.themeSwitch = view.findViewById( ViewIds.app_theme_switch );
        super.themeNameView = view.findViewById( ViewIds.app_theme_name );
        super.notAvailableView = view.findViewById( ViewIds.app_theme_not_available );
    }
}

/*
 * Presents the app theme setting: a switch for following the system theme, a label showing the
 * chosen theme that opens a chooser, and a notice shown when the choice is not available.
 * attachListeners saves the switch at once and sends label clicks to showThemeMenu, which
 * subclasses supply. updateState decides from API level, system night mode and settings whether
 * the controls are usable, and sets the label text. applyTheme is a separate static helper that
 * turns a ThemeMode into an AppCompatDelegate night mode for an activity.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ChangeThemeActivity;

import app.resources.StringIds;

import app.core.theme.ThemeMode;
import app.utils.display.DisplayUtils;
import app.core.settings.SettingsManager;

import java.lang.ref.WeakReference;

public abstract class AbstractThemePresenter
        implements SettingsEntryPresenter
{

    @Nullable
    public CompoundButton    themeSwitch;
    @Nullable public TextView       themeNameView;
    @Nullable public TextView    notAvailableView;

    @Nullable public SettingsManager settingsHolder;

    @NonNull public final Context              context;

    public AbstractThemePresenter( @NonNull Context context )
    {
        this.context = context;
    }

    /**
     * Dark maps to MODE_NIGHT_YES, Light to MODE_NIGHT_NO and any other mode to
     * MODE_NIGHT_FOLLOW_SYSTEM. The activity is held weakly, so if it has been collected nothing
     * happens.
     */
    public static void applyTheme( @NonNull WeakReference< Activity > activityReference, @NonNull ThemeMode mode )
    {
        int themeId;
        switch( mode )
        {
            case Dark:
                themeId = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            case Light:
                themeId = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            default:
                themeId = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }

        Activity activity = activityReference.get();
        if( activity != null )
        {
            ChangeThemeActivity.changeTheme( activity, themeId );
        }
    }

    @Override
    public void attachListeners()
    {
        if( themeSwitch != null )
        {
            themeSwitch.setOnCheckedChangeListener( ( buttonView, checked ) -> {
                // The switch state is saved at once by reading the settings, changing the follow
                // flag and writing the object back.
                if( settingsHolder != null )
                {
                    ApplicationSettings settings = settingsHolder.getApplicationSettings();
                    settings.setFollowSystemTheme( checked );
                    settingsHolder.setApplicationSettings( settings );
                }
            } );
        }
        if( themeNameView != null )
        {
            themeNameView.setOnClickListener( view -> showThemeMenu() );
        }
    }

    @Override
    public void setSettings( @Nullable SettingsManager settingsHolder )
    {
        this.settingsHolder = settingsHolder;
    }

    @Override
    public void updateState()
    {
        if( settingsHolder != null )
        {
            ApplicationSettings settings = settingsHolder.getApplicationSettings();

            if( notAvailableView != null && themeSwitch != null && themeNameView != null )
            {
                // autoEnabled is true only when the system is in night mode and the settings
                // either follow the system or choose Dark.
                boolean autoEnabled = DisplayUtils.isNightMode() && ( settings.isFollowSystemTheme() || settings.getThemeMode().equals( ThemeMode.Dark ) );

                // Controls are usable from Android 10 (API 29) onward when the system is not in
                // night mode or autoEnabled holds. For example, on API 29 in system night mode
                // with theme Light and no following, autoEnabled is false, so the notice shows and
                // both controls are disabled.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ( !DisplayUtils.isNightMode() || autoEnabled ) )
                {
                    notAvailableView.setVisibility( View.GONE );
                    themeSwitch.setChecked( settings.isFollowSystemTheme() );
                    // The theme label can only be used while the system theme is not followed.
                    themeNameView.setEnabled( !settings.isFollowSystemTheme() );
                }
                else
                {
                    notAvailableView.setVisibility( View.VISIBLE );
                    themeSwitch.setEnabled( false );
                    themeNameView.setEnabled( false );
                }
                // Any mode other than Dark or Light is shown with the system theme text.
                int themeModeText;
                switch( settings.getThemeMode() )
                {
                    case Dark:
                        themeModeText = StringIds.settings_manager_ui_bilingual_theme_dark;
                        break;
                    case Light:
                        themeModeText = StringIds.settings_manager_ui_bilingual_theme_light;
                        break;
                    default:
                        themeModeText = StringIds.settings_manager_ui_bilingual_theme_system;
                }
                themeNameView.setText( context.getString( themeModeText ) );
            }
        }
    }

    public abstract void showThemeMenu();
}

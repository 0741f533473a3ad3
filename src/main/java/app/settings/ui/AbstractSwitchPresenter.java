/*
 * Keeps three on/off switches in step with stored settings: keyboard for search, highlighting and
 * news. attachListeners writes each change straight into the settings holder, and updateState
 * copies stored values into the switches. Subclasses fill the switch fields in bindViews; any
 * switch left null, and any save before setSettings, is skipped.
 */
package app.settings.ui;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.settings_manager.ApplicationSettings;

import d.z.h_2;

import app.core.settings.SettingsManager;

public abstract class AbstractSwitchPresenter
        implements SettingsEntryPresenter
{

    @Nullable public CompoundButton              keyboardSwitch;
    @Nullable public CompoundButton              highlightingSwitch;
    @Nullable public CompoundButton              newsSwitch;

    @Nullable public SettingsManager settingsHolder;

    /**
     * The context is not stored; the news listener takes its context from the switch instead.
     */
    public AbstractSwitchPresenter( @NonNull Context context )
    {

    }

    @Override
    public void attachListeners()
    {
        if( keyboardSwitch != null )
        {
            // Each toggle saves at once by reading the settings, changing one flag and writing the
            // object back.
            keyboardSwitch.setOnCheckedChangeListener( ( buttonView, checked ) -> {
                if( settingsHolder != null )
                {
                    ApplicationSettings settings = settingsHolder.getApplicationSettings();
                    settings.setShowKeyboardForSearch( checked );
                    settingsHolder.setApplicationSettings( settings );
                }
            } );
        }

        if( highlightingSwitch != null )
        {
            highlightingSwitch.setOnCheckedChangeListener( ( buttonView, checked ) -> {
                if( settingsHolder != null )
                {
                    ApplicationSettings settings = settingsHolder.getApplicationSettings();
                    settings.setShowHighlighting( checked );
                    settingsHolder.setApplicationSettings( settings );
                }
            } );
        }

        if( newsSwitch != null )
        {
            newsSwitch.setOnCheckedChangeListener( ( buttonView, checked ) -> {
                if( settingsHolder != null )
                {
                    ApplicationSettings settings = settingsHolder.getApplicationSettings();
                    settings.setReceiveNews( checked );
                    settingsHolder.setApplicationSettings( settings );
                }

                // Turning news on also calls h_2.N0 with the switch's context, even when no
                // settings holder is set; turning it off only saves.
                Context context = buttonView.getContext();
                if( checked )
                {
                    h_2.N0( context );
                }
            } );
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
        // If listeners are already attached, setChecked fires them when a switch changes state,
        // which writes the same value back and, for news turned on, calls h_2.N0 again.
        if( settingsHolder != null )
        {
            ApplicationSettings settings = settingsHolder.getApplicationSettings();

            if( keyboardSwitch != null )
            {
                // A null keyboard flag counts as off.
                Boolean performSearchOnInput = settings.showKeyboardForSearch != null ? settings.showKeyboardForSearch : false;
                keyboardSwitch.setChecked( performSearchOnInput );
            }

            if( highlightingSwitch != null )
            {
                highlightingSwitch.setChecked( settings.isShowHighlighting() );
            }

            if( newsSwitch != null )
            {
                newsSwitch.setChecked( settings.isReceiveNews() );
            }
        }
    }
}

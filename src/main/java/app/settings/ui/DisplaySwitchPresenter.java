/*
 * Binds the keyboard, highlighting and news switches from the settings layout; an id not found
 * leaves its field null, which the base class skips.
 */
package app.settings.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.resources.ViewIds;

public class DisplaySwitchPresenter extends AbstractSwitchPresenter
{
    public DisplaySwitchPresenter( @NonNull Context context )
    {
        super( context );
    }

    @Override
    public void bindViews( @NonNull View view )
    {
        super.keyboardSwitch = view.findViewById( ViewIds.show_keyboard );
        super.highlightingSwitch = view.findViewById( ViewIds.show_highlighting );
        super.newsSwitch = view.findViewById( ViewIds.receive_news );
    }
}

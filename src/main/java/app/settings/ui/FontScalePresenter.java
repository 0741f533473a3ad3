/*
 * Concrete font and scale presenter; all behavior comes from AbstractFontScalePresenter.
 */
package app.settings.ui;

import android.content.Context;

import androidx.annotation.NonNull;

public class FontScalePresenter extends AbstractFontScalePresenter
{
    public FontScalePresenter( @NonNull Context context )
    {
        super( context );
    }
}

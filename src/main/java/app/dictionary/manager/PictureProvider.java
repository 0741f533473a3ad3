/*
 * Exposes an id and a bitmap; the icon resource id defaults to that id.
 */
package app.dictionary.manager;

import android.graphics.Bitmap;

public interface PictureProvider
{

    int getId();

    Bitmap getBitmap();

    default int getIconResId()
    {
        return getId();
    }
}

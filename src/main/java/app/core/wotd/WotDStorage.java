package app.core.wotd;

import android.content.Context;

/**
 * Storage of the word of the day (not part of this application)
 */
public interface WotDStorage
{
    interface Builder
    {
        Builder setContext(Context context);

        WotDStorage build();
    }
}

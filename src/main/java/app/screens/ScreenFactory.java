/*
 * Abstract factory whose builder takes only a Context before build.
 */
package app.screens;

import android.content.Context;

public abstract class ScreenFactory
{
    public interface ScreenBuilder
    {
        ScreenBuilder withContext(Context context);
        ScreenFactory build();
    }
}

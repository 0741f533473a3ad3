package app.common;

import app.screen.DictionaryScreen;

/**
 * A fragment that may hold the navigation to another screen back
 */
public interface ScreenChangeInterceptor
{
    boolean canNavigateTo(DictionaryScreen screen);
}

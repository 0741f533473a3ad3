package app.core.dictionary;

import android.content.Context;

import app.dictionary.manager.UiCallbacks;

/**
 * Configures the component names resolver (app.dictionary.manager.DictionaryManager3) with the application context
 */
public final class ComponentResolverFactory implements UiCallbacks.Callback
{
    public Context context;
}

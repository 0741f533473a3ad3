package app.dictionary.manager;

/**
 * Holders of the application context
 */
public interface ContextCallbacks
{
    interface Callback
    {
    }
}

/*
 * Abstract ContextCallbacks.Callback that exposes a public, mutable Android Context field.
 */
package app.dictionary.manager;

import android.content.Context;

public abstract class BaseContextHolder implements ContextCallbacks.Callback {
    public Context context;
}

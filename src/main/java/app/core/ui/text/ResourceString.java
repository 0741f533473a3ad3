/*
 * Holds a string resource id and turns it into text only when getText is called, using the context
 * stored in StringResources.
 */
package app.core.ui.text;

import app.utils.text.Dictionary2;

/**
 * A text given by a string resource
 */
public final class ResourceString extends Dictionary2
{
    public final int resId;

    public ResourceString(int resId)
    {
        this.resId = resId;
    }

    @Override
    public String getText()
    {
        // StringResources.context must be set before the first call.
        return StringResources.context.get().getString(resId);
    }
}

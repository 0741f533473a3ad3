package app.core.ui.text;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Context that resolves the string resources of {@link ResourceString}
 */
public final class StringResources
{
    public static final AtomicReference<Context> context = new AtomicReference<>();
}

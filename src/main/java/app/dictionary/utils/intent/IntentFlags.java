package app.dictionary.utils.intent;

import app.utils.display.DisplayUtils;

/**
 * Flags of the pending intents that carry a result back (see {@link DisplayUtils#pendingIntentFlags})
 */
public final class IntentFlags
{
    public static final int PENDING_RESULT_FLAGS = DisplayUtils.pendingIntentFlags;

    private IntentFlags()
    {
    }
}

package app.core.dictionary;

import app.core.manager.LanguageUtils;

/**
 * The catalogue's short language codes ("it", "en") as the engine's language ids
 */
public final class LanguageCodes
{
    private LanguageCodes()
    {
    }

    public static int fromShort(String code)
    {
        return LanguageUtils.getLanguageId(code);
    }
}

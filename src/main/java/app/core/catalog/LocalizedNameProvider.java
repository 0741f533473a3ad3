/*
 * Picks one catalogue text out of a map keyed by language code. getText tries the device's current
 * language first and falls back to getDefault, which tries the catalogue's default locale, then
 * any entry, then an empty string.
 */
package app.core.catalog;

import com.galmefen.dictionary_manager_factory.BaseCatalogDictionariesCreator;

import app.utils.text.Dictionary2;

import java.util.Collections;
import java.util.Map;

/**
 * A text of the catalogue given per language: the one of the device's language, else of the catalogue's default
 */
public final class LocalizedNameProvider extends Dictionary2
{
    public final BaseCatalogDictionariesCreator creator;
    public final String defaultLocale;
    public final Map<String, String> texts;

    public LocalizedNameProvider(BaseCatalogDictionariesCreator creator, String defaultLocale, Map<String, String> texts)
    {
        this.creator = creator;
        this.defaultLocale = defaultLocale;
        // A null map becomes an empty one, so lookups need no null checks and getDefault returns
        // "".
        this.texts = texts == null ? Collections.<String, String>emptyMap() : texts;
    }

    @Override
    public String getText()
    {
        String text = texts.get(creator.context.getResources().getConfiguration().locale.getLanguage());
        return text != null ? text : getDefault();
    }

    @Override
    public String getDefault()
    {
        String text = texts.get(defaultLocale);
        if (text == null && !texts.isEmpty())
        {
            // With no entry for the default locale, the first value the map's iterator yields is
            // used, so the result depends on the map's iteration order.
            text = texts.values().iterator().next();
        }
        return text == null ? "" : text;
    }
}

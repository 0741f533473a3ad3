package app.utils.about;

import app.utils.text.Dictionary2;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * An about text given per language: the one of the device's language, else of the default language.
 */
public final class LocalizedAboutMap extends Dictionary2 {
    public final String defaultLocale;
    public final Map<String, String> texts;

    public LocalizedAboutMap(String defaultLocale, Map<String, String> texts) {
        this.defaultLocale = defaultLocale;
        this.texts = texts == null ? Collections.<String, String>emptyMap() : texts;
    }

    @Override
    public String getText() {
        String text = texts.get(Locale.getDefault().getLanguage());
        return text != null ? text : getDefault();
    }

    @Override
    public String getDefault() {
        String text = texts.get(defaultLocale);
        return text == null ? "" : text;
    }
}

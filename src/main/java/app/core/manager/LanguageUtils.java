/*
 * Maps language codes to numeric ids and back by packing the low byte of each lowercased character
 * into an int. It also names a language in the device's current locale.
 */
package app.core.manager;

import android.content.Context;

import app.core.dictionary.Language;

import java.util.Locale;

/**
 * Language codes ("en", "it") and the numeric language ids of dictionary directions (the code's chars packed in an int)
 */
public final class LanguageUtils
{
    public static final int NO_LANGUAGE = -1;

    private LanguageUtils()
    {
    }

    public static int getLanguageId(String code)
    {
        // Null, empty or codes longer than four chars give NO_LANGUAGE, since only four bytes fit.
        // For example, "en" gives 0x65<<8 | 0x6E = 25966.
        if (code == null || code.isEmpty() || code.length() > 4)
        {
            return NO_LANGUAGE;
        }
        int id = 0;
        for (char c : code.toLowerCase(Locale.ROOT).toCharArray())
        {
            id = (id << 8) | (c & 0xFF);
        }
        return id;
    }

    public static Language getLanguage(int id)
    {
        StringBuilder code = new StringBuilder();
        // Shifting right eight bits per step emits the chars last to first. NO_LANGUAGE is
        // negative, so it decodes to an empty code.
        for (int rest = id; rest > 0; rest >>>= 8)
        {
            code.insert(0, (char) (rest & 0xFF));
        }
        return new Language(code.toString(), id);
    }

    public static String getLanguageName(Context context, int id)
    {
        Locale locale = context.getResources().getConfiguration().locale;
        return new Locale(getLanguage(id).code).getDisplayLanguage(locale);
    }
}

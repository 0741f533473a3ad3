/*
 * Pairs a language code with its numeric id. Equality and hashing use only the id, so instances
 * with equal ids compare equal whatever their codes.
 */
package app.core.dictionary;

import app.core.manager.LanguageUtils;

/**
 * A language: its ISO 639-1 code and the numeric id that directions use
 */
public final class Language
{
    public final String code;
    public final int id;

    public Language(String code, int id)
    {
        this.code = code;
        this.id = id;
    }

    /**
     * Decodes the code from the id through LanguageUtils.getLanguage.
     */
    public static Language fromId(int id)
    {
        return LanguageUtils.getLanguage(id);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Language && ((Language) o).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return code;
    }
}

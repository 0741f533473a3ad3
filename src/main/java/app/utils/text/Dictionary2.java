package app.utils.text;

import app.dictionary.language.model.Language;

/**
 * A text that can be localized (dictionary names, languages, about texts)
 */
public abstract class Dictionary2 implements Language
{
    public static final Dictionary2 EMPTY = from("");

    public static Dictionary2 from(final String text)
    {
        return new Dictionary2()
        {
            @Override
            public String getText()
            {
                return text;
            }
        };
    }

    /**
     * @return the text in the current locale
     */
    public abstract String getText();

    /**
     * @return the text in the default locale of its source
     */
    public String getDefault()
    {
        return getText();
    }

    /**
     * @return the text in the current locale
     */
    @Override
    public String getName()
    {
        return getText();
    }

    @Override
    public String toString()
    {
        return getText();
    }
}

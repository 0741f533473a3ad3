package app.dictionary.language.model;

/**
 * The name of a dictionary's language side, as the dictionary details read it
 */
public interface Language
{
    String getName();
}

/*
 * Fixed set of dictionary category constants with no extra data.
 */
package app.screens;

public enum DictionaryCategory
{
    OXFORD_3000,
    OXFORD_5000,
    OPAL_WRITEN_WORDS,
    OPAL_SPOKEN_WORDS,
    TOPIC
}

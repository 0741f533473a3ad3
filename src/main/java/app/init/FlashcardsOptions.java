package app.init;

/**
 * Options of the flash cards (not part of this application)
 */
public enum FlashcardsOptions
{
    INSTANCE
}

package app.dictionary.manager.billing;

/**
 * What failed while restoring purchases
 */
public enum RestoreErrorSource
{
    PURCHASES
}

package app.dictionary.manager.billing;

/**
 * Result of a purchase or a restore (the screens show a message by ordinal: keep the order)
 */
public enum BillingResult
{
    OK,
    UNDEFINED_ERROR,
    DEVELOPER_ERROR,
    ITEM_ALREADY_OWNED,
    ITEM_UNAVAILABLE,
    USER_CANCELED,
    ITEM_NOT_OWNED,
    FEATURE_NOT_FOUND,
    USER_INFO_ERROR,
    PURCHASE_FAILED,
    SOURCE_NOT_FOUND,
    SERVICE_UNAVAILABLE,
    NO_INTERNET,
    TIMEOUT
}

/*
 * Categories a dictionary list can show, where declaration order matters because
 * DefaultFilterFactory picks filters by ordinal.
 */
package app.filter;

public enum DictionaryCategory {
    CATALOG,
    BESTSELLERS,
    DEALS,
    FEATURED,
    NEW_DICTIONARIES,
    CAN_BE_PURCHASED_DICTIONARIES,
    MY_DICTIONARIES,
    SHARE_AND_API
}

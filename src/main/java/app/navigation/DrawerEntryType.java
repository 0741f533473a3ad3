/*
 * Kinds of drawer rows; DrawerNavigationAdapter maps each to a pending screen.
 */
package app.navigation;

public enum DrawerEntryType
{
    DICTIONARY_ITEM,
    MANAGE_DOWNLOAD,
    RESTORE_PURCHASE
}

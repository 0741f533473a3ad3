/*
 * Holds one static, settable SearchManagerProvider shared across the app.
 */
package app.search.ui.adapters;

public class SearchManagerHolder {
    public static SearchManagerProvider provider;
}

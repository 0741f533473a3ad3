/*
 * Receives text typed into the in-article search field; not a presenter listener.
 */
package app.article;

public interface SearchTextListener {
    void onSearchText(String text);
}

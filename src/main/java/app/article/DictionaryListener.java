/*
 * A dictionary observer of the article presenter under this package's listener name.
 */
package app.article;

public interface DictionaryListener extends ArticlePresenter2.DictionaryObserver {
}

package app.article;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about current articles of all opened dictionaries.
 */
public class DictionaryStack {
    /**
     * Index of the current entry; every method keeps it inside history, which always holds at
     * least one entry.
     */
    public int position;

    /**
     * History of opened articles together with their list modes.
     */
    public List<Pair<ArticleItem, ListMode>> history;

    /**
     * Find position in {@link #history} of the nearest article before the current one on another dictionary.
     * If not found then -1 will be returned.
     *
     * @return position in {@link #history} of the nearest article before the current one on another dictionary or -1.
     */
    public int findDictionaryBoundary() {
        ArticleItem currentArticle = getCurrentArticle();

        // An empty current entry gives a null id, so the scan stops at the first real article
        // before it.
        Dictionary.DictionaryId currentDictionaryId = currentArticle != null ? currentArticle.dictionaryId : null;

        int boundary = position - 1;

        for (; boundary >= 0; --boundary) {
            ArticleItem article = getArticleAt(boundary);

            Dictionary.DictionaryId dictionaryId = article != null ? article.dictionaryId : null;

            // Either id can be null, hence the null-tolerant comparison.
            if (!Objects.equals(currentDictionaryId, dictionaryId)) {
                break;
            }
        }

        // Is -1 when every earlier entry shares the current dictionary.
        return boundary;
    }

    public DictionaryStack() {
        // create empty history with single 'null' state
        history = new ArrayList<>();
        // A single null entry means no article; the adding methods replace it instead of keeping
        // it beside real entries.
        history.add(null);
        position = 0;
    }

    public void reset(ArticleItem articleItem, ListMode state) {
        history.clear();
        history.add(new Pair<>(articleItem, state));
        position = 0;
    }

    public void addBeforeCurrent(ArticleItem articleItem, ListMode state) {
        boolean singleNull = !hasPrevious();

        if (singleNull) {
            // At position 0 a slot is inserted in front so position - 1 exists.
            history.add(0, null);
            ++position;
        }

        // we need to remove 'null' state if there is no a current article
        singleNull = getCurrentArticle() == null;

        // Example: [null] at 0 becomes [null, null] at 1, then [P, null] at 0, then [P].
        history.set(--position, new Pair<>(articleItem, state));

        // there is a single empty state
        if (singleNull) {
            // remove new 'null' state so we retain only one 'null'
            history.remove(position + 1);
        }
    }

    /**
     * Does an article have previous article in a history? (one before current).
     *
     * @return true if for current article there is a previous one.
     * If it is the first article or no an opened dictionary then return false.
     */
    public boolean hasPrevious() {
        return position > 0;
    }

    /**
     * Does an article have next article in a history? (one after current).
     *
     * @return true if for current article there is a next one.
     * If it is the last article or no an opened dictionary then return false.
     */
    public boolean hasNext() {
        return (position + 1) < history.size();
    }

    public final ArticleItem getArticleAt(int articlePosition) {
        return articlePosition >= 0 && articlePosition < history.size() && history.get(articlePosition) != null
            ? history.get(articlePosition).first : null;
    }

    public final ListMode getStateAt(int articlePosition) {
        return articlePosition >= 0 && articlePosition < history.size() && history.get(articlePosition) != null
            ? history.get(articlePosition).second : null;
    }

    public void addAfterCurrent(ArticleItem articleItem, ListMode state) {
        // When a next entry exists it is overwritten, not shifted.
        if (!hasNext()) {
            history.add(null);
        }

        boolean singleNull = getCurrentArticle() == null;

        history.set(++position, new Pair<>(articleItem, state));

        // Example: [null] becomes [null, null], then [null, P] at 1, then [P] at 0.
        if (singleNull) {
            history.remove(--position);
        }
    }

    public ArticleItem getCurrentArticle() {
        return getArticleAt(position);
    }

    public ListMode getCurrentState() {
        return getStateAt(position);
    }

    /**
     * Update the current position in history.
     * The nearest article before the current one on another dictionary is replaced and becomes current.
     * If there is none, the article is inserted at the start of history.
     *
     * @param articleItem New current article.
     */
    public void replaceCurrent(ArticleItem articleItem, ListMode state) {
        int dictionarySplit = findDictionaryBoundary();

        boolean emptyPosition = getCurrentArticle() == null;

        int emptyIndex = emptyPosition ? position : -1;

        if (dictionarySplit >= 0) {
            position = dictionarySplit;
            history.set(dictionarySplit, new Pair<>(articleItem, state));

            // The boundary is always below position, so an empty current entry lies after it and
            // is dropped.
            if (emptyIndex > position) {
                history.remove(emptyIndex);
            }
        } else {
            position = 0;

            if (emptyIndex >= 0) {
                // Removed before the insert at 0 so the remembered index still points at the empty
                // entry.
                history.remove(emptyIndex);
            }

            history.add(0, new Pair<>(articleItem, state));
        }
    }

    /**
     * Add new article to the stack as current.
     *
     * @param articleItem The article from current dictionary.
     */
    public void setCurrent(ArticleItem articleItem, boolean allowHistory, ListMode state) {
        if (allowHistory) {
            // Drops every entry after the current one, discarding forward history.
            for (int historySize = history.size() - 1; historySize > position; --historySize) {
                history.remove(historySize);
            }
        }

        ArticleItem current = getCurrentArticle();

        // An equal article or the empty placeholder is overwritten in place; a different article
        // gets a new entry after the current one.
        if (current != null && !current.equals(articleItem)) {
            history.add(position + 1, null);

            ++position;
        }

        history.set(position, new Pair<>(articleItem, state));
    }

    public void setAll(List<ArticleItem> articles, ListMode state, int position) {
        history.clear();

        boolean valid = false;

        int articlesSize = articles.size();

        if (articlesSize > 0) {
            for (int i = 0; i < articlesSize; ++i) {
                ArticleItem article = articles.get(i);

                history.add(new Pair<>(article, state));
            }

            valid = position >= 0 && position < articlesSize;
        } else {
            // An empty list still leaves the single null placeholder.
            history.add(null);
        }

        // An out-of-range position falls back to 0.
        this.position = valid ? position : 0;
    }

    // the same under the names the article presenter and screens use
    public int previousDictionaryPosition() {
        return findDictionaryBoundary();
    }

    public void addSpecial(ArticleItem articleItem, ListMode state) {
        reset(articleItem, state);
    }

    public void moveBack(ArticleItem articleItem, ListMode state) {
        addBeforeCurrent(articleItem, state);
    }

    public final ArticleItem itemAt(int articlePosition) {
        return getArticleAt(articlePosition);
    }

    public final ListMode modeAt(int articlePosition) {
        return getStateAt(articlePosition);
    }

    public void moveForward(ArticleItem articleItem, ListMode state) {
        addAfterCurrent(articleItem, state);
    }

    public ArticleItem current() {
        return getCurrentArticle();
    }

    public ListMode currentMode() {
        return getCurrentState();
    }

    public void moveToPreviousDictionary(ArticleItem articleItem, ListMode state) {
        replaceCurrent(articleItem, state);
    }

    public void add(ArticleItem articleItem, boolean allowHistory, ListMode state) {
        setCurrent(articleItem, allowHistory, state);
    }
}

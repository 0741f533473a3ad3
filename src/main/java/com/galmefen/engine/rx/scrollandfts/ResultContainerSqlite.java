/*
 * Holds the groups of lists shown on the search screen and notifies listeners as they change. A
 * search first calls beforeSearch, which drops the results of a different source and marks the
 * container as loading. The observer from getObserver then passes each task's value to show. show
 * turns a scroll result into the reused wordList, positioned at its end index, or a special search
 * result into one highlighting list per key. setGroups swaps the groups in and reports the removed
 * and inserted ranges. Errors and completion only end the loading state.
 */
package com.galmefen.engine.rx.scrollandfts;

import android.util.SparseArray;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.data.SpecialSearchFindResult;

import app.core.search.Headword;
import app.dictionary.engine.task.ArticleOrigin;
import app.dictionary.search.request.SearchRequest;
import app.dictionary.search.result.IndexedSearchResult;
import app.dictionary.search.result.SearchResult;
import app.dictionary.search.result.SpecialSearchResult;
import app.dictionary.source.ComponentSource;
import app.loader.Task;
import app.paging.BaseListItem;
import app.core.ui.text.ResourceString;
import app.search.SearchResultList;

import dictionary.articlelist.ArticleListBase;
import dictionary.articlelist.ArticleOrderList;
import dictionary.articlelist.HighlightingSearchList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The results of the current search: the word list of a scroll, or one list per kind of an extended search.
 */
public class ResultContainerSqlite extends BaseListItem<Headword, Dictionary.Direction> {
    /**
     * wordList is reused across scroll results and is never cleared by setGroups; other lists are
     * cleared when they leave the groups.
     */
    public final List<Headword> groups = new ArrayList<>();
    public final ArticleOrderList wordList = new ArticleOrderList();
    public ComponentSource source = null;
    /**
     * Filled in by ResultObserver.onSubscribe with the disposable of the result stream.
     */
    public Disposable subscription = null;

    public Observer<Task<SearchResult>> getObserver() {
        return new ResultObserver();
    }

    /**
     * Forgets the results (the dictionary list changed).
     */
    public void reset() {
        setGroups(Collections.emptyList(), null);
        wordList.clear();
        source = null;
    }

    /**
     * A search starts: results of another dictionary are dropped, the list is loading.
     */
    public void beforeSearch(ComponentSource source, SearchRequest request) {
        // After reset the source is null, so the next search with a non-null source always resets
        // again; Objects.equals treats two nulls as equal.
        if (!Objects.equals(this.source, source)) {
            reset();
            this.source = source;
        }
        // Listeners are notified through dispatchClear with loaded now false.
        loaded = false;
        dispatchClear();
    }

    public void show(SearchResult result) {
        if (result instanceof IndexedSearchResult) {
            IndexedSearchResult scroll = (IndexedSearchResult) result;
            // A scroll result missing its dictionary id or direction leaves the groups as they
            // were, yet loaded still becomes true below.
            if (scroll.dictionaryId != null && scroll.direction != null) {
                // The list is reopened only when the dictionary or direction changed; scrolling to
                // end index 40 in the same dictionary only sets position and lastPosition to 40.
                if (!scroll.dictionaryId.equals(wordList.dictionaryId) || !scroll.direction.equals(wordList.getDirection())) {
                    wordList.open(scroll.dictionaryId, scroll.endIndex, scroll.direction);
                }
                wordList.setPosition(scroll.endIndex);
                wordList.lastPosition = scroll.endIndex;
                setGroups(Collections.singletonList(wordList), scroll.direction);
            }
        } else if (result instanceof SpecialSearchResult) {
            SpecialSearchResult search = (SpecialSearchResult) result;
            List<Headword> lists = new ArrayList<>();
            SparseArray<List<SpecialSearchFindResult>> found = search.resultsByKey;
            // One list per key, in the sparse array's key order; the translation full-text key
            // uses the target language, every other key the source language.
            for (int i = 0; i < found.size(); i++) {
                int language = found.keyAt(i) == ArticleOrigin.FullTextSearchTranslation.id
                        ? search.direction.mLanguageTo : search.direction.mLanguageFrom;
                HighlightingSearchList list = new HighlightingSearchList(search.searchText, found.valueAt(i), language);
                list.dictionaryId = search.dictionaryId;
                list.metadata = new SearchResultList(search.direction, null, false, Collections.emptyList(), Collections.emptyList());
                list.metadata.header = new ResourceString(SearchResultList.headerOf(found.keyAt(i)));
                lists.add(list);
            }
            setGroups(lists, search.direction);
        } else {
            // Any other result, null included, empties the groups.
            setGroups(Collections.emptyList(), null);
        }
        loaded = true;
        dispatchClear();
        // the search screen: the scroll position arrived, or the lists of the search
        if (result instanceof IndexedSearchResult) {
            wordList.dispatchAttached();
        } else {
            dispatchInvalidate();
        }
    }

    public void setGroups(List<Headword> lists, Dictionary.Direction direction) {
        for (Headword group : groups) {
            // A group is cleared only if the new lists don't contain it (by equals); the cast
            // expects every group other than wordList to be an ArticleListBase.
            if (group != wordList && !lists.contains(group)) {
                ((ArticleListBase) group).clear();
            }
        }
        // The old count is taken before clearing so that the removal event covers the old range:
        // with 3 old and 2 new groups, items 0 to 3 are reported removed, then 0 to 2 inserted.
        int removed = groups.size();
        groups.clear();
        dispatchRangeChanged(ChangeEvent.ITEM_RANGE_REMOVED, 0, removed);
        groups.addAll(lists);
        // The metadata holds the direction, which is null when the groups were emptied.
        metadata = direction;
        dispatchChanged();
        dispatchRangeChanged(ChangeEvent.ITEM_RANGE_INSERTED, 0, groups.size());
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Headword getItem(int position) {
        return groups.get(position);
    }

    public class ResultObserver implements Observer<Task<SearchResult>> {
        @Override
        public void onSubscribe(Disposable d) {
            subscription = d;
        }

        @Override
        public void onNext(Task<SearchResult> task) {
            show(task.value);
        }

        @Override
        public void onError(Throwable e) {
            // On error the loading ends but the groups shown stay unchanged.
            loaded = true;
            dispatchClear();
        }

        @Override
        public void onComplete() {
            loaded = true;
            dispatchClear();
        }
    }
}

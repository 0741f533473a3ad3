/*
 * Answers dictionary search requests against a SQLite-backed native dictionary. A simple request
 * becomes a scroll lookup that finds the ordered position of the typed text plus the positions of
 * its base forms. An extended request becomes a full-text, wildcard or did-you-mean search whose
 * hits are grouped by article origin id in a SparseArray. Both paths run their native calls inside
 * DictionaryCache.withSqlite for the dictionary's id and hand results back through a holder that
 * the callback fills. getBestDirection chooses the direction whose source language is queried.
 */
package com.galmefen.engine.rx.scrollandfts;

import android.content.Context;
import android.util.SparseArray;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.data.SpecialSearchFindResult;
import com.galmefen.native_engine.data.DictionaryMetadata;

import app.core.search.SearchType;
import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.search.request.ExtendedSearchRequest;
import app.dictionary.search.request.SearchRequest;
import app.dictionary.search.request.SimpleSearchRequest;
import app.dictionary.search.result.EmptySearchResult;
import app.dictionary.search.result.IndexedSearchResult;
import app.dictionary.search.result.SearchResult;
import app.dictionary.search.result.SpecialSearchResult;
import app.dictionary.engine.task.ArticleOrigin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SearchProcessorSqlite {
    /**
     * Limits for the native searches; the calls below pass the same numbers as literals (1024 full
     * text, 200 wildcard, 20 words with difference 1 for did-you-mean).
     */
    public static final int MAX_DIFF_DID_YOU_MEAN = 1;
    public static final int MAX_WORDS_ANAGRAM = 200;
    public static final int MAX_WORDS_DID_YOU_MEAN = 20;
    public static final int MAX_WORDS_FTS = 1024;
    public static final int MAX_WORDS_FUZZY = 200;
    public static final int MAX_WORDS_WILD_CARD = 200;

    /**
     * Resolves the direction first, because every lookup here is keyed by that direction's source
     * language, then stores one IndexedSearchResult holding the scroll position and the base-form
     * positions.
     */
    public static void fillScrollResult(SimpleSearchRequest simpleSearchRequest, AtomicReference atomicReference, NativeDictionarySqlite nativeDictionarySqlite) {
        Dictionary.Direction bestDirection = getBestDirection(nativeDictionarySqlite, simpleSearchRequest.queryText, simpleSearchRequest.direction, simpleSearchRequest.directions);
        ArrayList arrayList = new ArrayList();
        for (String str : nativeDictionarySqlite.getWordBaseForm(simpleSearchRequest.queryText, bestDirection.mLanguageFrom)) {
            // Base forms equal to the query are skipped, so the main position is not repeated in
            // the list.
            if (!str.equals(simpleSearchRequest.queryText)) {
                arrayList.add(Integer.valueOf(nativeDictionarySqlite.getOrderIdByText(str, bestDirection.mLanguageFrom, NativeDictionarySqlite.SearchMatchMode.ExactTitle, null)));
            }
        }
        // Uses UserInputForScroll matching for the scroll position, unlike the ExactTitle matching
        // used for base forms, and replaces the placeholder held by the caller's reference.
        atomicReference.set(new IndexedSearchResult(simpleSearchRequest.dictionaryId, 0, nativeDictionarySqlite.getOrderIdByText(simpleSearchRequest.queryText, bestDirection.mLanguageFrom, NativeDictionarySqlite.SearchMatchMode.UserInputForScroll, null), arrayList, bestDirection));
    }

    /**
     * The options value selects one of three branches, each needing a non-null direction; any
     * other option, or a null direction, leaves sparseArray unchanged.
     */
    public static void fillSpecialSearchResults(ExtendedSearchRequest extendedSearchRequest, SparseArray sparseArray, NativeDictionarySqlite nativeDictionarySqlite) {
        int i;
        int[] iArr;
        List arrayList;
        ArticleOrigin articleOrigin;
        if (SearchType.SEARCH_TYPE_FTS.equals(extendedSearchRequest.options) && extendedSearchRequest.direction != null) {
            DictionaryMetadata supportedFtsContainers = nativeDictionarySqlite.getSupportedFtsContainers(extendedSearchRequest.direction.mLanguageFrom);
            if (supportedFtsContainers != null) {
                iArr = supportedFtsContainers.getContainerIds();
            } else {
                iArr = new int[0];
            }
            // Fall back to the default full text search containers
            if (iArr.length == 0) {
                // Six fixed container ids are used when the metadata is null or lists no
                // containers.
                iArr = new int[]{ArticleOrigin.FullTextSearchBase.id, ArticleOrigin.FullTextSearchHeadword.id, ArticleOrigin.FullTextSearchIdioms.id, ArticleOrigin.FullTextSearchPhrasalVerbs.id, ArticleOrigin.FullTextSearchExample.id, ArticleOrigin.FullTextSearchTranslation.id};
            }
            for (int i2 : iArr) {
                // Only the translation container is searched in the target language; for a
                // direction from language A to B it is queried with B, every other container with
                // A.
                if (i2 == ArticleOrigin.FullTextSearchTranslation.id) {
                    i = extendedSearchRequest.direction.mLanguageTo;
                } else {
                    i = extendedSearchRequest.direction.mLanguageFrom;
                }
                // Each container's hits are stored under its own id; SparseArray.append is fastest
                // when keys arrive in ascending order and otherwise acts like put.
                sparseArray.append(i2, nativeDictionarySqlite.getFts(extendedSearchRequest.queryText, i2, i, 1024));
            }
        } else if (SearchType.SEARCH_TYPE_WILD_CARD.equals(extendedSearchRequest.options) && extendedSearchRequest.direction != null) {
            // Returns order ids, each mapped to its article id; wildcard hits are stored under the
            // RegularSearch origin.
            int[] wildCardSearch = nativeDictionarySqlite.wildCardSearch(extendedSearchRequest.queryText, 200, extendedSearchRequest.direction.mLanguageFrom);
            arrayList = new ArrayList(wildCardSearch.length);
            for (int i3 : wildCardSearch) {
                arrayList.add(new SpecialSearchFindResult(nativeDictionarySqlite.getArticleByOrderId(i3, extendedSearchRequest.direction.mLanguageFrom, false).getArticleId(), null, ""));
            }
            articleOrigin = ArticleOrigin.RegularSearch;
            sparseArray.append(articleOrigin.id, arrayList);
        } else if (!SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(extendedSearchRequest.options) || extendedSearchRequest.direction == null) {
        } else {
            // Allows a difference of 1 and at most 20 words; hits share the RegularSearch key with
            // wildcard results, but only one branch runs per call.
            int[] similarSearch = nativeDictionarySqlite.similarSearch(extendedSearchRequest.queryText, 1, 20, extendedSearchRequest.direction.mLanguageFrom);
            arrayList = new ArrayList(similarSearch.length);
            for (int i4 : similarSearch) {
                arrayList.add(new SpecialSearchFindResult(nativeDictionarySqlite.getArticleByOrderId(i4, extendedSearchRequest.direction.mLanguageFrom, false).getArticleId(), null, ""));
            }
            articleOrigin = ArticleOrigin.RegularSearch;
            sparseArray.append(articleOrigin.id, arrayList);
        }
    }

    /**
     * Keeps the requested source language if the guessed locales contain it, else takes the first
     * guess, else keeps it anyway; then returns the first direction from that language. Example:
     * requested 1, guesses {3}, directions from 2 and 3 gives the direction from 3. The direction
     * argument must be non-null.
     */
    public static Dictionary.Direction getBestDirection(NativeDictionarySqlite nativeDictionarySqlite, String str, Dictionary.Direction direction, Collection<Dictionary.Direction> collection) {
        boolean z;
        if (collection == null) {
            collection = Collections.emptyList();
        }
        int[] guessWordLocale = nativeDictionarySqlite.guessWordLocale(str);
        int i = direction.mLanguageFrom;
        int length = guessWordLocale.length;
        int i2 = 0;
        while (true) {
            if (i2 >= length) {
                z = false;
                break;
            } else if (guessWordLocale[i2] == i) {
                z = true;
                break;
            } else {
                i2++;
            }
        }
        if (!z && guessWordLocale.length > 0) {
            i = guessWordLocale[0];
        }
        Iterator<Dictionary.Direction> it = collection.iterator();
        Dictionary.Direction direction2 = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Dictionary.Direction next = it.next();
            if (next.mLanguageFrom == i) {
                direction2 = next;
                break;
            }
        }
        if (direction2 == null) {
            // With no match, the first listed direction wins, or the requested one when the
            // collection is null or empty.
            return collection.size() > 0 ? collection.iterator().next() : direction;
        }
        return direction2;
    }

    private IndexedSearchResult scroll(Dictionary dictionary, SimpleSearchRequest simpleSearchRequest) {
        // The placeholder with -1 values is returned when the query, direction or dictionary is
        // null; the AtomicReference lets the lambda pass its result out.
        AtomicReference<IndexedSearchResult> atomicReference = new AtomicReference<>(new IndexedSearchResult(null, -1, -1, null, null));
        if (simpleSearchRequest.queryText != null && simpleSearchRequest.direction != null && dictionary != null) {
            DictionaryCache.withSqlite(dictionary.id, nativeDictionarySqlite -> fillScrollResult(simpleSearchRequest, atomicReference, nativeDictionarySqlite));
        }
        return atomicReference.get();
    }

    private SpecialSearchResult specialSearch(Dictionary dictionary, final ExtendedSearchRequest extendedSearchRequest) {
        // Returned with an empty SparseArray when the query or dictionary is null or the request
        // is disabled.
        SpecialSearchResult specialSearchResult = new SpecialSearchResult(null, new SparseArray(), null, null);
        if (extendedSearchRequest.queryText == null || dictionary == null || !extendedSearchRequest.enabledFlag) {
            return specialSearchResult;
        }
        final SparseArray sparseArray = new SparseArray();
        DictionaryCache.withSqlite(dictionary.id, nativeDictionarySqlite -> fillSpecialSearchResults(extendedSearchRequest, sparseArray, nativeDictionarySqlite));
        // The result carries the request's own dictionary id, direction and query alongside the
        // grouped hits.
        return new SpecialSearchResult(extendedSearchRequest.dictionaryId, sparseArray, extendedSearchRequest.direction, extendedSearchRequest.queryText);
    }

    /**
     * Dispatches on the runtime request type; anything that is neither a simple nor an extended
     * request gets an EmptySearchResult.
     */
    public SearchResult process(Context context, Dictionary dictionary, SearchRequest searchRequest) {
        EmptySearchResult emptySearchResult = new EmptySearchResult();
        if (searchRequest instanceof SimpleSearchRequest) {
            return scroll(dictionary, (SimpleSearchRequest) searchRequest);
        }
        if (searchRequest instanceof ExtendedSearchRequest) {
            return specialSearch(dictionary, (ExtendedSearchRequest) searchRequest);
        }
        return emptySearchResult;
    }
}

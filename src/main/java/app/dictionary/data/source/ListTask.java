package app.dictionary.data.source;

/**
 * The chunked list ({@link app.paging.ListTask}) under the name the engine's article list and search results use.
 */
public class ListTask<ITEM_TYPE, LABEL_TYPE> extends app.paging.ListTask<ITEM_TYPE, LABEL_TYPE> {
}

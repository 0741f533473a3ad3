package app.util.adapter;

/**
 * The list base ({@link app.paging.BaseListItem}) under the name the article lists extend.
 */
public abstract class BaseListItem<ITEM_TYPE, METADATA_TYPE> extends app.paging.BaseListItem<ITEM_TYPE, METADATA_TYPE> {
}

package app.util.adapter;

/**
 * The data source ({@link app.paging.DataSource}) under the name the article lists use: they take its change
 * events from it.
 */
public interface DataSource<ITEM, METADATA> extends app.paging.DataSource<ITEM, METADATA> {
}

/*
 * Abstract source that turns a map of texts keyed by InfoType into a data source of InfoItems.
 */
package app.info2;

import app.paging.DataSource;

import java.util.Map;

public abstract class InfoSource
{
    public abstract DataSource<? extends InfoItem, Void> loadItems(final Map<InfoType, String> items);
}

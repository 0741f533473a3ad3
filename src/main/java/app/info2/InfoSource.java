package app.info2;

import app.data.source.DataSource;

import java.util.Map;

public abstract class InfoSource
{
    public abstract DataSource<? extends InfoItem, Void> loadItems(final Map<InfoType, String> items);
}

/*
 * Keeps a shared, mutable map from notification icon type to an integer icon value; the map starts
 * empty.
 */
package app.core.news;

import java.util.EnumMap;
import java.util.Map;

public class NotificationIconProviderImpl implements NotificationIconProvider {
    public static final Map<NotificationIconType, Integer> icons = new EnumMap<>(NotificationIconType.class);
}

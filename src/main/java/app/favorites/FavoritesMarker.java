/*
 * Declares no members; FavoritesBuilder.setSource takes it as the source marker type.
 */
package app.favorites;

public interface FavoritesMarker
{
}

package app.favorites;

/**
 * Хранит текущий {@link FavoritesManager}.
 */
public class FavoritesManagerHolder {
    /**
     * Текущий менеджер избранного.
     */
    public static FavoritesManager instance;
}

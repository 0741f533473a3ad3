package app.article;

/**
 * The dictionary and direction choice of a screen, with the listeners of {@link Listeners}.
 */
public interface DictionarySelector extends Listeners {
}

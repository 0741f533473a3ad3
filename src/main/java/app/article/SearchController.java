package app.article;

/**
 * Finds a text in the article page; its callbacks are told when the matches change.
 */
public interface SearchController {
    interface Callback extends Listeners2.Action {
        void onChanged();

        @Override
        default void perform() {
            onChanged();
        }
    }
}

package app.common.article;

import app.article.DictionaryPresenter;
import app.article.NextDirectionTask;

/**
 * Switches the share screen to the other direction of the dictionary.
 */
public class SwitchLanguageTask extends NextDirectionTask {
    public SwitchLanguageTask(DictionaryPresenter source) {
        super(source);
    }
}

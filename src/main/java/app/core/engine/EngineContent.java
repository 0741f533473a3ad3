package app.core.engine;

import app.dialog.DialogFactory;

/**
 * The engine as the article screens read the articles' content from it.
 */
public interface EngineContent extends DialogFactory {
}

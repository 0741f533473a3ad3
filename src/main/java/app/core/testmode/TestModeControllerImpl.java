package app.core.testmode;

import app.testmode.api.DictionaryListProvider;

/**
 * The test mode that the application's start builds: the reporters of {@link DictionaryListProvider}.
 */
public class TestModeControllerImpl extends DictionaryListProvider implements TestModeController {
}

package app.core.testmode;

import app.testmode.api.TestModeReporter;

/**
 * The test mode as the application's start hands it to the article and search managers.
 */
public interface TestModeController extends TestModeReporter {
}

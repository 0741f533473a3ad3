package app.testmode.api;

/**
 * Test Mode reporter interface.
 */
public interface TestModeReporter {
    interface ReportSink {
    }
}

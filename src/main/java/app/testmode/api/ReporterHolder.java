package app.testmode.api;

/**
 * Holder for reporter object.
 */
public class ReporterHolder {
    public static TestModeReporter reporter;
}

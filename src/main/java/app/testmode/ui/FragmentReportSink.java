/*
 * Holds the test-mode fragment and a report text buffer by reference. SearchReporter casts its
 * sink to this type to reach the fragment's activity and use the report as the toast prefix.
 */
package app.testmode.ui;

import com.galmefen.testmode_ui.TestModeFragment;

import app.testmode.api.TestModeReporter;

public class FragmentReportSink implements TestModeReporter.ReportSink {
    public final TestModeFragment fragment;
    public final StringBuilder report;

    public FragmentReportSink(TestModeFragment fragment, StringBuilder report) {
        this.fragment = fragment;
        this.report = report;
    }
}

package app.hint;

public class HintManagerHolder {

    /**
     * Implementation of {@link AnalyticsTracker}.
     */
    public static AnalyticsTracker instance = null;
}

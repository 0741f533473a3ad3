/*
 * Specializes HistoryPresenter by passing every dependency straight to its constructor and
 * overriding two hooks. It supplies no sort parameters, and it handles showProgress by expanding
 * the state callback instead of showing a progress indicator.
 */
package app.history;

import app.article.ListMode;
import app.audio.SoundPlayer;
import app.dictionary.controller.BasePresenter;
import app.dictionary.manager.DictionaryManager2;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;
import app.hint.AnalyticsTracker;

/**
 * {@link HistoryPresenter} used by the bilingual history screen.
 */
public class DefaultHistoryController extends HistoryPresenter {

    public DefaultHistoryController(HistoryDataSource dataProvider,
                                    FeatureFlags screenOpener,
                                    SettingsManager2 settingsManager,
                                    DictionaryManager2 dictionaryManager,
                                    BasePresenter state,
                                    SoundPlayer serializer,
                                    AnalyticsTracker analytics,
                                    Class<HistoryItemBuilder> helpBuilder,
                                    String analytics_control_flag) {
        super(dataProvider, screenOpener, settingsManager, dictionaryManager, state, serializer, analytics, helpBuilder, analytics_control_flag);
    }

    @Override
    public ListMode createSortParams() {
        // Returning null means this controller provides no ListMode for sorting.
        return null;
    }

    @Override
    public void showProgress() {
        // Reads the field into a local once, so the null check and the call use the same
        // reference.
        BasePresenter stateCallback = this.stateCallback;
        if (stateCallback != null) {
            stateCallback.setExpanded(true);
        }
    }
}

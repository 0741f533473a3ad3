/*
 * Abstract quiz component type, plus the builder contract the quiz is assembled through. Each
 * setter returns the builder so calls can chain, and build returns the controller.
 */
package app.core.quiz;

import android.app.Activity;

import app.audio.SoundPlayer;
import app.core.quiz.provider.QuizProvider;
import app.dialog.DialogFactory;
import app.dictionary.manager.DictionaryManager2;
import app.hint.AnalyticsTracker;
import app.quiz.ui.QuizComponent;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;

import java.util.List;

/**
 * The quiz as the application's start builds it (AppConfig.quizControllerBuilder); the quiz screens take it
 * as their {@link QuizComponent}.
 */
public abstract class QuizController extends QuizComponent {

    public interface Builder {
        Builder registerDictionaryManager(DictionaryManager2 manager);

        Builder setSettingsManager(SettingsManager2 settings);

        Builder setEngine(DialogFactory engine);

        Builder setScreenOpener(FeatureFlags screenOpener);

        Builder setLearningManager(SoundPlayer learningManager);

        Builder setOfflineManager(AnalyticsTracker hints);

        /**
         * Takes the main activity as a class, not an instance, so the builder is handed no
         * activity object.
         */
        Builder setMainActivity(Class<? extends Activity> activityClass);

        Builder setStatisticsController(QuizStatisticsController controller);

        Builder setAchievementsController(QuizAchievementsController controller);

        /**
         * All quiz providers are passed at once as a list rather than registered one at a time.
         */
        Builder setQuizProviders(List<QuizProvider> providers);

        QuizController build();
    }
}

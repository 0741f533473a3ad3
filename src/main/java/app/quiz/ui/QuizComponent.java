/*
 * Abstract quiz component that is only assembled through its nested Builder, which gathers audio,
 * dialog, dictionary, settings, analytics and feature-flag collaborators plus the activity class,
 * question types, dependencies and module. Each setter returns the Builder so the calls can be
 * chained in any order before build.
 */
package app.quiz.ui;

import android.app.Activity;

import app.audio.SoundPlayer;
import app.dialog.DialogFactory;
import app.dictionary.manager.DictionaryManager2;
import app.hint.AnalyticsTracker;
import app.component2.ComponentFactory;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;

import java.util.List;

public abstract class QuizComponent {

    public interface Builder {
        Builder setNetwork(AnalyticsTracker network);

        Builder setResourceProvider(DialogFactory factory);

        Builder setAnalytics(SoundPlayer analytics);

        Builder setSettings(SettingsManager2 settings);

        Builder registerDictionaryManager(DictionaryManager2 manager);

        Builder setDataSource(FeatureFlags dataSource);

        Builder setActivityClass(Class<? extends Activity> activityClass);

        Builder setQuestionTypes(List<ComponentFactory> types);

        Builder setDependencies(QuizDependencies dependencies);

        Builder setModule(QuizModule quizModule);

        /**
         * Ends the chain and returns the assembled component, such as the one stored in
         * QuizManagerHolder.instance.
         */
        QuizComponent build();
    }

}

/*
 * Abstract component built through a nested fluent builder. Each with or register call supplies
 * one dependency (context, settings, view component, quiz options, quiz dependency provider or
 * dictionary manager) and returns the builder, and build then produces the instance.
 */
package app.component2;

import android.content.Context;

import app.quiz.ui.QuizDependencies;
import app.quiz.ui.QuizModule;
import app.component.view.ViewComponent;
import app.dictionary.manager.DictionaryManager2;
import app.settings.SettingsManager2;

public abstract class ComponentFactory {

  public interface ComponentBuilder {

    ComponentFactory build();

    ComponentBuilder withContext(Context context);

    ComponentBuilder withSettings(SettingsManager2 settingsManager);

    ComponentBuilder withViewComponent(ViewComponent viewComponent);

    ComponentBuilder withOptions(QuizModule quizOptions);

    ComponentBuilder withDictionaryProvider(QuizDependencies quizDependencyProvider);

    ComponentBuilder registerDictionaryManager(DictionaryManager2 dictionaryManager);
  }
}

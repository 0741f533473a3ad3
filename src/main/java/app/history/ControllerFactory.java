/*
 * Holds the dependencies a subclass needs to build a HistoryController: callers fill the public
 * fields, then call create, which reads them. The class also acts as a HistoryDataSource listener.
 * Nothing here checks that the fields were set, so create sees null for any field left unassigned.
 */
package app.history;

import android.content.Context;

import app.audio.SoundPlayer;
import app.dictionary.controller.BasePresenter;
import app.dictionary.manager.DictionaryManager2;
import app.engine.EngineSerializer;
import app.history.migration.HistoryMigratorBase;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;
import app.hint.AnalyticsTracker;

import java.util.List;

/**
 * Factory for {@link HistoryController} instances.
 */
public abstract class ControllerFactory implements HistoryDataSource.Listener {
  public int maxItems;
  public String historyType;
  public List<HistoryMigratorBase> dictionaries;
  public Class rawControllerClass;
  public Class<HistoryItemBuilder> controllerType;
  public BasePresenter historyManager;
  public FeatureFlags screenOpener;
  public EngineSerializer engineSerializer;
  public SettingsManager2 settingsManager;
  public DictionaryManager2 dictionaryManager;
  public SoundPlayer serializer;
  public AnalyticsTracker analytics;
  public Context context;

  public abstract HistoryController create();
}

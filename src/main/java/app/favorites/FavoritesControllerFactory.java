/*
 * Holds as public fields the same sixteen dependencies that FavoritesController's constructor
 * takes, with initialItems matching its migration list, so an implementation of create can build a
 * controller. It also implements FavoritesManager.Observer.
 */
package app.favorites;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.hint.AnalyticsTracker;
import app.audio.SoundPlayer;
import app.dictionary.manager.DictionaryManager2;
import app.engine.EngineSerializer;
import app.engine.ResourceProvider;
import favorites.migration.MigrationBase;
import app.dictionary.controller.BasePresenter;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;

import java.util.List;

public abstract class FavoritesControllerFactory implements FavoritesManager.Observer {
    public List<MigrationBase> initialItems;
    public Context context;
    public EngineSerializer engineSerializer;
    public DialogFragment pageClass;
    public ResourceProvider resourceHelper;
    public SettingsManager2 settings;
    public DictionaryManager2 dictionaryManager;
    public AnalyticsTracker serializerHelper;
    public FeatureFlags screenOpener;
    public FavoritesMarker sorter;
    public Class<FavoritesBuilder> nodeClass;
    public BasePresenter themeManager;
    public SoundPlayer editMode;
    public String favoritesKey;
    public int maxItems;
    public Class itemClass;

    /**
     * If a subclass passes these fields straight through, a null context, screenOpener,
     * engineSerializer, settings or dictionaryManager makes FavoritesController's constructor
     * throw IllegalArgumentException.
     */
    public abstract FavoritesController create();
}

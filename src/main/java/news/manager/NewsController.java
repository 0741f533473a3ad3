/*
 * Links the news manager, the settings source and a selection manager to a set of view listeners.
 * It caches font scale and the news-enabled flag from settings. On item selection it posts the
 * mark-read task and then a task that enables notification mode, in that order, on the current
 * thread's handler. Enabling marks the selection manager busy and subscribes to it, and the next
 * selection change there turns the mode off again. Each mode change goes to the settings listeners
 * first, then to all update listeners.
 */
package news.manager;

import android.os.Handler;

import com.galmefen.settings_manager.ApplicationSettings;

import app.screen.DictionaryScreen;
import app.core.selection.SelectionManager;
import app.dictionary.controller.listener.SelectionListener;
import app.core.settings.ApplicationSettingsListener;
import app.core.settings.SettingsManager2;
import app.core.tracking.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import newssdk.client.shared.core.NewsCallbacks;
import newssdk.client.shared.core.NewsClient;

public class NewsController extends BasePresenter implements SelectionListener, NewsUpdateListener, NewsItemSelectionListener, ApplicationSettingsListener {

    /**
     * Every registered view, each called on every news update.
     */
    public final List<UpdateListener> updateListeners = new ArrayList<>();

    /**
     * The views that also implement SettingsListener, told about mode changes.
     */
    public final List<SettingsListener> settingsListeners = new ArrayList<>();

    public final ConnectionMonitor bilingualController;

    public final SelectionManager analytics;

    public final SettingsManager2 settings;
    public float fontScale = ApplicationSettings.defaultFontScale;
    public boolean showImages = true;

    public boolean notifyOnNews = false;
    public AnalyticsTracker notificationHelper;
    public NewsItem selectedItem;

    public NewsController(ConnectionMonitor bilingualController, SelectionManager analytics, SettingsManager2 settings, AnalyticsTracker notificationHelper) {
        float baseFontScale = ApplicationSettings.baseFontScale;
        this.bilingualController = bilingualController;
        this.analytics = analytics;
        this.settings = settings;
        settings.registerListener(this);
        this.notificationHelper = notificationHelper;
        this.bilingualController.addListener(this);
        if (this.settings != null) {
            ApplicationSettings applicationSettings = settings.getApplicationSettings();
            applicationSettings.refresh();
            this.fontScale = applicationSettings.getFontScale();
            this.showImages = applicationSettings.isNewsEnabled();
        }
    }

    @Override
    public void onSettingsChanged(ApplicationSettings applicationSettings) {
        applicationSettings.refresh();
        this.fontScale = applicationSettings.getFontScale();
        this.showImages = applicationSettings.isNewsEnabled();
    }

    @Override
    public void onItemSelected(NewsItem item) {
        // A null item is encoded as -1, which the mark-read task treats as a cleared selection.
        int newsId = item == null ? -1 : item.id;
        // The monitor passed to the constructor must be a NewsManager here, or this cast throws.
        NewsManager manager = (NewsManager) this.bilingualController;
        manager.networkConfig.onScreenOpened(DictionaryScreen.NewsItem);
        // Both posts go to the calling thread's looper and run in posting order, so the item is
        // marked read and reported before notification mode turns on.
        new Handler().post(new MarkNewsReadTask(manager, newsId));
        new Handler().post(new ControllerRefreshTask(this));
    }

    @Override
    public void addListener(BasePresenter.Listener listener) {
        // Every listener is cast to UpdateListener, so one that does not implement it throws
        // ClassCastException here.
        if (!this.updateListeners.contains(listener)) {
            this.updateListeners.add((UpdateListener) listener);
            this.bilingualController.addListener(this);
        }
        // Settings listeners are tracked separately, so one view may sit in both lists.
        if ((listener instanceof SettingsListener) && !this.settingsListeners.contains(listener)) {
            this.settingsListeners.add((SettingsListener) listener);
            this.bilingualController.addListener(this);
        }
    }

    @Override
    public void removeListener(BasePresenter.Listener listener) {
        this.updateListeners.remove(listener);
        NewsManager manager = (NewsManager) this.bilingualController;
        // Removing any single view detaches this controller from the manager, even while other
        // views are still registered.
        manager.newsListeners.remove(this);
        if (manager.newsListeners.isEmpty()) {
            NewsClient.getInstance();
            // drops the update callback once no one listens for news
            NewsCallbacks.getInstance().callbackRef = new WeakReference<>(null);
        }
        manager.itemListeners.remove(this);
        if (listener instanceof SettingsListener) {
            this.settingsListeners.remove(listener);
        }
    }

    @Override
    public void setNotifyEnabled(boolean notifyEnabled) {
        // Subclasses can replace updateNotificationState; the listener notifications run either
        // way.
        this.notifyOnNews = notifyEnabled;
        for (SettingsListener listener : this.settingsListeners) {
            listener.onTestModeChanged(notifyEnabled);
        }
        updateNotificationState();
        onNewsUpdated();
    }

    @Override
    public void onNewsUpdated() {
        for (UpdateListener listener : this.updateListeners) {
            listener.onUpdate();
        }
    }

    public void updateNotificationState() {
        // After this call the busy flag and the subscription always match notifyOnNews.
        this.analytics.setBusy(this.notifyOnNews);
        if (this.notifyOnNews) {
            this.analytics.addListener(this);
        } else {
            this.analytics.removeListener(this);
        }
    }

    @Override
    public void setSelectedItem(NewsItem item) {
        this.selectedItem = item;
    }

    @Override
    public void onSelectionChanged() {
        setNotifyEnabled(false);
    }
}

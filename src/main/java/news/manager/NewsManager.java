package news.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.galmefen.settings_manager.ApplicationSettings;

import app.search.FeatureFlags;
import app.core.selection.SelectionManager;
import app.core.settings.SettingChangeListener;
import app.core.settings.SettingsManager2;
import app.core.settings.exceptions.SettingsReadException;
import app.core.settings.exceptions.SettingsTypeException;
import app.core.tracking.AnalyticsTracker;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subjects.BehaviorSubject;

import newssdk.client.shared.core.ClientConfig;
import newssdk.client.shared.core.ClientConfigHolder;
import newssdk.client.shared.core.NewsCallbacks;
import newssdk.client.shared.core.NewsClient;
import newssdk.client.shared.core.db.NewsDatabase;
import newssdk.client.shared.core.util.TestModeFlag;

import shdd.android.components.news.AdsIntentService;

public class NewsManager extends ConnectionMonitor
        implements SettingChangeListener {
    public final Context context;
    public NewsDatabase database;
    public SettingsManager2 settings;
    public SelectionManager analytics;
    public final FeatureFlags networkConfig;
    public final AtomicReference<BasePresenter> currentController;
    public final List<NewsUpdateListener> newsListeners;
    public final List<NewsItemSelectionListener> itemListeners;
    public final Map<String, BasePresenter> controllers;
    public NewsConfig config;
    public final BehaviorSubject<Integer> unreadCountSubject;
    public final AnalyticsTracker notificationHelper;
    public Runnable updateCallback; // NewsCallbacks holds it only weakly

    public NewsManager(Context context, SettingsManager2 settings, SelectionManager analytics, AnalyticsTracker notificationHelper, FeatureFlags networkManager, UrlHolder urlHolder, String forcedLang, Listener newsListener, String appId) {
        this.newsListeners = new ArrayList<>();
        this.itemListeners = new ArrayList<>();
        this.controllers = new HashMap<>();
        this.currentController = new AtomicReference<>();
        this.unreadCountSubject = BehaviorSubject.createDefault(0);
        this.analytics = analytics;
        this.settings = settings;
        this.notificationHelper = notificationHelper;
        this.networkConfig = networkManager;
        this.context = context.getApplicationContext();
        this.config = new NewsConfig(this.context, urlHolder, forcedLang, newsListener, appId, this.isTestMode());
        NewsClient client = NewsClient.getInstance();
        Context appContext = this.context;
        NewsConfig newsConfig = this.config;
        ClientConfigHolder.config = newsConfig;
        TestModeFlag.set(newsConfig.enabled);
        ClientConfig clientConfig = ClientConfigHolder.config;
        if (Build.VERSION.SDK_INT >= 26) {
            HashSet<NotificationChannel> channels = new HashSet<>();
            for (NewsClient.ChannelType channelType : NewsClient.ChannelType.values()) {
                NotificationChannelConfig channelConfig = new NotificationChannelConfig((NewsConfig) clientConfig);
                channels.add(new NotificationChannel(channelConfig.params.channel.id, "News", 3));
            }
            NotificationManager notificationManager = (NotificationManager) ((NewsConfig) clientConfig).getContext().getSystemService("notification");
            for (NotificationChannel channel : channels) {
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
        client.reload(appContext);
        NewsClient.getInstance();
        JobIntentService.enqueueWork(appContext, AdsIntentService.class, 2773,
                new Intent(appContext, AdsIntentService.class).putExtra("update_alarm", true));
        this.database = new NewsDatabase(this.context);
        this.registerCallback();
        this.scheduleNewsCheck();
        settings.registerListener(this);
    }

    public final void notifyItemSelected(NewsItem item) {
        for (NewsItemSelectionListener listener : this.itemListeners) {
            listener.setSelectedItem(item);
        }
    }

    @Override
    public void scheduleNewsCheck() {
        NewsClient.getInstance();
        Context appContext = this.context;
        if (((NewsConfig) ClientConfigHolder.config).isNetworkConnected() && ((NewsConfig) ClientConfigHolder.config).isSettingsEnabled()) {
            JobIntentService.enqueueWork(appContext, AdsIntentService.class, 2773,
                    new Intent(appContext, AdsIntentService.class).putExtra("check_news", true));
        }
    }

    public final void registerCallback() {
        NewsClient.getInstance();
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                NewsManager.this.notifyListeners();
            }
        };
        this.updateCallback = callback;
        NewsCallbacks.getInstance().callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onSettingChanged(String key, Serializable newValue) {
        if (newValue instanceof ApplicationSettings || key.equals("test_mode_news")) {
            NewsClient.getInstance().reload(this.context);
            this.notifyListeners();
        }

    }

    @Override
    public boolean isTestMode() {
        boolean isTest = false;

        try {
            isTest = this.settings.load("test_mode_news", Boolean.FALSE).booleanValue();
        } catch (SettingsTypeException | SettingsReadException e) {
        }

        return isTest;
    }

    @Override
    public void addListener(NewsListener listener) {
        if (!this.newsListeners.contains(listener)) {
            this.newsListeners.add((NewsUpdateListener) listener);
            this.registerCallback();
            this.scheduleNewsCheck();
            this.refreshUnreadCount();
        }

        if (listener instanceof NewsItemSelectionListener && !this.itemListeners.contains(listener)) {
            this.itemListeners.add((NewsItemSelectionListener) listener);
        }

    }

    @Override
    public BasePresenter getController(String tag) {
        BasePresenter controller = this.controllers.get(tag);
        if (controller == null) {
            if ("BILINGUAL_NEWS_CONTROLLER".equals(tag)) {
                controller = new BilingualNewsController(this, this.analytics, this.settings, this.notificationHelper);
            } else {
                controller = new NewsController(this, this.analytics, this.settings, this.notificationHelper);
            }

            this.controllers.put(tag, controller);
        }

        this.currentController.set(controller);
        return this.currentController.get();
    }

    public final void notifyListeners() {
        this.refreshUnreadCount();
        for (NewsUpdateListener listener : this.newsListeners) {
            listener.onNewsUpdated();
        }

    }

    public final void refreshUnreadCount() {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                SQLiteDatabase readableDatabase = NewsManager.this.database.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery("SELECT DISTINCT id FROM  single WHERE  is_read=?", new String[]{"0"});
                int count = cursor.getCount();
                readableDatabase.close();
                return count;
            }
        }).subscribe(new DisposableSingleObserver<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                NewsManager.this.unreadCountSubject.onNext(integer);
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                dispose();
            }
        });
    }
}

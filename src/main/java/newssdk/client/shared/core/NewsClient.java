/*
 * Keeps a single client instance that schedules and runs news checks. reload arms or cancels a
 * daily inexact alarm aimed at AdsAlarmReceiver, depending on whether news are enabled. checkNews
 * builds a request URL from the server setting and each ParameterType value, then parses the XML
 * feed. It stores one message per item in a lazily opened NewsDatabase, notifies for newly
 * inserted items and posts the registered callback to the main thread. Both methods read
 * ClientConfigHolder.config, which must be set beforehand.
 */
package newssdk.client.shared.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import d.z.h_2;

import app.news.core.data.model.NewsItem;
import app.news.parser.NewsXmlParser;
import app.settings.SettingsProvider;
import news.manager.NewsConfig;
import news.manager.NotificationChannelConfig;
import news.manager.UrlHolder;
import newssdk.client.shared.core.db.NewsDatabase;
import shdd.android.components.news.AdsAlarmReceiver;

/**
 * The news client: fetches the news feed from the news server, stores it and keeps the daily check alarm.
 */
public final class NewsClient {
    /** The setting that holds the news server's URL; no news are fetched while it is empty. */
    public static final String SERVER_URL_SETTING = "news_server_url";

    /**
     * Created eagerly; the database it opens is reused across checks.
     */
    private static final NewsClient instance = new NewsClient();

    public enum ChannelType {
        NEWS
    }

    /**
     * Opened with the application context on the first check that gets past the early returns.
     */
    private NewsDatabase database;

    public static NewsClient getInstance() {
        return instance;
    }

    /**
     * Arms the daily news check alarm while the user receives news, and cancels it otherwise.
     */
    public void reload(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code, target and flags yield the same PendingIntent. That is why the
        // cancel branch matches an alarm armed by an earlier call, and why arming again replaces
        // the earlier alarm rather than adding a second one.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AdsAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (ClientConfigHolder.config.isSettingsEnabled()) {
            // The first check fires one day from now and then roughly daily; RTC does not wake the
            // device, so a due alarm waits until the device is awake.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, alarm);
        } else {
            alarmManager.cancel(alarm);
        }
    }

    /**
     * Fetches the news feed and stores its items, each with its message in the app's language (else its first);
     * then runs the news callback and, if asked, posts a notification of each new item.
     */
    public void checkNews(Context context, boolean notify) {
        ClientConfig config = ClientConfigHolder.config;
        String serverUrl = h_2.w0(SettingsProvider.instance, SERVER_URL_SETTING, "");
        // An empty server URL, disabled news or no network end the check with nothing stored and
        // no callback run.
        if (serverUrl.isEmpty() || !config.isSettingsEnabled() || !config.isNetworkConnected()) {
            return;
        }
        List<NewsItem> items;
        try {
            items = fetch(requestUrl(serverUrl, config));
        } catch (IOException | ParserConfigurationException | SAXException e) {
            Log.w("NewsClient", "News check failed: " + e);
            return;
        }
        String language = config.getTagFor(ParameterType.LANGUAGE);
        if (this.database == null) {
            this.database = new NewsDatabase(context.getApplicationContext());
        }
        for (NewsItem item : items) {
            NewsItem.NewsMessage message = messageFor(item, language);
            // storeItem returns true only for an id not yet in the news table, so a feed repeated
            // on later checks notifies only its new items; an item with no message is skipped.
            if (message != null && this.database.storeItem(item.id, item.date.getTime(), message.lang, message.title, message.body) && notify) {
                // The cast requires the configuration to be a NewsConfig whenever notify is true
                // and an item is new.
                showNotification(context, (NewsConfig) config, item.id, message.title);
            }
        }
        // The callback is held weakly, so it runs only while something else still references it;
        // it runs once per completed check, even when nothing changed.
        Runnable callback = NewsCallbacks.getInstance().callbackRef.get();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }

    private static NewsItem.NewsMessage messageFor(NewsItem item, String language) {
        // The language match ignores case; with no match, the fallback is whatever
        // messages.values() yields first, so it depends on the map's iteration order.
        for (NewsItem.NewsMessage message : item.messages.values()) {
            if (message.lang.equalsIgnoreCase(language)) {
                return message;
            }
        }
        return item.messages.isEmpty() ? null : item.messages.values().iterator().next();
    }

    private static String requestUrl(String serverUrl, ClientConfig config) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(serverUrl);
        // Uses & when the server URL already has a query. For example, server URL s?k=1 with
        // PLATFORM android, LANGUAGE de and the other values null gives
        // s?k=1&platform=android&language=de.
        char separator = serverUrl.indexOf('?') < 0 ? '?' : '&';
        for (ParameterType type : ParameterType.values()) {
            String value = config.getTagFor(type);
            if (value != null) {
                // Names are lowercased with Locale.US so the result is the same in every locale;
                // values are URL-encoded as UTF-8, and null values are left out.
                url.append(separator).append(type.name().toLowerCase(Locale.US)).append('=').append(URLEncoder.encode(value, "UTF-8"));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static List<NewsItem> fetch(String url) throws IOException, ParserConfigurationException, SAXException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A failing HTTP status makes getInputStream throw an IOException, which checkNews logs;
        // the connection is disconnected whether parsing succeeds or fails.
        try (InputStream in = connection.getInputStream()) {
            return NewsXmlParser.parseNews(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
        } finally {
            connection.disconnect();
        }
    }

    private static void showNotification(Context context, NewsConfig config, int newsId, String title) {
        UrlHolder options = config.host;
        // Request code 0 with FLAG_UPDATE_CURRENT means all news notifications share one
        // PendingIntent that opens the same activity.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, options.activity),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, new NotificationChannelConfig(config).params.channel.id)
                .setSmallIcon(options.smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), options.largeIcon))
                .setContentTitle(title)
                .setContentIntent(open)
                .setAutoCancel(true);
        // The news id doubles as the notification id, so notifying about the same item again
        // replaces its earlier notification instead of adding one.
        NotificationManagerCompat.from(context).notify(newsId, notification.build());
    }
}

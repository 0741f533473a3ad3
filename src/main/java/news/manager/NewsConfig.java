/*
 * Gives the news client its runtime configuration: context, host holder, tag, listener, app id and
 * an enabled flag. It answers per-parameter tag lookups and checks settings and network state on
 * demand. The context is held weakly, so every context-dependent call fails once the context has
 * been collected.
 */
package news.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.settings.SettingsManager2;
import app.settings.SettingsProvider;

import java.lang.ref.WeakReference;

import newssdk.client.shared.core.ClientConfig;
import newssdk.client.shared.core.ParameterType;

public final class NewsConfig implements ClientConfig {

    public WeakReference<Context> contextRef;

    public final String tag;

    public final ConnectionMonitor.Listener listener;

    public final String appId;

    public final UrlHolder host;
    public boolean enabled;

    public NewsConfig(Context context, UrlHolder host, String tag, ConnectionMonitor.Listener listener, String appId, boolean enabled) {
        this.contextRef = new WeakReference<>(context);
        this.host = host;
        this.tag = tag;
        this.listener = listener;
        this.appId = appId;
        this.enabled = enabled;
    }

    /**
     * Throws IllegalStateException rather than returning null once the referent is gone.
     */
    public Context getContext() {
        if (this.contextRef.get() != null) {
            return this.contextRef.get();
        }
        throw new IllegalStateException("Cant get application mContext");
    }

    public boolean isSettingsEnabled() {
        SettingsManager2 settingsManager = SettingsProvider.instance;
        // False when no settings provider instance exists yet.
        return settingsManager != null && settingsManager.getApplicationSettings().isNewsEnabled();
    }

    /**
     * Maps by enum position: ordinal 1 yields the configured tag, ordinal 3 the language code of
     * the current resource locale (for example "en"), and any other position null.
     */
    public String getTagFor(ParameterType parameterType) {
        int ordinal = parameterType.ordinal();
        if (ordinal == 1) {
            return this.tag;
        }
        if (ordinal != 3) {
            return null;
        }
        return getContext().getResources().getConfiguration().locale.getLanguage();
    }

    public boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService("connectivity");
        // Reports disconnected when the connectivity service or an active network is absent.
        if (connectivityManager == null || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null) {
            return false;
        }
        return activeNetworkInfo.isConnected();
    }
}

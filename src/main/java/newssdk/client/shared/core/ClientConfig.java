package newssdk.client.shared.core;

import android.content.Context;

/**
 * What the news client asks the app for.
 */
public interface ClientConfig {

    Context getContext();

    boolean isSettingsEnabled();

    String getTagFor(ParameterType parameterType);

    boolean isNetworkConnected();
}

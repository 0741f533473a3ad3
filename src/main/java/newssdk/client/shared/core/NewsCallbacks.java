package newssdk.client.shared.core;

import java.lang.ref.WeakReference;

/**
 * The callback run on the main thread after the stored news have changed.
 */
public final class NewsCallbacks {
    private static final NewsCallbacks instance = new NewsCallbacks();

    public WeakReference<Runnable> callbackRef = new WeakReference<>(null);

    public static NewsCallbacks getInstance() {
        return instance;
    }
}

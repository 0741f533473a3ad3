package newssdk.client.shared.core;

/**
 * The app's configuration of the news client, set when the news manager starts.
 */
public final class ClientConfigHolder {
    public static ClientConfig config = null;
}

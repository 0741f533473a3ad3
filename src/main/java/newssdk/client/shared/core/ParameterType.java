package newssdk.client.shared.core;

/**
 * The query parameters of a news request; the app's value for each comes from {@link ClientConfig#getTagFor}.
 */
public enum ParameterType {
    PLATFORM,
    PRODUCT,
    VERSION,
    LANGUAGE
}

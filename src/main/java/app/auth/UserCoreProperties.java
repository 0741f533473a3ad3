/*
 * Holds the sign-in client's ID, domain, extra parameters, audience and redirect scheme;
 * Auth0Manager hands it to each session source and to the token refresh. Values are stored as
 * given, without null checks.
 */
package app.auth;

import java.util.Map;

/**
 * Holds an authorization data.
 */

public class UserCoreProperties {
    public final String clientId;
    public final String domain;
    public final Map<String, String[]> parameters;
    public final String audience;
    public final String redirectScheme;

    public UserCoreProperties(String clientId, String domain, Map<String, String[]> parameters, String audience, String redirectScheme) {
        this.clientId = clientId;
        this.domain = domain;
        this.parameters = parameters;
        this.audience = audience;
        this.redirectScheme = redirectScheme;
    }
}

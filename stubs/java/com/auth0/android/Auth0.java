// Stand-in for the Auth0 Android SDK (1.x): the Auth0 application (client id and domain) that signs the user in.
package com.auth0.android;

public class Auth0 {
    private final String clientId;
    private final String domain;

    public Auth0(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDomain() {
        return domain;
    }
}

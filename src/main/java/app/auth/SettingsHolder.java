/*
 * Login state holding a fixed client ID and domain, with settings and context as mutable fields
 * the constructor leaves null.
 */
package app.auth;

import android.content.Context;

import app.settings.SettingsManagerAPI;

public class SettingsHolder implements LoginController.LoginState {
    public final String clientId;
    public final String domain;

    public SettingsManagerAPI settings;

    public Context context;

    public SettingsHolder(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }
}

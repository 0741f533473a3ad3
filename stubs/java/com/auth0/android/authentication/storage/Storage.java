// Stand-in for the Auth0 Android SDK (1.x): the storage where the credentials manager keeps the credentials.
package com.auth0.android.authentication.storage;

public interface Storage {
    void store(String name, Long value);

    void store(String name, Integer value);

    void store(String name, String value);

    void store(String name, Boolean value);

    Long retrieveLong(String name);

    String retrieveString(String name);

    Integer retrieveInteger(String name);

    Boolean retrieveBoolean(String name);

    void remove(String name);
}

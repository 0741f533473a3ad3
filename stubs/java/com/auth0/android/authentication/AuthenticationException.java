// Stand-in for the Auth0 Android SDK (1.x): an error of the sign-in, with its code (e.g. "a0.authentication_canceled").
package com.auth0.android.authentication;

import com.auth0.android.Auth0Exception;

public class AuthenticationException extends Auth0Exception {
    private final String code;

    public AuthenticationException(String code, String description) {
        super(description);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Carries a response's message, session id and status as nullable strings, readable as fields or
 * through getters that return them unchanged.
 */
package com.galmefen.sound_manager;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * Kept through code shrinking, so its names stay as written.
 */
@Keep
public class Response
{
    @Nullable
    public String message;
    @Nullable
    public String sessionId;
    @Nullable
    public String status;
    
    @Nullable
    public String getMessage() {
        return this.message;
    }
    
    @Nullable
    public String getSessionId() {
        return this.sessionId;
    }
    
    @Nullable
    public String getStatus() {
        return this.status;
    }
}

/*
 * Prepares process-wide state at startup: clears SharedFlag, installs a global RxJava error
 * handler, then runs AppInitializer, whose InitializationException is only printed so the app
 * keeps starting.
 */
package com.galmefen.slovoed;

import android.app.Application;
import android.util.Log;

import androidx.annotation.MainThread;

import app.init.AppInitializer;
import app.core.init.errors.InitializationException;
import app.flag.SharedFlag;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

public final class SlovoedApplication extends Application
{
    @Override
    @MainThread
    public void onCreate() {
        super.onCreate();
        SharedFlag.flag.set(false);

        // Installed before initApp so errors raised during initialization reach it; it receives
        // errors RxJava could not deliver to a subscriber.
        RxJavaPlugins.setErrorHandler(throwable -> {
            Throwable cause = throwable;

            // Only one wrapper level is removed: an UndeliverableException around an IOException
            // is dropped, while one wrapping another wrapper falls through to the log.
            if (cause instanceof UndeliverableException || cause instanceof OnErrorNotImplementedException) {
                cause = cause.getCause();
            }
            if (cause instanceof IOException) {
                return;
            }
            if (cause instanceof InterruptedException) {
                return;
            }
            if (cause instanceof NullPointerException) {
                // Only these two exact messages are ignored; any other NullPointerException,
                // including one with no message, is rethrown.
                if (!"The callable returned a null value".equals(cause.getMessage())) {
                    if (!"Callable returned null".equals(cause.getMessage())) {
                        throw (NullPointerException)cause;
                    }
                }
                return;
            }
            if (cause instanceof IllegalArgumentException) {
                throw (IllegalArgumentException)cause;
            }
            if (cause instanceof IllegalStateException) {
                throw (IllegalStateException)cause;
            }
            Log.w("Slovoed rx exception", "Undeliverable exception received, not sure what to do", cause);
        });
        try {
            AppInitializer.initApp(this);
        }
        catch (InitializationException ex) {
            ex.printStackTrace();
        }
    }
}

package com.galmefen.slovoed;

import android.app.Application;
import android.util.Log;

import androidx.annotation.MainThread;

import app.init.AppInitializer;
import app.core.init.errors.InitializationException;
import app.core.util.startup.StartupFlags;

import f.a.b0.d_2;
import f.a.c0.c_2;
import f.a.c0.e_2;

import java.io.IOException;

public final class SlovoedApplication extends Application
{
    @Override
    @MainThread
    public void onCreate() {
        super.onCreate();
        StartupFlags.started.set(false);

        d_2.a_4 = throwable -> {
            Throwable cause = throwable;

            if (cause instanceof e_2 || cause instanceof c_2) {
                cause = cause.getCause();
            }
            if (cause instanceof IOException) {
                return;
            }
            if (cause instanceof InterruptedException) {
                return;
            }
            if (cause instanceof NullPointerException) {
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
        };
        try {
            AppInitializer.initApp(this);
        }
        catch (InitializationException ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Shows the splash screen and then closes it: finishSplash resets the splash manager, asks it to
 * show the next screen and finishes this activity, either at once or after a delay.
 */
package com.galmefen.splash_screen_manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.resources.DrawableIds;
import app.splash.SplashScreenMarker;
import app.splash.SplashScreenManager;
import app.splash.SplashScreenManagerHolder;

public class BaseLauncherActivity extends AppCompatActivity
{
    @NonNull
    public Handler  handler = new Handler();
    @NonNull
    public Runnable launchTask;

    @CallSuper
    public void finishSplash(@NonNull final Context context) {
        final SplashScreenMarker splashScreenManager = SplashScreenManagerHolder.instance;
        // With no splash manager registered, the activity just finishes.
        if (splashScreenManager != null) {
            final SplashScreenManager baseSplashScreenManager = (SplashScreenManager)splashScreenManager;
            baseSplashScreenManager.reset();
            baseSplashScreenManager.showNext(context);
        }
        this.finish();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        this.launchTask = () -> this.finishSplash(this);
        final Drawable drawable = ContextCompat.getDrawable((Context)this, DrawableIds.splash_screen);
        // A nine-patch splash drawable finishes at once; any other result, null included, waits
        // 1500 ms.
        if (drawable instanceof NinePatchDrawable) {
            this.launchTask.run();
        }
        else {
            this.handler.postDelayed(this.launchTask, 1500L);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacks(this.launchTask);
        // Clearing all pending callbacks keeps the delayed task from finishing a destroyed
        // activity.
        this.handler.removeCallbacksAndMessages((Object)null);
    }
}

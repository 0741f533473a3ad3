/*
 * Bound service that hands clients a Messenger whose incoming messages go to an IncomingHandler,
 * and offers static setters that fill the shared OdapiState. The colour theme and activity class
 * setters may be called in either order. Whichever runs second registers the activity class as the
 * fragment class of the "ODAPI" controller entry, unless that entry already has one. onCreate
 * initialises OdapiState with this service before clients bind.
 */
package com.galmefen.odapi_ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import app.article.ColorTheme;
import app.article.ControllerManager;
import app.dictionary.manager.DictionaryManager2;
import app.core.odapi.IncomingHandler;
import app.core.odapi.OdapiState;

public class OpenDictionaryAPIService extends Service {

    public final Handler mHandler = new IncomingHandler();
    /**
     * Wraps the handler so messages sent through the binder from onBind are delivered to
     * IncomingHandler.
     */
    public final Messenger mMessenger = new Messenger(mHandler);

    @SuppressWarnings("unused")
    public static void setControllerManager(ColorTheme colorTheme) {
        OdapiState.colorTheme = colorTheme;

        Class<? extends Activity> activityClass = OdapiState.activityClass;
        if (activityClass != null) {
            // The theme must be a ControllerManager; any other ColorTheme makes this cast throw
            // ClassCastException.
            ControllerManager manager = (ControllerManager) colorTheme;
            ControllerManager.ControllerEntry entry = manager.getOrCreateEntry("ODAPI");
            // An existing fragment class is kept, so the first registration wins.
            if (entry.fragmentClass == null) {
                entry.fragmentClass = activityClass;
            }
        }
    }

    @SuppressWarnings("unused")
    public static void setArticleConfigClass(Class activityClass) {
        OdapiState.activityClass = activityClass;

        ColorTheme colorTheme = OdapiState.colorTheme;
        if (colorTheme != null) {
            // Mirrors setControllerManager, so registration happens once both values are known.
            ControllerManager manager = (ControllerManager) colorTheme;
            ControllerManager.ControllerEntry entry = manager.getOrCreateEntry("ODAPI");
            if (entry.fragmentClass == null) {
                entry.fragmentClass = activityClass;
            }
        }
    }

    @SuppressWarnings("unused")
    public static void setDictionaryManager(DictionaryManager2 manager) {
        OdapiState.dictionaryManager = manager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the binder of the same Messenger, so all clients share one handler.
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OdapiState.init(this);
    }
}

package com.galmefen.utils_slovoed_ui_common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

/**
 * A see-through activity that shows a snackbar with a message and an action; the action calls the listener registered
 * in {@link #f} under the key the start names, with the start's extras. The activity ends with the snackbar.
 */
public class SnackbarActivity extends AppCompatActivity
{
    public static final String EXTRA_MESSAGE = "com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity.MESSAGE";
    public static final String EXTRA_ACTION = "com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity.ACTION";
    public static final String EXTRA_INDEFINITE = "com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity.INDEFINITE";
    public static final String EXTRA_LISTENER_KEY = "com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity.LISTENER_KEY";
    public static final String EXTRA_BUNDLE = "com.galmefen.utils_slovoed_ui_common.activities.SnackbarActivity.BUNDLE";

    /**
     * The listener of a snackbar's action
     */
    public interface b
    {
        void a(Context context, Bundle bundle);
    }

    /**
     * The listeners of the actions, by key
     */
    public static final Map<String, b> f = new HashMap<>();

    /**
     * Shows the message with the action (until the action or back when indefinite)
     */
    public static void a(Context context, String message, String action, boolean indefinite, String listenerKey, Bundle extras)
    {
        Intent intent = new Intent(context, SnackbarActivity.class).putExtra(EXTRA_MESSAGE, message)
                                                                  .putExtra(EXTRA_ACTION, action)
                                                                  .putExtra(EXTRA_INDEFINITE, indefinite)
                                                                  .putExtra(EXTRA_LISTENER_KEY, listenerKey)
                                                                  .putExtra(EXTRA_BUNDLE, extras);
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), intent.getStringExtra(EXTRA_MESSAGE),
                                          intent.getBooleanExtra(EXTRA_INDEFINITE, false) ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        snackbar.setAction(intent.getStringExtra(EXTRA_ACTION), view -> {
            b listener = f.get(intent.getStringExtra(EXTRA_LISTENER_KEY));
            if (listener != null)
            {
                listener.a(this, intent.getBundleExtra(EXTRA_BUNDLE));
            }
        });
        snackbar.addCallback(new Snackbar.Callback()
        {
            @Override
            public void onDismissed(Snackbar bar, int event)
            {
                finish();
            }
        });
        snackbar.show();
    }
}

package com.galmefen.settings_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * This activity applies a new theme mode after a short delay and then finishes.
 */
public class ChangeThemeActivity extends AppCompatActivity {

    /**
     * This constant is used to pass new theme mode into the activity.
     */
    private static final String NEW_MODE_KEY = "com.galmefen.settings_manager.NEW_MODE_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields -1, which AppCompatDelegate treats as MODE_NIGHT_FOLLOW_SYSTEM.
        final int newMode = getIntent().getIntExtra(NEW_MODE_KEY, -1);
        if (newMode != AppCompatDelegate.getDefaultNightMode()) {

            final Handler handler = new Handler();
            // The mode is applied 1000 ms later on this thread's looper, and then the activity
            // closes itself.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCompatDelegate.setDefaultNightMode(newMode);
                    finish();
                }
            }, 1000);
            // Returning here keeps the finish below from closing the activity before the delayed
            // change runs.
            return;
        }
        // The requested mode is already current, so there is nothing to apply and the activity
        // closes at once.
        finish();
    }

    /**
     * This method should be used when we need change theme.
     * It passes the new theme mode into this activity with {@link #NEW_MODE_KEY} key
     * and starts it, unless the mode is already the current one.
     *
     * @param from    - the activity from which need start this activity.
     * @param newMode - new theme mode.
     */
    public static void startThemeChange(Activity from, int newMode) {
        if (newMode != AppCompatDelegate.getDefaultNightMode()) {
            Intent intent = new Intent(from, ChangeThemeActivity.class);
            // The activity opens without a transition animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(NEW_MODE_KEY, newMode);
            from.startActivity(intent);
        }
    }

    /**
     * Behaves exactly like startThemeChange.
     */
    public static void changeTheme(Activity from, int newMode) {
        startThemeChange(from, newMode);
    }

}

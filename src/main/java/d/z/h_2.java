package d.z;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.settings.SettingsManager2;
import app.settings.SettingsManagerAPI;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import com.google.gson.reflect.TypeToken;

import util.json.DataUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * The app's own static helpers.
 */
public final class h_2 {

    /** Reads a setting; the default when there is no settings manager or the value can't be read. */
    public static <T> T w0(SettingsManagerAPI settings, String key, T defaultValue) {
        if (settings != null) {
            try {
                return settings.load(key, defaultValue);
            } catch (SettingsTypeException | SettingsReadException ignored) {
            }
        }
        return defaultValue;
    }

    /** Writes a setting (persistent), ignoring a missing settings manager and write errors. */
    public static void S0(SettingsManagerAPI settings, String key, Serializable value) {
        if (settings != null) {
            try {
                settings.save(key, value, true);
            } catch (SettingsReadException | SettingsWriteException ignored) {
            }
        }
    }

    /** Asks for the permission to post notifications (Android 13 on), once per tag when a tag is given. */
    public static void O0(Activity activity, SettingsManagerAPI settings, String tag) {
        if (activity == null || Build.VERSION.SDK_INT < 33
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (tag != null) {
            if (w0(settings, tag, Boolean.FALSE)) {
                return;
            }
            S0(settings, tag, Boolean.TRUE);
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
    }

    /** Parses a store purchase (the JSON Google Play signs) into the licence API's purchase. */
    public static com.galmefen.license_manager_api.Purchase T(String json) throws org.json.JSONException {
        final org.json.JSONObject purchase = new org.json.JSONObject(json);
        final org.json.JSONArray productIds = purchase.optJSONArray("productIds");
        final String sku = productIds != null && productIds.length() > 0 ? productIds.getString(0) : purchase.getString("productId");
        return new com.galmefen.license_manager_api.Purchase(sku, purchase.optString("orderId"),
                purchase.optString("token", purchase.optString("purchaseToken")), purchase.optLong("purchaseTime"),
                purchase.optBoolean("autoRenewing"));
    }

    /**
     * When news are switched on and the app may not notify: asks for the permission (Android 13 on),
     * else opens the app's notification settings.
     */
    public static void N0(Context context) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 33 && context instanceof Activity
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            O0((Activity) context, null, null);
        } else if (Build.VERSION.SDK_INT >= 26) {
            context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Reads the raw JSON resource of that name with Gson. */
    public static <T> T D0(Context context, String rawName, TypeToken<T> type) {
        return DataUtils.readObject(context, rawName, type);
    }

    /** Body of the support e-mail (application, engine and device versions), encoded for a mailto link. */
    public static String G0(Context context, int major, int minor) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return Uri.encode("\n\nApplication: " + context.getPackageName() + " " + version + "\nEngine: " + major + "." + minor
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
    }

    public static boolean d0(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Hides the soft keyboard of the view's window. */
    public static void W(android.view.View view) {
        if (view != null) {
            android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager)
                    view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** The text without its stress marks (combining acute and grave accents), as the dictionary lists words. */
    public static String o(String text) {
        return text.replace("\u0301", "").replace("\u0300", "");
    }

    /** Localized name of a language id. */
    public static String H(Context context, int languageId) {
        return app.core.manager.LanguageUtils.getLanguageName(context, languageId);
    }

    /**
     * Interactive sign-in: the sign-in page of the environment's Auth0 application, which calls back the application's
     * scheme; the credentials are kept and the user's ID token emitted.
     */
    public static io.reactivex.Single<String> x0(Activity activity, Context context, app.auth.UserCoreProperties properties,
                                                 SettingsManager2 settings) {
        return common.auth.Auth0Utils.loadConfig(settings, properties).flatMap(config -> io.reactivex.Single.<String>create(emitter ->
                com.auth0.android.provider.WebAuthProvider.login(common.auth.Auth0Utils.account(config)).withScheme(properties.redirectScheme)
                        .start(activity, new app.auth.LoginErrorCallback(common.auth.Auth0Utils.credentialsManager(context, settings, config), emitter))));
    }

    /**
     * Signs out of Auth0: forgets the kept credentials and, for the user's own sign-out (true), ends the session of
     * the sign-in page too.
     */
    public static io.reactivex.Completable y0(Context context, app.settings.SettingsManagerAPI settingsApi, app.auth.UserCoreProperties properties,
                                              boolean federated) {
        SettingsManager2 settings = (SettingsManager2) settingsApi;
        return common.auth.Auth0Utils.loadConfig(settings, properties).flatMapCompletable(config -> common.auth.Auth0Utils.logout(
                context, common.auth.Auth0Utils.account(config), common.auth.Auth0Utils.credentialsManager(context, settings, config), federated));
    }

    /** The User-Agent of the dictionary downloads: the application and its version, the device and its Android version. */
    public static String V(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return context.getPackageName() + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** Shows a message to the user. */
    public static void X0(Context context, String message, int iconRes) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
    }
}

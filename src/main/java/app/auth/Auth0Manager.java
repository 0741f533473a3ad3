/*
 * Keeps the signed-in session's licences and JWT in memory and in settings, publishes the licence
 * list through a behaviour subject, and schedules a silent token refresh seven days after the last
 * saved session. The constructor restores the stored values and then calls scheduleTokenRefresh,
 * and saveSession persists new values and reschedules. SilentSignInTask runs through the
 * main-looper handler: when online with a JWT it refreshes the token and reloads licences, and on
 * failure it clears the session and calls markTokenExpired; when offline it waits for
 * NetworkChecker and reposts itself. Session sources are created lazily per type and cached.
 */
package app.auth;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.auth0.android.authentication.AuthenticationException;
import com.galmefen.user_core_manager.ProductLicense;

import common.auth.Auth0Utils;

import app.core.account.AccountManager;

import app.settings.SettingsManager2;
import app.settings.SettingsManagerAPI;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;
import app.util.network.NetworkChecker;

import d.z.h_2;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The main authorization manager class.
 * Can be used to handle the auth management logic and data for multiple sessions.
 */

public class Auth0Manager extends AccountManager {

    /**
     * Settings keys that the constructor reads back and that saveSession, cancel and
     * markTokenExpired write.
     */
    public final static String AUTH0_LICENSES_KEY = "com.galmefen.user_core_manager.AUTH0_LICENSES_KEY";
    public final static String AUTH0_JWT_KEY = "com.galmefen.user_core_manager.AUTH0_JWT_KEY";
    public final static String AUTH0_DATE_KEY = "com.galmefen.user_core_manager.AUTH0_DATE_KEY";
    public final static String AUTH0_TOKEN_EXPIRED_KEY = "com.galmefen.user_core_manager.AUTH0_TOKEN_EXPIRED_KEY";

    static final String REQUIRED_IS_NULL = "cannot be null!";
    static final String CONST_PARAMS = "The constructor (";

    /**
     * Filled lazily by getController and not removed in this class; a plain HashMap, so access is
     * unsynchronized.
     */
    public final Map<String, SessionSource> sessions = new HashMap<> ();
    /**
     * Replays the latest list to each new subscriber; saveSession pushes an empty list when the
     * session is cleared.
     */
    public final Subject<List<ProductLicense>> licensesSubject = BehaviorSubject.create();
    public final UserCoreProperties userCoreProperties;
    public final SettingsManagerAPI settings;
    public final Context appContext;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SilentSignInTask silentSignInTask = new SilentSignInTask();
    /**
     * An empty or null value means no session, and no refresh is then scheduled or run.
     */
    public String jwt;
    public boolean tokenExpired = false;
    /**
     * Set false when a silent refresh starts; saveSession sets it back to true.
     */
    public boolean ready = true;
    // the account's properties and the settings that keep its credentials, as the sign-in and sign-out take them
    public final UserCoreProperties account;
    public final SettingsManager2 config;
    // the interactive sign-in was cancelled
    public boolean signInCancelled = false;

    public static final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Backed by a WeakHashMap, so a listener that is otherwise unreachable drops out without being
     * removed.
     */
    public final Set<LoginCallback> listeners =  Collections.newSetFromMap(new WeakHashMap<>());

    public Auth0Manager(SettingsManagerAPI settings, Context applicationContext,
                        UserCoreProperties mainProvider) {

        // Each missing argument adds its type name, e.g. null settings and context give "The
        // constructor (app.auth.Auth0Manager) parameters SettingsManagerAPI  ApplicationContext
        // cannot be null!".
        if (settings == null || applicationContext == null || mainProvider == null) {
            throw new IllegalArgumentException( //
                    CONST_PARAMS + Auth0Manager.class.getCanonicalName() + ") parameters" //
                            + (settings == null ? " SettingsManagerAPI " : "") //
                            + (applicationContext == null ? " ApplicationContext " : "") //
                            + (mainProvider == null ? " UserCoreProperties " : "") //
                            + REQUIRED_IS_NULL);
        }
        this.settings = settings;
        this.appContext = applicationContext.getApplicationContext();
        this.userCoreProperties = mainProvider;
        this.account = mainProvider;
        // Requires the settings to be a SettingsManager2, or this cast throws ClassCastException.
        this.config = (SettingsManager2) settings;

        // A failed read stops the restore at that key, so later fields keep their defaults (jwt
        // stays null, which TextUtils.isEmpty treats as empty).
        try {
            licensesSubject.onNext(Arrays.asList(
                    this.settings.<ProductLicense[]>get(AUTH0_LICENSES_KEY, new ProductLicense[] {})));
            jwt = this.settings.get(AUTH0_JWT_KEY, "");
            tokenExpired = this.settings.get(AUTH0_TOKEN_EXPIRED_KEY, Boolean.FALSE);
        } catch (SettingsTypeException | SettingsReadException ignored) { }

        scheduleTokenRefresh();
    }

    @Override
    public void cancel() {
        try {
            tokenExpired = false;
            settings.put(AUTH0_TOKEN_EXPIRED_KEY, false, true);
        } catch (SettingsReadException | SettingsWriteException ignored) { }
    }

    // before an interactive sign-in: the expired state is over
    public void resetState() {
        cancel();
    }

    /**
     * The reporter runs after the stream from h_2.y0 ends, whether it completes or errors, since
     * RunnableErrorConsumer runs the same action on error; the stored session is cleared without
     * waiting. The controller must be an Auth0SessionSource.
     */
    public void onSignInFailure(Consumer<Throwable> reporter, SessionSource controller,
                             Throwable throwable) {

        Action clear = () -> reporter.accept(throwable);
        // log out from auth0
        Auth0SessionSource source = (Auth0SessionSource) controller;
        Disposable finish = h_2.y0(source.context, source.settings, source.config, false)
                .subscribe(clear, new RunnableErrorConsumer(clear));

        //clear pref
        saveSession(Collections.emptyList(), "");
        disposables.add(finish);
    }

    /**
     * A LoginException supplies its own resultCode, a cancelled Auth0 authentication gives 5, and
     * any other error gives 4.
     */
    public static void sendError(PendingIntent callback, Throwable error) {

        int code = 4;
        if (error instanceof LoginException) {
            code = ((LoginException) error).resultCode;
        } else if (error instanceof AuthenticationException
                && Intrinsics.areEqual("a0.authentication_canceled", ((AuthenticationException) error).getCode())) {
            code = 5;
        }
        try {
            callback.send(code);
        } catch (PendingIntent.CanceledException ignored) { }
    }

    /**
     * Only LoginListener instances in the set are told through onLoginFinished.
     */
    public void markTokenExpired() {
        tokenExpired = true;
        try {
            settings.put(AUTH0_TOKEN_EXPIRED_KEY, true, true);
        } catch (SettingsReadException | SettingsWriteException ignored) { }

        for (LoginCallback listener : listeners) {
            if (listener instanceof LoginListener) {
                ((LoginListener) listener).onLoginFinished();
            }
        }
    }

    /**
     * Cancels any pending or network-waiting task first, so the method leaves at most one
     * scheduled. With the last session saved two days ago the delay is 7 − 2 = 5 days; a future
     * date or one seven or more days old runs at once. No JWT, or no stored date (the epoch
     * default), schedules nothing.
     */
    public final void scheduleTokenRefresh() {
        mainHandler.removeCallbacks(silentSignInTask);
        synchronized (NetworkChecker.listeners) {
            NetworkChecker.listeners.remove(silentSignInTask);
            NetworkChecker.updateReceiver(appContext);
        }
        Date lastLogin = new Date(0);
        try {
            lastLogin = this.settings.get(AUTH0_DATE_KEY, lastLogin);
        } catch (SettingsTypeException | SettingsReadException ignored) { }
        if (!TextUtils.isEmpty(jwt) && lastLogin.getTime() > 0) {
            long interval = new Date().getTime() - lastLogin.getTime();
            if (interval < 0 || interval >= TimeUnit.DAYS.toMillis(7)) {
                mainHandler.post(silentSignInTask);
            } else {
                long delay = TimeUnit.DAYS.toMillis(7) - interval;
                mainHandler.postDelayed(silentSignInTask, delay);
            }
        }
    }

    /**
     * On completion PendingIntentAction sends doNext with code 0; errors go to showError.
     */
    public static void onSignInSuccess(SessionSource controller, PendingIntent doNext, Consumer<Throwable> showError, String jwt) {

        Disposable subscription = controller.loadLicenses(jwt).subscribe(new PendingIntentAction(doNext), showError);
        disposables.add(subscription);
    }

    /**
     * SilentSignInTask always asks for SILENT_CONTROLLER, so it reuses a single source.
     */
    public SessionSource getController(String sessionType) {
        SessionSource controller = sessions.get(sessionType);
        if (controller == null) {
            controller = new Auth0SessionSource(sessionType, this, userCoreProperties, appContext, config);
            sessions.put(sessionType, controller);
        }
        return controller;
    }

    /**
     * Storing the current time restarts the seven-day window; an empty list with an empty JWT
     * clears the session, and the reschedule then schedules nothing.
     */
    public void saveSession(List<ProductLicense> licenseList, String jwt) {
        licensesSubject.onNext(licenseList);
        this.jwt = jwt;
        try {
            settings.put(AUTH0_LICENSES_KEY, licenseList.toArray(new ProductLicense[0]), true);
            settings.put(AUTH0_JWT_KEY, jwt, true);
            settings.put(AUTH0_DATE_KEY, new Date(), true);
        } catch (SettingsReadException | SettingsWriteException ignored) { }
        ready = true;
        scheduleTokenRefresh();
    }

    // The licence keys that the account's licences name, whether active or not
    public void setActivatedLicenses(List<String> activated) {
        try {
            settings.put("AUTH0_ACTIVATED_KEY", activated.toArray(new String[0]), true);
        } catch (SettingsReadException | SettingsWriteException ignored) { }
    }

    // Only keeps the subscription in the shared disposables; results are ignored
    public static class DisposingObserver implements CompletableObserver {
        @Override
        public void onSubscribe(Disposable disposable) {
            disposables.add(disposable);
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Acts as the posted Runnable, the network listener while offline, and the observer of the
     * streams it subscribes, whose results it only logs.
     */
    public class SilentSignInTask implements Runnable, NetworkChecker.Listener, CompletableObserver {
        @Override
        public void onSubscribe(Disposable disposable) {
            disposables.add(disposable);
        }

        @Override
        public void onError(Throwable throwable) {
            Log.d("AUTH0_SILENT_SIGN_IN", "error: " + throwable);
        }

        @Override
        public void onComplete() {
            Log.d("AUTH0_SILENT_SIGN_IN", "ok");
        }

        @Override
        public void run() {
            // Offline, it registers itself with NetworkChecker, and onNetworkAvailable reposts it
            // later.
            if (NetworkChecker.isOnline(appContext)) {
                if (!TextUtils.isEmpty(jwt)) {
                    ready = false;
                    SessionSource controller = Auth0Manager.this.getController("SILENT_CONTROLLER");
                    // A new token reloads licences with this task as observer; a failed refresh
                    // refreshes the controller with an empty JWT, clears the stored session and
                    // marks the token expired.
                    Disposable result = Auth0Utils.refreshJwt(null, appContext, config, userCoreProperties)
                            .subscribe(token -> controller.loadLicenses(token).subscribe(this), throwable -> {
                                controller.refreshSession("").subscribe(this);
                                saveSession(Collections.emptyList(), "");
                                markTokenExpired();
                            });
                    disposables.add(result);
                }
            } else {
                synchronized (NetworkChecker.listeners) {
                    NetworkChecker.listeners.add(this);
                    NetworkChecker.updateReceiver(appContext);
                }
            }
        }

        @Override
        public void onNetworkAvailable() {
            // Unregisters before reposting so a later network event cannot post it again; the JWT
            // check skips a session cleared while waiting.
            synchronized (NetworkChecker.listeners) {
                NetworkChecker.listeners.remove(this);
                NetworkChecker.updateReceiver(appContext);
            }
            if (!TextUtils.isEmpty(jwt)) {
                mainHandler.post(this);
            }
        }
    }
}

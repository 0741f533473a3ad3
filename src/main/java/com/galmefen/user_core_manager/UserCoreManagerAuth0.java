/*
 * Keeps a signed-in session (JWT, product licenses, an expired-token flag and the date the session
 * was saved) in settings storage and restores it when the manager is constructed. scheduleUpdate
 * posts a silent sign-in on the main-thread handler so that it runs one week after the saved date,
 * or at once if that week has passed. SilentSignInUpdater runs the refresh when the device is
 * online; when offline, it registers itself as a network observer and reposts itself after the
 * next network change. saveSession stores fresh values and reschedules, and expireToken alerts
 * registered listeners that are also TokenExpiredListener instances.
 */
package com.galmefen.user_core_manager;

import auth.Controller;
import auth.ControllerAction;
import auth.ControllerConsumer;
import auth.SignInRequests;
import auth.UserCoreProperties;

import a4.r_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.settings_manager.BaseSettingsManager;
import com.galmefen.settings_manager.SettingsManagerAPI;

import errors.SettingsNotReadyException;
import errors.SettingsStorageException;
import errors.ValueTypeException;

import i4.f_2;

import network.NetworkState;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class UserCoreManagerAuth0 extends UserCoreManager
{
	public final w4.a_2                    licenses = new w4.a_2<>();
	public static final c4.b_2          logger   = new c4.b_2();
	public final HashMap<String, Controller> controllers = new HashMap<>();

	public final SettingsManagerAPI     settings;
	public final Context                context;
	public final UserCoreProperties     properties;

	public final Handler                handler = new Handler(Looper.getMainLooper());
	@Keep
	private final SilentSignInUpdater   mUpdater = new SilentSignInUpdater();
	@Nullable
	public String                       jwt;
	public boolean                      autoRefresh = true;
	public boolean                      tokenExpired = false;

	/**
	 * Listeners are held weakly, so listeners that are no longer referenced elsewhere drop out
	 * without being removed.
	 */
	public final Set<Listener>          listeners = Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());

	public UserCoreManagerAuth0(@NonNull final BaseSettingsManager settings, @NonNull final Context context, @NonNull final  UserCoreProperties properties)
	{
		// Builds a single message that names each argument that was null.
		if (settings == null || context == null || properties == null)
		{
			throw new IllegalArgumentException("The constructor (" + getClass().getCanonicalName() + ") parameters" +
					(settings == null ? " SettingsManagerAPI " : "") +
					(context == null ? " ApplicationContext " : "") +
					(properties == null ? " UserCoreProperties " : "") +
					"cannot be null!");
		}
		this.settings = settings;
		// Keeps only the application context, so a shorter-lived context passed in is not
		// retained.
		this.context = context.getApplicationContext();
		this.properties = properties;
		try {
			// The loads run in order, so a failure in an earlier one skips the later ones and
			// keeps their defaults (jwt null, tokenExpired false).
			final List<ProductLicense> licenses = Arrays.asList(settings.load(new ProductLicense[0], "com.galmefen.user_core_manager.AUTH0_LICENSES_KEY"));
			this.licenses.e(licenses);
			jwt = settings.load("", "com.galmefen.user_core_manager.AUTH0_JWT_KEY");
			tokenExpired = settings.load(false, "com.galmefen.user_core_manager.AUTH0_TOKEN_EXPIRED_KEY");
		} catch (ValueTypeException | SettingsNotReadyException ignored) {
		}
		scheduleUpdate();
	}

	/**
	 * The flag is saved before listeners are told, so a listener that reads settings sees the
	 * expired state.
	 */
	public final void expireToken() {
		tokenExpired = true;
		saveTokenExpired();
		for (Listener listener: listeners) {
			if (listener instanceof TokenExpiredListener) {
				((TokenExpiredListener) listener).onTokenExpired();
			}
		}
	}

	public final void saveActivatedProducts(List<String> activated) {
		try {
			// Storage failures are swallowed, and the caller gets no sign that the save failed.
			settings.save("AUTH0_ACTIVATED_KEY", activated.toArray(new String[0]), true);
		} catch (SettingsNotReadyException ex) {
		} catch (SettingsStorageException ex) {
		}
	}

	public final void saveTokenExpired() {
		try {
			settings.save("com.galmefen.user_core_manager.AUTH0_TOKEN_EXPIRED_KEY", tokenExpired, true);
		} catch (SettingsNotReadyException ex) {
		} catch (SettingsStorageException ex) {
		}

	}

	public final void scheduleUpdate()
	{
		// Cancels any pending run and network registration first, so at most one refresh is
		// waiting.
		handler.removeCallbacks(mUpdater);

		final Context appContext = context;
		final Set<NetworkState.Observer> listeners = NetworkState.listeners;
		synchronized (listeners) {
			listeners.remove(mUpdater);
			NetworkState.updateReceiver(appContext);
		}
		Date date = new Date(0);
		try
		{
			date = settings.load(date, "com.galmefen.user_core_manager.AUTH0_DATE_KEY");
		}
		catch (ValueTypeException | SettingsNotReadyException ignored)
		{
		}

		// Without a JWT or a saved date, nothing is scheduled.
		if (TextUtils.isEmpty(jwt) || date.getTime() <= 0)
		{
			return;
		}

		// the session is refreshed once a week (604800000 ms)
		long delta = new Date().getTime() - date.getTime();
		// For example, if the session was saved three days ago, delta is 259200000 and the run is
		// delayed by 345600000 ms (four days). A negative delta, such as after a clock change, or
		// a delta of a week or more runs it at once.
		if (delta < 0 || delta >= 604800000L)
		{
			handler.post(mUpdater);
		}
		else
		{
			handler.postDelayed(mUpdater, 604800000L - delta);
		}
	}

	/**
	 * Stores the values in memory first and then persists them with the current date, so the
	 * following scheduleUpdate sees a delta near zero and waits about a full week.
	 */
	public final void saveSession(@NonNull final String jwt, @NonNull final List<ProductLicense> productLicenses) {
		final SettingsManagerAPI settings = this.settings;
		this.licenses.e(productLicenses);
		this.jwt = jwt;
		try
		{
			settings.save("com.galmefen.user_core_manager.AUTH0_LICENSES_KEY", productLicenses.toArray(new ProductLicense[0]), true);
			settings.save("com.galmefen.user_core_manager.AUTH0_JWT_KEY", jwt, true);
			settings.save("com.galmefen.user_core_manager.AUTH0_DATE_KEY", new Date(), true);
		}
		catch (SettingsNotReadyException | SettingsStorageException ex)
		{
		}
		autoRefresh = true;
		scheduleUpdate();
	}

	/**
	 * Acts as the posted task, as the network observer and as the sign-in result callback, which
	 * only logs outcomes.
	 */
	public final class SilentSignInUpdater implements Runnable, NetworkState.Observer, a4.d_2
	{
		@Override
		public void d(c4.c_2 error) {
			logger.a(error);
		}

		@Override
		public void a() {
			Log.d("AUTH0_SILENT_SIGN_IN", "ok");
		}

		@Override
		public void b(Throwable error) {
			Log.d("AUTH0_SILENT_SIGN_IN", "error: " + error);
		}

		@Override
		public void onNetworkStateChanged() {
			final Context appContext = context;
			final Set<NetworkState.Observer> listeners = NetworkState.listeners;
			synchronized (listeners) {
				// Removes itself so that one network change triggers only one repost.
				listeners.remove(this);
				NetworkState.updateReceiver(appContext);
			}
			if (!TextUtils.isEmpty(jwt)) {
				handler.post(this);
			}
		}

		@Override
		public void run() {
			if (NetworkState.isConnected(context)) {
				if (!TextUtils.isEmpty(jwt))
				{
					// Cleared while a silent sign-in is in flight; saveSession sets it back to
					// true.
					autoRefresh = false;
					// A single controller is created on first use and reused from the map on later
					// refreshes.
					Controller controller = controllers.get("SILENT_CONTROLLER");
					if (null == controller) {
						controller = new SilentController("SILENT_CONTROLLER", UserCoreManagerAuth0.this, properties, context, settings);
						controllers.put("SILENT_CONTROLLER", controller);
					}
					final r_2 request = SignInRequests.silentSignIn(null, context, settings, properties);
					// Attaches the consumer and action to the request, each bound to this updater
					// and the silent controller.
					final f_2 callback = new f_2<>(new ControllerConsumer(this, controller), new ControllerAction(0, this, controller));
					request.a(callback);
					logger.a(callback);
				}
			} else {
				// retry once the network becomes available
				final Context appContext = context;
				final Set<NetworkState.Observer> listeners = NetworkState.listeners;
				synchronized (listeners) {
					listeners.add(this);
					NetworkState.updateReceiver(appContext);
				}
			}
		}
	}

	/**
	 * Logs errors passed to d and ignores the other two callbacks.
	 */
	public static final class NoOpCallback implements a4.d_2 {
		@Override
		public void d(c4.c_2 error) {
			logger.a(error);
		}

		@Override
		public void a() {
		}

		@Override
		public void b(Throwable error) {
		}

	}
}

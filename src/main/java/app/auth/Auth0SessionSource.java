/*
 * Turns an access token into the user's active product licences and hands the result to an
 * Auth0Manager. loadLicenses runs the blocking licence request and the JSON parsing on the io
 * scheduler, then switches to the main thread for onLicensesLoaded. That method walks each
 * licence's product ids, maps them to licence keys through config.parameters and keeps the latest
 * unexpired date per key. Any failure along that chain, including a LoginException thrown by
 * onLicensesLoaded, reaches onError, which saves an empty session.
 */
package app.auth;

import android.content.Context;
import android.text.TextUtils;

import com.galmefen.user_core_manager.ProductLicense;
import com.galmefen.user_core_manager.licenses_pojo.LicensesItem;
import com.galmefen.user_core_manager.licenses_pojo.LicensesResult;
import com.galmefen.user_core_manager.licenses_pojo.ProductIdsItem;

import app.settings.SettingsManager2;

import d.z.h_2;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONException;

public class Auth0SessionSource extends SessionSource
{
    /**
     * Compared with "SILENT_CONTROLLER" in onError to decide whether the token is also marked
     * expired.
     */
    public final String controllerType;
    public final Auth0Manager callback;
    public final UserCoreProperties config;
    public final Context context;
    public final SettingsManager2 settings;

    public Auth0SessionSource(String controllerType, Auth0Manager callback, UserCoreProperties config, Context context, SettingsManager2 settings)
    {
        this.controllerType = controllerType;
        this.callback = callback;
        this.config = config;
        this.context = context;
        this.settings = settings;
    }

    @Override
    public Completable loadLicenses(String accessToken)
    {
        Scheduler scheduler = Schedulers.io();
        // Nothing runs until the returned Completable is subscribed. Because doOnError sits after
        // doOnNext, an exception thrown while handling the parsed result also triggers onError.
        return Observable.just(accessToken).subscribeOn(scheduler)
                .map(this::fetchLicenses)
                .map(s -> new Gson().fromJson(s, LicensesResult.class))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onLicensesLoaded)
                .doOnError(this::onError)
                .ignoreElements();
    }

    public final void onError(Throwable throwable)
    {
        callback.saveSession(Collections.emptyList(), "");
        h_2.y0(context, settings, config, false)
                   .subscribe(new Auth0Manager.DisposingObserver());

        if ("SILENT_CONTROLLER".equals(controllerType))
        {
            callback.markTokenExpired();
        }

    }

    public final void onLicensesLoaded(LicensesResult licensesResult) throws ParseException, LoginController.LoginException
    {
        // Expiry dates must match this pattern, with milliseconds, and are read as UTC; any other
        // text makes parse throw ParseException and fails the load.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Set once any mapped licence key is seen with a newer date, even if that licence is
        // inactive or already past; it picks the error code when nothing qualifies.
        boolean userIsOnline = false;
        // TreeMap keyed by licence key, so each key keeps one licence and saveSession receives
        // them sorted by key.
        TreeMap<String, ProductLicense> licenses = new TreeMap<>();
        Date currentDate = new Date();
        ArrayList<String> licensesListForSettings = new ArrayList<>();
        if ("SUCCESS".equalsIgnoreCase(licensesResult.status) &&
            licensesResult.data != null)
        {
            if (licensesResult.data.licenses != null)
            {
                for (LicensesItem l : licensesResult.data.licenses)
                {
                    // Skips entries that are not plain licences, are still awaiting validation,
                    // are denied, lack their licence details or have no expiry date.
                    if ("LICENSE".equalsIgnoreCase(l.type) &&
                        !Boolean.parseBoolean(l.awaitingValidation) &&
                        !Boolean.parseBoolean(l.denied) &&
                        l.oupLicense != null &&
                        !TextUtils.isEmpty(l.expiryDate))
                    {
                        Date newDate = dateFormat.parse(l.expiryDate);
                        // Depth-first walk: each popped product id pushes its linked ids, so keys
                        // of linked products are collected as well as those listed directly.
                        Stack<ProductIdsItem> ids = new Stack<>();
                        if (l.oupLicense.productIds != null)
                        {
                            for (ProductIdsItem id : l.oupLicense.productIds)
                            {
                                ids.push(id);
                            }
                        }

                        while (!ids.empty())
                        {
                            ProductIdsItem id = ids.pop();
                            if (id.linkedProductIds != null)
                            {
                                for (ProductIdsItem linked : id.linkedProductIds)
                                {
                                    ids.push(linked);
                                }
                            }

                            String[] licenseKeysForProduct = config.parameters.get(id.productId);
                            if (licenseKeysForProduct != null)
                            {
                                for (String licenseKey : licenseKeysForProduct)
                                {
                                    // Every mapped key is recorded for setActivatedLicenses, even
                                    // expired ones and duplicates coming from several licences.
                                    licensesListForSettings.add(licenseKey);
                                    ProductLicense pl = licenses.get(licenseKey);
                                    // A key not yet in the map counts as newer; otherwise the
                                    // stored end date must be strictly earlier.
                                    boolean isNewer = pl == null ? true : pl.endDate.before(newDate);
                                    userIsOnline = userIsOnline || isNewer;
                                    // Example: one licence whose expiry has already passed maps to
                                    // key k. isNewer is true, so userIsOnline becomes true, but
                                    // the date check fails. The map stays empty and the result is
                                    // LOGIN_RESULT_FAILED_EXPIRED rather than NO_LICENSES.
                                    if (isNewer && newDate.after(currentDate) && Boolean.parseBoolean(l.active) &&
                                        !Boolean.parseBoolean(l.expired))
                                    {
                                        licenses.put(licenseKey, new ProductLicense(licenseKey, newDate));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Only reached when status is SUCCESS and data is non-null; a failed status skips this
            // and ends in the no-licences error.
            callback.setActivatedLicenses(licensesListForSettings);
        }

        if (licenses.isEmpty())
        {
            throw new LoginController.LoginException(userIsOnline
                                                     ? LoginController.LOGIN_RESULT_FAILED_EXPIRED
                                                     : LoginController.LOGIN_RESULT_FAILED_NO_LICENSES);
        }

        callback.saveSession(new ArrayList<>(licenses.values()), "OK");
    }

    public String fetchLicenses(String accessToken) throws IOException, JSONException
    {
        return LicenseApi.requestLicenses(LicenseApi.serverUrl(settings, LicenseApi.SERVER_URL_SETTING, config), accessToken);
    }

    @Override
    public Completable refreshSession(String refreshToken)
    {
        return h_2.y0(context, settings, config, false);
    }


}

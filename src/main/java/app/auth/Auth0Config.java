/*
 * Resolves the OIDC client id for the configured domain and wraps it with the base user
 * properties. loadConfig first reads a cached id from settings. Only when that is empty does it
 * fetch the open environment document over the network. It then checks that the document's
 * identity-provider host equals config.audience, takes the client id listed under config.domain
 * and caches it back to settings. The constructor copies every field of the given properties into
 * the superclass and keeps the resolved id separately.
 */
package app.auth;

import android.text.TextUtils;

import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Auth0Config extends UserCoreProperties
{

    //region Fields
    public final String clientId2;
    //endregion

    //region Constructors
    public Auth0Config(UserCoreProperties config, String clientId)
    {
        super(config.clientId, config.domain, config.parameters, config.audience, config.redirectScheme);
        // Kept apart from the inherited clientId, which still holds the value copied from config.
        this.clientId2 = clientId;
    }
    //endregion

    public static Auth0Config loadConfig(SettingsManager2 settings,
                                         UserCoreProperties config)
        throws IOException, JSONException
    {
        // Starts empty, so a failed or type-mismatched settings read falls through to the network
        // fetch instead of aborting.
        String clientIdId = "";
        try
        {
            clientIdId = settings.load("com.galmefen.user_core_manager.AUTH0_CLIENT_ID_KEY", "");
        }
        catch (SettingsTypeException | SettingsReadException ignored)
        {
        }

        if (TextUtils.isEmpty(clientIdId))
        {
            String url = String.format("%s/api/edu/open/environment", LicenseApi.serverUrl(settings, LicenseApi.ENVIRONMENT_URL_SETTING, config));
            String clientId;
            URL envUrl = new URL(url);
            Request.Builder request = new Request.Builder();
            request.url(envUrl);
            try (Response response = LicenseApi.httpClient.newCall(request.build()).execute())
            {
                ResponseBody body = response.body();
                // Accepts only 2xx codes: 200 and 299 pass, 300 fails. The error message includes
                // the body text, and reading it there consumes the body.
                if (!(HttpURLConnection.HTTP_OK <= response.code() && response.code() < HttpURLConnection.HTTP_OK + 100))
                {
                    throw new IOException("get environment request code " +
                                          response.code() +
                                          ". " +
                                          (body == null
                                           ? "Null body."
                                           : body.string()));
                }

                if (body == null)
                {
                    throw new IllegalArgumentException("Null body returned from environment request.");
                }

                String json = body.string();
                JSONObject jsonObject = new JSONObject(json);
                if (!"success".equals(jsonObject.getString("status")))
                {
                    throw new IllegalArgumentException("Environment request unsuccessful.");
                }

                String idpUrl = jsonObject.getJSONObject("data")
                                          .getJSONObject("idp")
                                          .getJSONObject("auth0")
                                          .getString("idpUrl");

                if (idpUrl.startsWith("https://"))
                {
                    idpUrl = idpUrl.substring("https://".length());
                }
                else if (idpUrl.startsWith("http://"))
                {
                    idpUrl = idpUrl.substring("http://".length());
                }

                if (!idpUrl.equals(config.audience))
                {
                    throw new IllegalStateException("App domain must match environment domain.");
                }

                // A missing key anywhere along this path makes getJSONObject or getString throw
                // JSONException, which loadConfig declares.
                clientId = jsonObject.getJSONObject("data")
                                     .getJSONObject("integrations")
                                     .getJSONObject(config.domain)
                                     .getString("oidcClientId");
            }

            // Rejects an empty oidcClientId, so the returned config never carries an empty id.
            if (TextUtils.isEmpty(clientId))
            {
                throw new IllegalArgumentException("domain or client id unknown");
            }

            // A failed save is ignored; the id is still returned, and the next call simply fetches
            // it again.
            try
            {
                settings.save("com.galmefen.user_core_manager.AUTH0_CLIENT_ID_KEY", clientId, true);
            }
            catch (SettingsReadException | SettingsWriteException ignored)
            {
            }

            clientIdId = clientId;
        }

        return new Auth0Config(config, clientIdId);
    }
}

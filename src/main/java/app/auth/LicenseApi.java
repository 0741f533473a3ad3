/*
 * Holds the shared HTTP client and the two helpers used during sign-in. serverUrl picks a base
 * address from settings or from the account properties. requestLicenses reads the user id from an
 * access token and fetches that user's licences as raw JSON. Auth0Config uses the client and
 * serverUrl for the environment request, and Auth0SessionSource uses serverUrl with
 * requestLicenses.
 */
package app.auth;

import android.text.TextUtils;
import android.util.Base64;

import app.settings.SettingsManager2;

import d.z.h_2;

import kotlin.collections.CollectionsKt;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseApi
{
    //region Fields
    public static final String SERVER_URL_SETTING = "licence_server_url";
    public static final String ENVIRONMENT_URL_SETTING = "sign_in_environment_url";
    /**
     * Shared by every request in this package and built once in the static block below.
     */
    public static final OkHttpClient httpClient;
    //endregion

    static
    {
        // Client limited to HTTP/1.1; the builder's protocol validation is done in place
        Protocol http11 = Protocol.HTTP_1_1;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        List protocols = Collections.singletonList(http11);
        Protocol h2PriorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE;
        List protocolsCopy = CollectionsKt.toMutableList(protocols);
        ArrayList protocolsList = (ArrayList) protocolsCopy;
        // These checks run on a list holding only HTTP/1.1, so each one passes and the client is
        // limited to that protocol.
        if (!protocolsList.contains(h2PriorKnowledge) && !protocolsList.contains(http11))
        {
            throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocolsCopy);
        }
        if (protocolsList.contains(h2PriorKnowledge) && protocolsList.size() > 1)
        {
            throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + protocolsCopy);
        }
        if (protocolsList.contains(Protocol.HTTP_1_0))
        {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocolsCopy);
        }
        if (protocolsList.contains(null))
        {
            throw new IllegalArgumentException("protocols must not contain null");
        }
        protocolsList.remove(Protocol.SPDY_3);
        builder.protocols(protocolsCopy);
        httpClient = builder.build();
    }

    /**
     * Address of the account's environment server, for its licences (SERVER_URL_SETTING) or its sign-in environment
     * (ENVIRONMENT_URL_SETTING): the setting, else the environment domain of the account over https
     */
    public static String serverUrl(SettingsManager2 settings, String setting, UserCoreProperties config)
    {
        String url = h_2.w0(settings, setting, "");
        return TextUtils.isEmpty(url) ? "https://" + config.clientId : url;
    }

    /**
     * The first argument is used as the base URL of the licence request, as returned by serverUrl.
     */
    public static String requestLicenses(String clientId, String accessToken) throws IOException, JSONException
    {
        // An access token with header, claims and signature splits into three parts; a token with
        // no dot gives one part and is rejected.
        String[] parts = accessToken.split("[.]");
        if (parts.length < 2)
        {
            throw new IllegalArgumentException("Jwt token has no claims part.");
        }
        JSONObject jwtClaims;
        try
        {
            // The claims part is URL-safe Base64 JSON; any decoding or JSON failure is wrapped in
            // a RuntimeException that keeps the cause.
            jwtClaims = new JSONObject(new String(
                    Base64.decode(parts[1].getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE), StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Couldn't decode jwt", e);
        }

        // getString throws JSONException when the token carries no user id claim.
        String userId = jwtClaims.getString("https://edu.oup.com/UserId");
        String licensesJson;

        String url = String.format(
                "%1$s/api/edu/user/%2$s/licences/ELT_ECOMMERCE?returnExternalIds=false&platformId=elt_ecommerce",
                clientId,
                userId);

        URL licensesUrl = new URL(url);
        Request.Builder request = new Request.Builder();
        request.url(licensesUrl);
        // Sends the same token as a bearer credential to authorise the request.
        request.header("Authorization", "Bearer " + accessToken);
        try (Response response = httpClient.newCall(request.build()).execute())
        {
            ResponseBody body = response.body();
            // Only 2xx codes succeed; otherwise the body text, if any, goes into the IOException
            // message.
            if (!(HttpURLConnection.HTTP_OK <= response.code() && response.code() < HttpURLConnection.HTTP_OK + 100))
            {
                throw new IOException("get licenses request code " +
                                      response.code() +
                                      ". " +
                                      (body == null
                                       ? "Null body in license request."
                                       : body.string()));
            }

            if (body == null)
            {
                throw new IllegalArgumentException("Null body returned from license request.");
            }

            licensesJson = body.string();
        }

        return licensesJson;
    }
}

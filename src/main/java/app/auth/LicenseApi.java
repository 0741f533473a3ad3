package app.auth;

import android.util.Base64;

import g.h.e_2;

import h.f0;
import h.h0;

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
    public static final h.a0 httpClient;
    //endregion

    static
    {
        // Client limited to HTTP/1.1; the builder's protocol validation is done in place
        h.b0 http11 = h.b0.HTTP_1_1;
        h.a0.a builder = new h.a0.a();
        List protocols = Collections.singletonList(http11);
        h.b0 h2PriorKnowledge = h.b0.H2_PRIOR_KNOWLEDGE;
        List protocolsCopy = e_2.o(protocols);
        ArrayList protocolsList = (ArrayList) protocolsCopy;
        if (!protocolsList.contains(h2PriorKnowledge) && !protocolsList.contains(http11))
        {
            throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocolsCopy);
        }
        if (protocolsList.contains(h2PriorKnowledge) && protocolsList.size() > 1)
        {
            throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + protocolsCopy);
        }
        if (protocolsList.contains(h.b0.HTTP_1_0))
        {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocolsCopy);
        }
        if (protocolsList.contains(null))
        {
            throw new IllegalArgumentException("protocols must not contain null");
        }
        protocolsList.remove(h.b0.SPDY_3);
        if (!protocolsCopy.equals(builder.q))
        {
            builder.y = null;
        }
        builder.q = Collections.unmodifiableList(protocolsCopy);
        httpClient = new h.a0(builder);
    }

    public static String requestLicenses(String clientId, String accessToken) throws IOException, JSONException
    {
        String[] parts = accessToken.split("[.]");
        if (parts.length < 2)
        {
            throw new IllegalArgumentException("Jwt token has no claims part.");
        }
        JSONObject jwtClaims;
        try
        {
            jwtClaims = new JSONObject(new String(
                    Base64.decode(parts[1].getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE), StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Couldn't decode jwt", e);
        }

        String userId = jwtClaims.getString("https://edu.oup.com/UserId");
        String licensesJson;

        String url = String.format(
                "https://%1$s/api/edu/user/%2$s/licences/ELT_ECOMMERCE?returnExternalIds=false&platformId=elt_ecommerce",
                clientId,
                userId);

        URL licensesUrl = new URL(url);
        h.c0.a request = new h.c0.a();
        request.e(licensesUrl);
        request.b("Authorization", "Bearer " + accessToken);
        try (f0 response = ((h.k0.g.e_2) httpClient.a(request.a())).d())
        {
            h0 body = response.h_4;
            if (!(HttpURLConnection.HTTP_OK <= response.e_4 && response.e_4 < HttpURLConnection.HTTP_OK + 100))
            {
                throw new IOException("get licenses request code " +
                                      response.e_4 +
                                      ". " +
                                      (body == null
                                       ? "Null body in license request."
                                       : body.l()));
            }

            if (body == null)
            {
                throw new IllegalArgumentException("Null body returned from license request.");
            }

            licensesJson = body.l();
        }

        return licensesJson;
    }
}

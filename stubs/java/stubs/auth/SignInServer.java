// Stand-in for the sign-in environment server: on loopback, it tells the app the Auth0 domain and client id of its integration.
package stubs.auth;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves GET /api/edu/open/environment (the Auth0 domain of the environment and the OIDC client id of each of its
 * integrations) on a free loopback port until closed. The app asks it once its "sign_in_environment_url" setting holds
 * {@link #url()}.
 */
public final class SignInServer implements Closeable {
    private final HttpServer server;

    public SignInServer(String auth0Domain, String integration, String clientId) throws IOException, JSONException {
        byte[] environment = new JSONObject()
                .put("status", "success")
                .put("data", new JSONObject()
                        .put("idp", new JSONObject().put("auth0", new JSONObject().put("idpUrl", "https://" + auth0Domain)))
                        .put("integrations", new JSONObject().put(integration, new JSONObject().put("oidcClientId", clientId))))
                .toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/edu/open/environment", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, environment.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(environment);
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

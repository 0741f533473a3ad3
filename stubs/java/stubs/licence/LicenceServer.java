// Stand-in for the licence server: on loopback, it tells the app its sign-in environment and refuses every licence request.
package stubs.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves, on a free loopback port until closed, the environment (GET /api/edu/open/environment: the Auth0 domain and the
 * client id of the application's integration) and answers each licence request (/api/edu/user/...) with 403. The app asks
 * it once its "licence_server_url" setting holds {@link #url()}.
 */
public final class LicenceServer implements Closeable {
    private final HttpServer server;
    private final AtomicInteger licenceRequests = new AtomicInteger();

    public LicenceServer(String auth0Domain, String integration, String clientId) throws IOException, JSONException {
        byte[] environment = new JSONObject()
                .put("status", "success")
                .put("data", new JSONObject()
                        .put("idp", new JSONObject().put("auth0", new JSONObject().put("idpUrl", "https://" + auth0Domain)))
                        .put("integrations", new JSONObject().put(integration, new JSONObject().put("oidcClientId", clientId))))
                .toString().getBytes(StandardCharsets.UTF_8);
        byte[] refusal = "{\"status\":\"error\",\"message\":\"No licences for this user.\"}".getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/edu/open/environment", exchange -> answer(exchange, 200, environment));
        server.createContext("/api/edu/user/", exchange -> {
            licenceRequests.incrementAndGet();
            answer(exchange, 403, refusal);
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** the licence requests answered so far */
    public int licenceRequests() {
        return licenceRequests.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

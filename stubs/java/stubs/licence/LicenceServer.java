// Stand-in for the licence server: on loopback, it refuses every licence request (403).
package stubs.licence;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers every request (e.g. GET /api/edu/user/{user}/licences/...) with 403, on a free loopback port until closed.
 * The app asks it once its "licence_server_url" setting holds {@link #url()}.
 */
public final class LicenceServer implements Closeable {
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();

    public LicenceServer() throws IOException {
        byte[] refusal = "{\"status\":\"error\",\"message\":\"No licences for this user.\"}".getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().getPath());
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(403, refusal.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(refusal);
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** the paths of the requests refused so far */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

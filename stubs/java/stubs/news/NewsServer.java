// Stand-in for the news server: serves a news feed file of stubs/news over HTTP on loopback.
package stubs.news;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the feed file at {@link #url()} on a free loopback port, for any query, until closed.
 * The app fetches it once its "news_server_url" setting holds that URL.
 */
public final class NewsServer implements Closeable {
    private final HttpServer server;

    public NewsServer(File feed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/news.xml", exchange -> {
            byte[] body = Files.readAllBytes(feed.toPath());
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/news.xml";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

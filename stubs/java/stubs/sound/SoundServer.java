// Stand-in for the online sound service: serves the sound files of stubs/sound over HTTP on loopback.
package stubs.sound;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers /sound?text=WORD&lang=CODE with the file LANG/WORD.wav of its folder (404 when there is none), on a free
 * loopback port, until closed. The app asks it once its "sound_server_url" setting holds {@link #url()}.
 */
public final class SoundServer implements Closeable {
    private final HttpServer server;

    public SoundServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sound", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw != null ? raw.split("&") : new String[0]) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            File file = new File(new File(folder, String.valueOf(query.get("lang"))), query.get("text") + ".wav");
            if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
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

// Stand-in for the ad server: serves the config, the offers and images from a folder and keeps posted events.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer {
    private final HttpServer server;
    private final Path folder;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private AdServer(File folder, int port) throws IOException {
        this.folder = folder.toPath().toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves folder on 127.0.0.1; port 0 picks a free port. */
    public static AdServer start(File folder, int port) {
        try {
            return new AdServer(folder, port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the ad server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the POST /event bodies, in arrival order. */
    public List<String> events() {
        return new ArrayList<>(events); // copying goes through the synchronized toArray
    }

    /** A copy of every request path, in arrival order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            if (path.equals("/event") && ex.getRequestMethod().equals("POST")) {
                events.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            } else if (!ex.getRequestMethod().equals("GET")) {
                send(ex, 405, "text/plain", new byte[0]);
            } else if (path.equals("/config")) {
                sendFile(ex, folder.resolve("config.json"));
            } else if (path.equals("/offers")) {
                sendFile(ex, folder.resolve("offers.json"));
            } else if (path.startsWith("/images/")) {
                Path images = folder.resolve("images");
                Path file = images.resolve(path.substring("/images/".length())).normalize();
                sendFile(ex, file.startsWith(images) ? file : null); // no escape out of images/
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        }
    }

    private static void sendFile(HttpExchange ex, Path file) throws IOException {
        if (file == null || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("json") ? "application/json"
                : ext.equals("png") || ext.equals("gif") || ext.equals("webp") ? "image/" + ext
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body); // closing the exchange closes the stream
        }
    }
}

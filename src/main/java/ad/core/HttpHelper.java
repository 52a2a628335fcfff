/*
 * Runs HTTP requests on a single background thread, so queued requests run one at a time in the
 * order they were made. Both HttpCallback methods are called on that thread, not the caller's.
 * send wraps request and routes its IOException to onError and its result to onSuccess.
 */
package ad.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP to the ad server on one background thread, so requests run in the order they are made.
 */
public class HttpHelper {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void post(String url, String body, HttpCallback callback) {
        send(new HttpRequest(url, body), callback);
    }

    private static void send(final HttpRequest request, final HttpCallback callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    // Only IOException goes to onError, which covers network failures, timeouts
                    // and the non-2xx status thrown below.
                    response = request(request);
                } catch (IOException e) {
                    callback.onError(request, e);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Runs the request on the calling thread; a status other than 2xx is an IOException.
     */
    public static HttpResponse request(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // The connection may take 5 seconds and each read 10 seconds before an IOException
            // ends the request.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Without a body the connection keeps its default method, GET. With one, the body is
            // sent as UTF-8 JSON.
            if (request.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 301 gives 3
            // and 404 gives 4, and both throw.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + request.url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return new HttpResponse(code, bytes.toByteArray());
        } finally {
            // Runs on success and on every throw after the connection is opened.
            connection.disconnect();
        }
    }
}

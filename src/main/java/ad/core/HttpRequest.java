package ad.core;

/**
 * A request to the ad server: a GET, or a POST when it has a body.
 */
public class HttpRequest {
    public final String url;
    /**
     * Null makes a GET; even an empty string makes a POST.
     */
    public final String body;

    public HttpRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }
}

package ad.core;

import java.io.IOException;

/**
 * Result of an HttpHelper request, called on its background thread.
 */
public interface HttpCallback {
    void onSuccess(HttpResponse response);

    /**
     * Also called for a non-2xx status, which HttpHelper turns into an IOException.
     */
    void onError(HttpRequest request, IOException e);
}

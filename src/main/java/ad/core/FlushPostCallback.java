/*
 * Receives the outcome of the device-info post from EventManager.reportDevice and only logs
 * failure or success; the held manager is not used.
 */
package ad.core;

import java.io.IOException;

class FlushPostCallback implements HttpCallback {
    final EventManager eventManager;

    FlushPostCallback(EventManager manager) {
        eventManager = manager;
    }

    @Override
    public void onError(HttpRequest req, IOException e) {
        AdLog.e("event post error", e);
    }

    @Override
    public void onSuccess(HttpResponse resp) {
        AdLog.d("event post success");
    }
}

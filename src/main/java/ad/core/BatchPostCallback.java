/*
 * Receives the outcome of the batched event post from EventManager.onEvent and only logs failure
 * or success; the held manager is not used.
 */
package ad.core;

import java.io.IOException;

class BatchPostCallback implements HttpCallback {
    final EventManager eventManager;

    BatchPostCallback(EventManager manager) {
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

/*
 * Receives the outcome of EventManager.onEventBySingle's post and only logs failure or success;
 * the held manager is not used.
 */
package ad.core;

import java.io.IOException;

class SinglePostCallback implements HttpCallback {
    final EventManager eventManager;

    SinglePostCallback(EventManager manager) {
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

package ad.core;

/**
 * What an adapter reports to the code that loaded it; the adapter passes itself on loads.
 */
public interface AdCallback {
    /**
     * The adapter passes itself, so one callback can tell several adapters apart.
     */
    void onLoaded(Object adapter);

    void onReady(Object adapter);

    void onFailed();

    void onError();

    void onShown();

    void onClicked();

    void onClosed();

    void onFinish();
}

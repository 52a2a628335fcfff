package ad.core;

/**
 * Runs on the main looper; assumes adListener is still set when it runs.
 */
class NoAdFoundNotifier implements Runnable {
    final VideoAdManager2 owner;

    NoAdFoundNotifier(VideoAdManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adListener.noAdFound();
    }
}

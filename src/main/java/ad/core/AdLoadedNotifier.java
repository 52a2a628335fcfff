package ad.core;

/**
 * Runs on the main looper and passes the ad captured at post time.
 */
class AdLoadedNotifier implements Runnable {
    final VideoAdManager2 owner;
    final AdData ad;

    AdLoadedNotifier(VideoAdManager2 owner, AdData ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        owner.adListener.adLoadSucceeded(ad);
    }
}

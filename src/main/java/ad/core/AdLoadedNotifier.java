/*
 * Runnable posted by VideoAdPlayer to hand a loaded ad to the owner's current listener on the main
 * thread.
 */
package ad.core;

class AdLoadedNotifier implements Runnable {
    final VideoAdPlayer owner;
    final AdData ad;

    AdLoadedNotifier(VideoAdPlayer owner, AdData ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        owner.adListener.adLoadSucceeded(ad);
    }
}

/*
 * Runnable posted by VideoAdPlayer to report a shown ad to the owner's current listener on the
 * main thread.
 */
package ad.core;

class AdShownNotifier implements Runnable {
    final VideoAdPlayer owner;
    final AdData ad;

    AdShownNotifier(VideoAdPlayer owner, AdData ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        owner.adListener.adShown(ad);
    }
}

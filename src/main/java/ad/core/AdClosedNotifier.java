/*
 * Runnable posted by VideoAdPlayer to hand a closed ad to the owner's current listener on the main
 * thread.
 */
package ad.core;

class AdClosedNotifier implements Runnable {
    final VideoAdPlayer owner;
    final AdData ad;

    AdClosedNotifier(VideoAdPlayer owner, AdData ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        owner.adListener.adClosed(ad);
    }
}

/*
 * Runnable that tells the owner's current listener, on the main thread, that no ad was found.
 */
package ad.core;

class NoAdFoundNotifier implements Runnable {
    final VideoAdPlayer owner;

    NoAdFoundNotifier(VideoAdPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adListener.noAdFound();
    }
}

/*
 * Runnable that VideoAdPlayer posts to its main-thread handler; it calls adClicked on whatever
 * listener the owner holds when it runs.
 */
package ad.core;

class AdClickedNotifier implements Runnable {
    final VideoAdPlayer owner;

    AdClickedNotifier(VideoAdPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adListener.adClicked();
    }
}

/*
 * Runnable that preloadVideos posts to the main looper, so a provider's init runs there with the
 * captured activity and ad entry.
 */
package ad.core;

import android.app.Activity;

final class CacheVideoTask implements Runnable {

    final VideoAdBase provider;
    final Activity activity;
    final AdData ad;

    CacheVideoTask(VideoAdBase provider, Activity activity, AdData ad) {
        this.provider = provider;
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void run() {
        provider.init(activity, ad);
    }
}

/*
 * Notifications from a self-ad banner: one after a successful bind, and one on each click.
 */
package ad.core;

public interface SelfAdCallback {
    void onAdLoaded();
    
    void onAdClicked();
}

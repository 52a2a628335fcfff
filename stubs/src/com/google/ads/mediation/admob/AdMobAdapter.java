// Stand-in for the AdMob SDK: only the members this library calls.
package com.google.ads.mediation.admob;

/**
 * Only used as the key for network extras in an AdRequest.
 */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}

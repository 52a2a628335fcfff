// Shared switch for the ad network stand-ins (AdMob, AppLovin, Appnext, Facebook, Unity Ads, Vungle).
package adnetwork;

/**
 * While failLoads is true, every load or init of a stand-in SDK answers with that network's
 * failure callback instead of an ad.
 */
public final class AdNetworkSwitch {
    public static boolean failLoads;

    private AdNetworkSwitch() {
    }
}

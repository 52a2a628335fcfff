package ad.core;

/**
 * The banner adapter of a network name; "self" makes a banner of the maker's own offer.
 */
public class AdapterFactory {
    public static BannerAdapter create(String name, String zone) {
        if (name == null) {
            return null;
        }
        // The null check above is needed because a switch on a null String would throw.
        switch (name) {
            case "admob":
                // The network adapters are shared singletons; only "self" gets a new adapter on
                // each call.
                return AdMobBanner.getInstance();
            case "applovin":
                return AppLovinNativeAdapter.getInstance();
            case "appnext":
                return AppnextNativeAdapter.getInstance();
            case "self":
                return new NativeAd(zone);
            default:
                return null;
        }
    }
}

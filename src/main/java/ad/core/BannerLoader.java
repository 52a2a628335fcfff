package ad.core;

import java.util.List;

/**
 * Loads the adapters of the banner zone and hears what they report.
 */
public class BannerLoader implements AdCallback {
    /**
     * One shared callback for every banner adapter; it holds no state of its own.
     */
    private static final BannerLoader callback = new BannerLoader();

    public static void load() {
        List<AdData> ads = AdZoneManager.getInstance().getZoneAds(AdApp.ZONE_ID);
        // A zone with no ad list loads nothing.
        if (ads == null) {
            return;
        }
        for (AdData ad : ads) {
            // a self banner has nothing to load: it takes its offer when it is shown
            BannerAdapter adapter = "self".equals(ad.name) ? null : AdapterFactory.create(ad.name, AdApp.ZONE_ID);
            if (adapter != null) {
                adapter.listener = callback;
                // A ready adapter keeps its ad: loading it again takes the ad out of the shown view.
                if (!adapter.isReady()) {
                    adapter.load(AdApp.getInstance().getContext(), ad);
                }
            }
        }
    }

    /** True when an adapter of the banner zone has an ad to show. */
    public static boolean isReady() {
        List<AdData> ads = AdZoneManager.getInstance().getZoneAds(AdApp.ZONE_ID);
        if (ads != null) {
            for (AdData ad : ads) {
                if ("self".equals(ad.name)) {
                    // A self entry has no adapter to ask, so it counts as ready just while the
                    // store holds offers.
                    if (SelfAdStore.getInstance().hasOffers()) {
                        return true;
                    }
                    continue;
                }
                // A network name the factory does not know gives null and is skipped.
                BannerAdapter adapter = AdapterFactory.create(ad.name, AdApp.ZONE_ID);
                if (adapter != null && adapter.isReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onLoaded(Object adapter) {
        // The reporter must be a BannerAdapter, or the cast throws ClassCastException.
        AdLog.log(((BannerAdapter) adapter).getName(), AdApp.BANNER, "loaded");
    }

    /** A native manager got a batch: its adapter binds the first ad. */
    @Override
    public void onReady(Object adapter) {
        BannerAdapter banner = (BannerAdapter) adapter;
        // Loads again with the data the adapter already holds.
        banner.load(AdApp.getInstance().getContext(), banner.adData);
    }

    @Override
    public void onFailed() {
        AdLog.log("banner load failed");
    }

    @Override
    public void onError() {
        AdLog.log("banner load error");
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onClicked() {
        AdLog.log("banner clicked");
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onFinish() {
        AdLog.log("banner ad opened its target");
    }
}

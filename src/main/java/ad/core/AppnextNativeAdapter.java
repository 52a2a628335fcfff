/*
 * A banner adapter that builds its view from ads held by AppnextNativeManager. load asks the
 * manager to fetch while it has none. isReady retries load whenever nothing is bound, ad data is
 * known and the manager is ready, so the first check after the manager fills binds an ad. Binding
 * inflates the native layout, fills the texts and two images, wires the click and records an
 * impression at once. resetView clears the bound flag, so the next check binds a fresh ad.
 */
package ad.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAd;

/**
 * Singleton banner adapter showing one Appnext native ad in the native unit layout; clicks and
 * impressions go through AppnextNativeManager.
 */
public class AppnextNativeAdapter extends BannerAdapter {
    private static AppnextNativeAdapter instance = new AppnextNativeAdapter();
    private ViewGroup container;
    private boolean adLoaded;

    private AppnextNativeAdapter() {
    }

    public static BannerAdapter getInstance() {
        return instance;
    }

    /**
     * Asks the manager to load while it has no ads; once it has, binds its next ad.
     */
    @Override
    public void load(Context context, AdData adData) {
        super.load(context, adData);
        if (!AppnextNativeManager.getInstance().isReady()) {
            // Returns right after asking, and adLoaded is left unchanged.
            AppnextNativeManager.getInstance().load(context, adData);
            return;
        }
        final AppnextAd ad = AppnextNativeManager.getInstance().nextAd();
        // With no ad to take, nothing is bound and adLoaded keeps its previous value.
        if (ad == null) {
            return;
        }
        // The layout is inflated with no parent, and getView returns it for the caller to place.
        container = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(AdUnitIds.nativeUnitId()), null);
        ((TextView) container.findViewById(ResourceHelper.getViewId("nativeAdTitle"))).setText(ad.getAdTitle());
        ((TextView) container.findViewById(ResourceHelper.getViewId("nativeAdDesc"))).setText(ad.getAdDescription());
        ((TextView) container.findViewById(ResourceHelper.getViewId("nativeAdCallToAction"))).setText(ad.getButtonText());
        // The images arrive later: AdApp downloads them off the main thread and sets each on the
        // main thread. An image that fails to load leaves its view empty, while the texts above
        // are already set.
        AdApp.getInstance().loadImage(ad.getImageURL(), (ImageView) container.findViewById(ResourceHelper.getViewId("nativeAdIcon")));
        AdApp.getInstance().loadImage(ad.getWideImageURL(), (ImageView) container.findViewById(ResourceHelper.getViewId("nativeAdMedia")));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reports the ad captured at bind time, even if a later load binds
                // another one.
                AppnextNativeManager.getInstance().click(ad);
            }
        });
        // The impression is recorded when the ad is bound, not when the view appears on screen.
        AppnextNativeManager.getInstance().recordImpression(ad);
        adLoaded = true;
    }

    /** The bound ad is taken: the next show needs another load. */
    @Override
    public void resetView() {
        adLoaded = false;
    }

    @Override
    public boolean isReady() {
        // For example, after resetView with the manager ready, this calls load and returns true if
        // an ad could be bound. With the manager not ready it returns false without loading.
        if (!adLoaded && adData != null && AppnextNativeManager.getInstance().isReady()) {
            load(AdApp.getInstance().getContext(), adData);
        }
        return adLoaded;
    }

    @Override
    public String getName() {
        return "appnext";
    }

    @Override
    public View getView() {
        return container;
    }
}

/*
 * The banner adapter for the maker's own offers. The constructor takes the next banner offer of
 * the zone and binds it to a SelfAdBannerView. The view reports back through the SelfAdCallback
 * methods: a load marks the adapter ready, and a click goes on to the listener set on the adapter.
 */
package ad.core;

import android.view.View;

import com.kg.utils.model.SelfAdData;

/**
 * The self-rendered banner: a SelfAdBannerView bound to the next offer of the zone.
 */
public class NativeAd extends BannerAdapter implements SelfAdCallback {
    private final SelfAdData selfAdData;
    private SelfAdBannerView view;
    private boolean loaded;

    public NativeAd(String zone) {
        // The offer is taken once. With none, the view stays null, getView returns null and
        // isReady stays false.
        selfAdData = SelfAdStore.getInstance().getOffer(AdApp.TYPE_BANNER, zone);
        if (selfAdData != null) {
            view = new SelfAdBannerView(AdApp.getInstance().getContext());
            view.setListener(this);
            view.bindAd(selfAdData);
        }
    }

    public SelfAdData getSelfAdData() {
        return selfAdData;
    }

    @Override
    public void onAdLoaded() {
        // Set only by the bound view, so isReady turns true once the offer has loaded there.
        loaded = true;
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "self";
    }

    @Override
    public View getView() {
        return view;
    }
}

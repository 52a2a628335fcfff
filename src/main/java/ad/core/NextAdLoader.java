/*
 * Loads the next ad into a banner container when run. Unless the control check blocks the zone, it
 * fetches ad data, builds a renderer and, once that renderer is ready, swaps its view in, reports
 * a native show and applies the rotation transform. It then asks BannerManager to preload. The
 * fetched data and renderer are written back into the BannerView's adData and renderer fields.
 */
package ad.core;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.kg.utils.utils.AdSize;
import com.kg.utils.view.ViewHelper;

class NextAdLoader implements Runnable {
        final BannerView adView;

        NextAdLoader(BannerView adView) {
            this.adView = adView;
        }

        @Override
        public void run() {
            // When the control says no to this zone the container is only emptied and no new ad
            // is fetched; without a control the ad loads normally.
            if (AdConfigManager.getInstance().getCtrl() != null
                    && AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(), AdApp.ZONE_ID, null, null)) {
                adView.removeAllViews();
            } else {
                try {
                    // Replaces the container's ad data; a null result empties the container below
                    // instead of keeping the old ad.
                    adView.adData = AdZoneManager.getInstance().getAdData(AdApp.ZONE_ID, null);
                    if (adView.adData != null) {
                        // The renderer is built from the entry's name; a missing or not-ready
                        // renderer leaves the views as they are but still triggers the preload.
                        adView.renderer = AdapterFactory.create(adView.adData.name, AdApp.ZONE_ID);
                        if ((adView.renderer != null) && (adView.renderer.isReady())) {
                            adView.renderer.attach(adView.context);
                            // The renderer's own name replaces the entry name, so the log below
                            // and later readers of adView.adData see it.
                            adView.adData.name = adView.renderer.getName();

                            AdLog.log(adView.adData.name, adView.adData.type, "will show!");
                            View rendererView = adView.renderer.getView();
                            // Checks whether the renderer's view is already a child, so a load
                            // that returns the same view keeps it in place rather than removing
                            // and re-adding it.
                            int hasChild = 0;
                            
                            for (int i = 0; i < adView.getChildCount(); i++) {
                                if (rendererView == adView.getChildAt(i)) {
                                    hasChild = 1;
                                }
                            }
                            if (hasChild == 0) { // 不包含
                                // Detach from any old parent first: a view can have only one
                                // parent, and addView would throw.
                                if (rendererView.getParent() != null) {
                                    ((ViewGroup) rendererView.getParent()).removeView(rendererView);
                                }
                                adView.removeAllViews();
                                adView.addView(rendererView);
                                
                                // 自渲染 show
                                if ((BannerManager.getInstance().isBannerShowing()) && (adView.getCurrentAd() != null ) &&
                                    (adView.getCurrentAd() instanceof NativeAd)) {
                                    // A native show event is sent only when the view was newly
                                    // added and the banner is showing, so repeat loads of the same
                                    // view report no second show.
                                    NativeAd nativeAd = (NativeAd) adView.getCurrentAd();
                                    EventManager.getInstance().onEvent(null, AdApp.ZONE_ID, "show",
                                                                       nativeAd.getSelfAdData());
                                }
                            }
                            
                            // Rotation values 3 and 5 turn the container 90 or -90 degrees and
                            // offset it with integer math; other values leave it unchanged.
                            // Example, a 320 by 50 ad on a 1920 by 1080 screen, value 3, bottom
                            // gravity: translationX = 160 - 25 = 135, translationY = -((1080 -
                            // 320) / 2) = -380. With top gravity, X is 1920 - 50 + 25 - 160 =
                            // 1735.
                            int adWidth = adView.getAdWidth();
                            int adHeight = adView.getAdHeight();
                            
                            if (AppConfig.rotation == 3) {
                                if (adView.gravity == Gravity.BOTTOM) {
                                    ViewHelper.setTranslationX(adView, adWidth / 2 - adHeight / 2);
                                    ViewHelper.setTranslationY(adView, -((AdSize.getHeightPixels() - adWidth) / 2));
                                    ViewHelper.setRotation(adView, 90.0F);
                                } else if (adView.gravity == Gravity.TOP) {
                                    ViewHelper.setTranslationX(adView, AdSize.getWidthPixels() - adHeight + adHeight / 2
                                                                       - adWidth / 2);
                                    ViewHelper.setTranslationY(adView, -((AdSize.getHeightPixels() - adWidth) / 2));
                                    ViewHelper.setRotation(adView, 90.0F);
                                }
                            } else if (AppConfig.rotation == 5) {
                                if (adView.gravity == Gravity.BOTTOM) {
                                    ViewHelper.setTranslationX(adView, AdSize.getWidthPixels() - adHeight + adHeight / 2
                                                                       - adWidth / 2);
                                    ViewHelper.setTranslationY(adView, -((AdSize.getHeightPixels() - adWidth) / 2));
                                    ViewHelper.setRotation(adView, -90.0F);
                                } else if (adView.gravity == Gravity.TOP) {
                                    ViewHelper.setTranslationX(adView, adWidth / 2 - adHeight / 2);
                                    ViewHelper.setTranslationY(adView, -((AdSize.getHeightPixels() - adWidth) / 2));
                                    ViewHelper.setRotation(adView, -90.0F);
                                }
                            }
                        }
                        // Runs after any non-null fetch, whether or not the renderer was ready.
                        BannerManager.getInstance().preloadBanner();
                    } else {
                        adView.removeAllViews();
                    }
                } catch (Exception e) {
                    // Failures while fetching, rendering or transforming are logged rather than
                    // thrown out of run().
                    AdLog.log("AdView loadNextAd e", e);
                }
            }
        }
    }

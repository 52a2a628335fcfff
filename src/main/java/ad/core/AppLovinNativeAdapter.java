/*
 * Shows an AppLovin native ad as a banner. load asks AppLovinNativeManager to fetch ads until the
 * manager is ready; after that it inflates the native layout, fills it from the manager's next ad,
 * and sizes it to 320x250 dp inside a reused RelativeLayout. layoutAd and resizeAd first call
 * resetView, which puts the filled layout back into that outer container. They then scale, move
 * and rotate the container to fit a requested area, following AppConfig.rotation. A single static
 * instance holds all of this state, and getView hands the outer container to the caller.
 */
package ad.core;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.kg.utils.utils.AdSize;
import com.kg.utils.view.ViewHelper;

public class AppLovinNativeAdapter extends BannerAdapter {

    /**
     * Eagerly created singleton; getInstance is the only way to reach it because the constructor
     * is private.
     */
    private static AppLovinNativeAdapter instance = new AppLovinNativeAdapter();
    private ViewGroup container;//广告容器
    private RelativeLayout adContainer;//父广告容器
    private Context context;
    private AppLovinNativeAd nativeAd;
    /**
     * Set by bindNativeAd once an ad has been taken from the manager, and cleared again by every
     * resetView call.
     */
    private boolean adLoaded = false;
    /**
     * Set after isReady has started its own load; nothing in this class clears it, so that
     * automatic load happens at most once.
     */
    private boolean requested = false;
    /**
     * Pixel size of the ad, computed from density when the outer container is first built; at
     * density 2.0 this gives 640x500.
     */
    private int adWidth = 0;
    private int adHeight = 0;

    private AppLovinNativeAdapter() {
    }

    public static BannerAdapter getInstance() {
        return instance;
    }

    /**
     * Either defers to the manager or builds a fresh layout for the next ad. Nothing is bound on a
     * call made while the manager is not ready.
     */
    @Override
    public void load(Context context, AdData adData) {
        super.load(context, adData);
        // A missing adData or empty cacheKey only logs and returns, before the base class state is
        // used any further.
        if (adData == null || TextUtils.isEmpty(adData.cacheKey)) {
            AdLog.log("applovin", AdApp.BANNER, "id is null!");
            return;
        }
        // While the manager has no ads ready, this call only asks it to load; a later load or
        // isReady call does the binding.
        if (!AppLovinNativeManager.getInstance().isReady()) {
            AppLovinNativeManager.getInstance().load(context, adData);
        } else {
            // Drops the previous layout and ad first, so an early return in bindNativeAd leaves
            // nulls instead of a stale ad.
            container = null;
            nativeAd = null;
            this.context = context;
            // The outer container is built once and then reused, so its size keeps the density
            // read on the first ready load.
            if (adContainer == null) {
                adWidth = (int) (AdSize.getDensity() * 320.0F);
                adHeight = (int) (AdSize.getDensity() * 250.0F);

                adContainer = new RelativeLayout(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(adWidth, adHeight);
                adContainer.setLayoutParams(layoutParams);
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent so that resetView can add it to the outer container later.
            container = (ViewGroup) inflater.inflate(ResourceHelper.getLayoutId(AdUnitIds.nativeUnitId()), null);
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(adWidth, adHeight);
            // The inner layout is as large as the outer container and centered in it.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(params);

            bindNativeAd();
        }
    }

    /**
     * 绑定图片资源
     */
    private void bindNativeAd() {
        // Takes the next ad from the manager, copies its text and images into the inflated layout,
        // and marks the adapter as loaded.
        if (AppLovinNativeManager.getInstance().isReady()) {
            nativeAd = AppLovinNativeManager.getInstance().nextAd();
            // With no ad or no layout, the method returns before adLoaded is set.
            if (nativeAd == null || container == null) return;
            ImageView nativeAdIcon = (ImageView) container.findViewById(ResourceHelper.getViewId("nativeAdIcon"));
            ImageView nativeAdMedia = (ImageView) container.findViewById(ResourceHelper.getViewId("nativeAdMedia"));
            TextView nativeAdTitle = (TextView) container.findViewById(ResourceHelper.getViewId("nativeAdTitle"));
            TextView nativeAdDesc = (TextView) container.findViewById(ResourceHelper.getViewId("nativeAdDesc"));
            TextView nativeCallToAction = (TextView) container.findViewById(ResourceHelper.getViewId("nativeAdCallToAction"));
            // Any exception while filling the views is logged, and adLoaded is still set to true
            // afterward.
            try {
                String callToAction = nativeAd.getCtaText();
                String title = nativeAd.getTitle();
                String description = nativeAd.getDescriptionText();
                nativeCallToAction.setText(callToAction);
                nativeAdTitle.setText(title);
                nativeAdDesc.setText(description);

                String iconUrl = nativeAd.getIconUrl();
                String mediaUrl = nativeAd.getImageUrl();

                // Image size limits in pixels: 50 dp for the icon and 320 dp for the media, for
                // example 100 and 640 px at density 2.0.
                final int nativeAdIconMaxSizePx = (int) (AdSize.getDensity() * 50.0F);
                final int nativeAdMediaMaxSizePx = (int) (AdSize.getDensity() * 320.0F);

                if (nativeAdIcon != null) {
                    // Clears the image left by an earlier ad before the new image URL is handed to
                    // the SDK; views absent from the layout are skipped.
                    nativeAdIcon.setImageDrawable(null);
                    AppLovinSdkUtils.safePopulateImageView(nativeAdIcon, Uri.parse(iconUrl), nativeAdIconMaxSizePx);
                }
                if (nativeAdMedia != null) {
                    nativeAdMedia.setImageDrawable(null);
                    AppLovinSdkUtils.safePopulateImageView(nativeAdMedia, Uri.parse(mediaUrl), nativeAdMediaMaxSizePx);
                }
                // The ad is stored in the view's tag so that NativeAdClickListener can read it
                // back when the layout is tapped.
                container.setTag(nativeAd);

                container.setOnClickListener(new NativeAdClickListener(this));
            } catch (Exception e) {
                AdLog.exception(e);
            }
            adLoaded = true;
        }
    }

    /**
     * A width or height of -1 means the full screen, and an x or y of -1 means centered. The
     * screen axes are swapped when AppConfig.rotation is not 0, because the ad is then drawn
     * rotated.
     */
    @Override
    public void layoutAd(int width, int height, int x, int y) {
        resetView();
        if (AppConfig.rotation == 0) {
            if (width == -1) width = AdSize.getWidthPixels();
            if (height == -1) height = AdSize.getHeightPixels();
        } else {
            if (width == -1) width = AdSize.getHeightPixels();
            if (height == -1) height = AdSize.getWidthPixels();
        }

        // The container keeps its unscaled size in the layout; only the scale, translation and
        // rotation change.
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.width = adWidth;
        params.height = adHeight;
        // scale the ad so that it fits inside the requested area
        float scale = adWidth * 1F / (adHeight * 1F) < (width) * 1F / (height * 1F) ? height * 1F / adHeight : width * 1F / adWidth;

        // With a 640x500 ad and a 1080x600 area, 1.28 < 1.8, so scale = 600/500 = 1.2 and the ad
        // becomes 768x600, limited by height.
        ViewHelper.setScaleX(adContainer, scale);
        ViewHelper.setScaleY(adContainer, scale);
        float w = width;
        float h = height;
        // These are half the difference between the unscaled ad and the requested area; for
        // example, adWidth 640 and w 1080 give centerX = -220, so x = 0 translates by 220.
        float centerX = (adWidth - w) / 2;
        float centerY = (adHeight - h) / 2;
        if (AppConfig.rotation == 0) {
            // With rotation 0, a missing x or y centers the requested area on the screen.
            if (x == -1) {
                x = (int) ((AdSize.getWidthPixels() - w) / 2);
            }
            if (y == -1) {
                y = (int) ((AdSize.getHeightPixels() - h) / 2);
            }
            ViewHelper.setTranslationX(adContainer, (x - centerX));
            // translationY is set to the negated value, so a larger y moves the ad up the screen.
            ViewHelper.setTranslationY(adContainer, -(y - centerY));
        } else if (AppConfig.rotation == 3) {
            // Rotation 3 turns the ad 90 degrees, so y drives the horizontal translation and x the
            // vertical one. offset corrects for width and height swapping places about the view's
            // center.
            float offset = (w - h) / 2;
            if (x == -1) {
                x = (int) ((AdSize.getHeightPixels() - w) / 2);
            }
            if (y == -1) {
                y = (int) ((AdSize.getWidthPixels() - h) / 2);
            } else {
                // A given y is mirrored across the screen width; for example, width 1080, h 600
                // and y 100 give y = 380.
                y = (int) (AdSize.getWidthPixels() - h - y);
            }
            ViewHelper.setTranslationX(adContainer, (y - centerX - offset));
            ViewHelper.setTranslationY(adContainer, -(x - centerY + offset));

            ViewHelper.setRotation(adContainer, 90);
        } else if (AppConfig.rotation == 5) {

            // Rotation 5 turns the ad -90 degrees and mirrors x across the screen height instead
            // of y. Any other rotation value gets scaling only, with no translation.
            if (x == -1) {
                x = (int) ((AdSize.getHeightPixels() - w) / 2);
            } else {
                x = (int) (AdSize.getHeightPixels() - w - x);
            }
            if (y == -1) {
                y = (int) ((AdSize.getWidthPixels() - h) / 2);
            }

            float offset = (w - h) / 2;
            ViewHelper.setTranslationX(adContainer, (y - centerX - offset));
            ViewHelper.setTranslationY(adContainer, -(x - centerY + offset));
            ViewHelper.setRotation(adContainer, -90);
        }
    }

    /**
     * A -1 width defaults to the screen height and a -1 height to the screen width. Both are then
     * capped to the screen's own height and width, scaled by the same rule as layoutAd, and any
     * translation or rotation is cleared.
     */
    @Override
    public void resizeAd(int width, int height) {
        resetView();
        if (width == -1) width = AdSize.getHeightPixels();
        if (height == -1) height = AdSize.getWidthPixels();
        if (height > AdSize.getHeightPixels()) {
            height = AdSize.getHeightPixels();
        }
        if (width > AdSize.getWidthPixels()) {
            width = AdSize.getWidthPixels();
        }

        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.width = adWidth;
        params.height = adHeight;
        float scale = adWidth * 1F / (adHeight * 1F) < (width) * 1F / (height * 1F) ? height * 1F / adHeight : width * 1F / adWidth;

        ViewHelper.setScaleX(adContainer, scale);
        ViewHelper.setScaleY(adContainer, scale);
        ViewHelper.setTranslationX(adContainer, 0);
        ViewHelper.setTranslationY(adContainer, 0);
        ViewHelper.setRotation(adContainer, 0);

        // In portrait the layout size is set to the scaled size, for example 768x600 at scale 1.2,
        // so the container takes up its scaled space.
        if (AdApp.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = adContainer.getLayoutParams();
            params.width = (int) (adWidth * scale);
            params.height = (int) (scale * adHeight);
        }
    }

    /**
     * Reattaching the layout also clears adLoaded, so isReady reports false until another ad is
     * bound.
     */
    @Override
    public void resetView() {
        adLoaded = false;
        // removeAllViews comes first so that adding the same layout again does not fail because it
        // already has a parent.
        if (adContainer != null && container != null) {
            adContainer.removeAllViews();
            adContainer.addView(container);
        }
    }

    /**
     * The first time the manager reports ready, this runs a load with cacheKey "applovin" and
     * returns true. Every later call returns the adLoaded flag instead.
     */
    @Override
    public boolean isReady() {
        boolean isReady = AppLovinNativeManager.getInstance().isReady();
        if (isReady && !requested) {
            AdData data = new AdData();
            data.cacheKey = "applovin";
            load(AdApp.getInstance().getContext(), data);
            requested = true;
        } else {
            isReady = adLoaded;
        }
        return isReady;
    }

    @Override
    public String getName() {
        return "applovin";
    }

    /**
     * This is null until a load has run while the manager was ready.
     */
    @Override
    public View getView() {
        return adContainer;
    }
}

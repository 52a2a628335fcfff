/*
 * Loads one AdMob medium-rectangle banner into a RelativeLayout container and places it on screen
 * by scaling, translating and rotating that container. load builds the container, creates the
 * AdView and starts a request. AdMobBannerListener reports the result back through the
 * package-private loaded, loading and retryCount fields, and it calls reconnect on failure.
 * layoutAd and resizeAd read both the container and the ad view, so load must run first. A single
 * eagerly created instance is shared through getInstance.
 */
package ad.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kg.utils.utils.AdSize;
import com.kg.utils.view.ViewHelper;

/**
 * Single shared medium-rectangle banner; the container holds the ad view and carries the scale,
 * translation and rotation applied by layoutAd and resizeAd.
 */
public class AdMobBanner extends BannerAdapter {
    private static AdMobBanner instance = new AdMobBanner();
    private RelativeLayout container;
    private AdView adView;
    private AdRequest adRequest;
    private int adWidth = 0;
    private int adHeight = 0;
    /**
     * Set by the listener on success and cleared on every failed attempt, retries included;
     * isReady returns it.
     */
    boolean loaded;
    /**
     * True from each requestAd until the listener reports success or reconnect gives up; while it
     * is true, load does nothing, so repeated calls never start overlapping requests.
     */
    boolean loading;
    /**
     * Counts retries since the last load or success; with maxRetries at 3, one load makes at most
     * four requests: the first plus three from reconnect.
     */
    int retryCount = 0;
    private int maxRetries = 3;

    private AdMobBanner() {
    }

    public static BannerAdapter getInstance() {
        return instance;
    }

    @Override
    public void load(Context context, AdData adData) {
        super.load(context, adData);
        if (!this.loading) {
            if (adData != null && !TextUtils.isEmpty(adData.cacheKey)) {
                this.retryCount = 0;
                try {
                    // The ad box is 320x250 density units, which is 640x500 pixels at a density of
                    // 2; all later scaling starts from these two numbers.
                    this.adWidth = (int) (AdSize.getDensity() * 320);
                    this.adHeight = (int) (AdSize.getDensity() * 250);
                    // A fresh container is built on every load, but the AdView is created only on
                    // the first, so its ad unit id and listener come from that first call.
                    this.container = new RelativeLayout(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth, adHeight);
                    this.container.setLayoutParams(params);
                    if (this.adView == null) {
                        this.adView = new AdView(context);
                        this.adView.setAdUnitId(adData.cacheKey);
                        this.adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                        this.adView.setAdListener(this.createListener());
                    }

                    this.requestAd();
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // center the ad view inside the container
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    this.adView.setLayoutParams(params);
                    // A View can have only one parent, so the ad view is detached from the
                    // previous load's container before joining the new one; otherwise addView
                    // would throw.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    this.container.addView(this.adView);
                } catch (Exception e) {
                    AdLog.log("admob native load error!", e);
                }
            } else {
                AdLog.log("admob", AdApp.levelDebug, "id is null!");
            }
        }
    }

    private void requestAd() {
        // Marked before loadAd so that a load arriving before the listener answers is ignored.
        this.loading = true;
        if (AdPolicyChecker.isFamilyAudience(AdConfigManager.getInstance().getAudienceConfig())) {
            AdLog.log("admob", AdApp.levelDebug, "for family");
            Bundle extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);
            this.adRequest = (new AdRequest.Builder()).addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();
        } else {
            this.adRequest = (new AdRequest.Builder()).build();
        }

        this.adView.loadAd(this.adRequest);
    }

    private AdListener createListener() {
        return new AdMobBannerListener(this);
    }

    @Override
    public void layoutAd(int width, int height, int x, int y) {
        // a rotated screen swaps the roles of screen width and height
        if(AppConfig.rotation == 0){
            if (width == -1) {
                width = AdSize.getWidthPixels();
            }

            if (height == -1) {
                height = AdSize.getHeightPixels();
            }
        }else{
            if (width == -1) {
                width = AdSize.getHeightPixels();
            }

            if (height == -1) {
                height = AdSize.getWidthPixels();
            }
        }

        float scale;
        // The layout size is reset to the unscaled ad box each time, undoing any enlargement that
        // resizeAd made in portrait.
        ViewGroup.LayoutParams params = this.container.getLayoutParams();
        params.width = this.adWidth;
        params.height = this.adHeight;
        float adRatio = this.adWidth * 1.0F / (this.adHeight * 1.0F);
        float ratio = width * 1.0F / (height * 1.0F);
        // Fits the ad box inside the target while keeping its aspect. With a 640x500 box (ratio
        // 1.28) and a 1080x1920 target (ratio 0.5625), width limits, so scale = 1080/640 = 1.6875.
        // With a 1920x500 target (ratio 3.84), height limits, so scale = 500/500 = 1.
        if (adRatio < ratio) {
            scale = height * 1.0F / this.adHeight;
        } else {
            scale = width * 1.0F / this.adWidth;
        }

        // UNSPECIFIED specs yield the ad view's natural size, which is then fitted into the ad
        // box: a view with a narrower ratio than the box is matched on height, otherwise on width.
        this.adView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float adViewScale;
        if (this.adView.getMeasuredWidth() * 1.0F / (this.adView.getMeasuredHeight() * 1.0F) < adRatio) {
            adViewScale = (float) this.adHeight / this.adView.getMeasuredHeight();
        } else {
            adViewScale = (float) this.adWidth / this.adView.getMeasuredWidth();
        }

        ViewHelper.setScaleX(this.adView, adViewScale);
        ViewHelper.setScaleY(this.adView, adViewScale);
        ViewHelper.setScaleX(this.container, scale);
        ViewHelper.setScaleY(this.container, scale);
        // Before translation the container's centre sits at adWidth/2, so translating by x - dx
        // moves it to x + width/2, the centre of the target box. A -1 position centres the target
        // on the screen.
        float dx = (this.adWidth - width) / 2.0F;
        float dy = (this.adHeight - height) / 2.0F;
        // A rotation other than 0, 3 or 5 sets no translation or rotation here, so the container
        // keeps its previous values.
        if(AppConfig.rotation == 0) {
            if (x == -1) {
                x = (int) ((AdSize.getWidthPixels() - width) / 2.0F);
            }
            if (y == -1) {
                y = (int) ((AdSize.getHeightPixels() - height) / 2.0F);
            }
            ViewHelper.setTranslationX(this.container, x - dx);
            // The Y translation is negated, so a larger y moves the container up, not down.
            ViewHelper.setTranslationY(this.container, -(y - dy));
        }else if(AppConfig.rotation == 3){
            float ddx = (width - height) / 2.0F;
            if (x == -1) {
                x = (int) ((AdSize.getHeightPixels() - width) / 2.0F);
            }
            if (y == -1) {
                y = (int) ((AdSize.getWidthPixels() - height) / 2.0F);
            } else {
                y = AdSize.getWidthPixels() - height - y;
            }
            ViewHelper.setTranslationX(this.container, y - dx - ddx);
            ViewHelper.setTranslationY(this.container, -(x - dy + ddx));
            ViewHelper.setRotation(this.container, 90.0F);
        }else if(AppConfig.rotation == 5){
            float ddx = (width - height) / 2.0F;
            if (x == -1) {
                x = (int) ((AdSize.getHeightPixels() - width) / 2.0F);
            } else {
                x = AdSize.getHeightPixels() - width - x;
            }
            if (y == -1) {
                y = (int) ((AdSize.getWidthPixels() - height) / 2.0F);
            }
            ViewHelper.setTranslationX(this.container, y - dx - ddx);
            ViewHelper.setTranslationY(this.container, -(x - dy + ddx));
            ViewHelper.setRotation(this.container, -90.0F);
        }
    }

    @Override
    public void resizeAd(int width, int height) {
        float scale;
        if (width == -1) {
            width = AdSize.getWidthPixels();
        }

        if (height == -1) {
            height = AdSize.getHeightPixels();
        }

        // The target is clamped to the unrotated screen size; this method never positions or turns
        // the container, and translation and rotation are reset to zero below.
        if (height > AdSize.getHeightPixels()) {
            height = AdSize.getHeightPixels();
        }

        if (width > AdSize.getWidthPixels()) {
            width = AdSize.getWidthPixels();
        }

        ViewGroup.LayoutParams params = this.container.getLayoutParams();
        params.width = this.adWidth;
        params.height = this.adHeight;
        float adRatio = this.adWidth * 1.0F / (this.adHeight * 1.0F);
        float ratio = width * 1.0F / (height * 1.0F);
        if (adRatio < ratio) {
            scale = height * 1.0F / this.adHeight;
        } else {
            scale = width * 1.0F / this.adWidth;
        }

        this.adView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float scaleX;
        float scaleY;
        // When the natural ratio is wider than the box, both axes are stretched to fill it
        // exactly: scaleX = adRatio * adHeight / measuredWidth, which equals adWidth /
        // measuredWidth, and scaleY = adHeight / measuredHeight. Otherwise only the width is
        // matched and the height is left unscaled.
        if (adRatio < this.adView.getMeasuredWidth() * 1.0F / (this.adView.getMeasuredHeight() * 1.0F)) {
            scaleX = adRatio * this.adHeight / this.adView.getMeasuredWidth();
            scaleY = (float) this.adHeight / this.adView.getMeasuredHeight();
        } else {
            scaleX = (float) this.adWidth / this.adView.getMeasuredWidth();
            scaleY = 1.0F;
        }

        ViewHelper.setScaleX(this.adView, scaleX);
        ViewHelper.setScaleY(this.adView, scaleY);
        ViewHelper.setScaleX(this.container, scale);
        ViewHelper.setScaleY(this.container, scale);
        ViewHelper.setTranslationX(this.container, 0.0F);
        ViewHelper.setTranslationY(this.container, 0.0F);
        ViewHelper.setRotation(this.container, 0.0F);
        // In portrait when enlarging, the layout params grow to the scaled size so
        // the parent reserves room for the scaled container.
        if (AdApp.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && scale >= 1.0F) {
            // For example, a 640x500 box at scale 1.6875 gives params of 1080x843.
            params = this.container.getLayoutParams();
            params.width = (int) (this.adWidth * scale);
            params.height = (int) (scale * this.adHeight);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isReady() {
        return this.loaded;
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public View getView() {
        // Null until the first load; callers attach this container, not the AdView itself.
        return this.container;
    }

    /**
     * Called by the listener after each failure. While retryCount is below maxRetries it sends
     * another request and counts it. Once three retries are spent it clears loading, so the next
     * load starts over, and loaded stays false.
     */
    public void reconnect() {
        if (this.retryCount < this.maxRetries) {
            AdLog.log("admob", AdApp.levelDebug, "reConnection count=" + (this.retryCount + 1));
            this.requestAd();
            ++this.retryCount;
        } else {
            this.loading = false;
        }

    }
}

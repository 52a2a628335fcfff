/*
 * Handles taps on the native ad layout by reading the AppLovinNativeAd stored in the view's tag
 * and passing it to AppLovinNativeManager.click.
 */
package ad.core;

import android.view.View;

import com.applovin.nativeAds.AppLovinNativeAd;

class NativeAdClickListener implements View.OnClickListener {

    final AppLovinNativeAdapter owner;

    NativeAdClickListener(AppLovinNativeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view with no tag is ignored; a tag of any other type would make the cast throw.
        if (tag != null) {
            AppLovinNativeManager.getInstance().click((AppLovinNativeAd) tag);
        }
    }
}

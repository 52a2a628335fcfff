/*
 * Click listener for the self-ad banner's action button; each click goes to the banner's
 * onAdClicked.
 */
package ad.core;

import android.view.View;

class SelfAdBannerClickListener implements View.OnClickListener {
    final SelfAdBannerView banner;
    
    SelfAdBannerClickListener(SelfAdBannerView banner) {
        this.banner = banner;
    }
  
    @Override
    public void onClick(View v) {
        banner.onAdClicked();
       
    }
}

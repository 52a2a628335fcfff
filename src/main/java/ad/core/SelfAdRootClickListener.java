/*
 * Click listener for the whole self-ad banner; each tap goes to the same onAdClicked handler as
 * the button.
 */
package ad.core;

import android.view.View;

class SelfAdRootClickListener implements View.OnClickListener {
    final SelfAdBannerView banner;
    
    SelfAdRootClickListener(SelfAdBannerView banner) {
        this.banner = banner;
    }
  
    @Override
    public void onClick(View v) {
        banner.onAdClicked();
         
    }
}

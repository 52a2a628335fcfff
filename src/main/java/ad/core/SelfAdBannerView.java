/*
 * Banner view for a self-promoted offer: an inflated layout with icon, title, description and an
 * action button. The constructor inflates and sizes the layout once. bindAd later fills it from a
 * SelfAdData, wires both the button and the whole banner to onAdClicked, and tells the listener it
 * loaded. onAdClicked opens the offer, logs, records a click event and notifies the listener.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.utils.model.SelfAdData;
import com.kg.utils.utils.AdSize;

public class SelfAdBannerView extends RelativeLayout{
    
    /**
     * Must be set before bindAd for onAdLoaded to be delivered.
     */
    private SelfAdCallback listener;
    private RelativeLayout contentLayout;
    private ImageView iconImageView;
    private TextView titleTextView;
    private TextView descTextView;
    private TextView installButton;
    
    /**
     * Null until bindAd; clicks reach onAdClicked only after bindAd has wired them, so it is set
     * by then.
     */
    private SelfAdData adData;

    public SelfAdBannerView(Context context) {
        super(context);
        
        initView();
    }
    
    private void initView() {
        
        //创建内容视图
        String layoutId = null;
        // Style b1 and every other style give the same layout id, and a missing config item falls
        // back to it too.
        AdConfigItem adConfigItem = AdConfigManager.getInstance().getConfigItem("banner");
        if (adConfigItem != null) {
            switch (adConfigItem.getStyle()) {
            case "b1":
                layoutId = AdUnitIds.bannerId();
                break;
            default:
                break;
            }
        }

        if (TextUtils.isEmpty(layoutId)) {
            layoutId = AdUnitIds.bannerId();
        }
        contentLayout = (RelativeLayout) View.inflate(getContext(),
                ResourceHelper.getLayoutId(layoutId), null);
        iconImageView = (ImageView) contentLayout.findViewById(ResourceHelper.getViewId("adIconImageView"));
        titleTextView = (TextView) contentLayout.findViewById(ResourceHelper.getViewId("adTitleTextView"));
        descTextView = (TextView) contentLayout.findViewById(ResourceHelper.getViewId("adDescTextView"));
        installButton = (TextView) contentLayout.findViewById(ResourceHelper.getViewId("installBtn"));
        
        LayoutParams lp;
        ViewGroup.LayoutParams iconLp = iconImageView.getLayoutParams();
        // layoutType 0 gives a fixed 320 by 50 dp banner. Otherwise the banner spans the screen
        // width, with a height of 60 dp for size 468, 90 dp for 728 and 50 dp for the rest. The
        // square icon is always 8 dp shorter than the banner; e.g. density 2 and layoutType 0 give
        // 640 by 100 px with an 84 px icon.
        if (AdConfigManager.getInstance().layoutType == 0) {
            lp = new LayoutParams(
                    (int) (320.0F * AdSize.getDensity()), (int) (50.0F
                            * AdSize.getDensity()));
            iconLp.height = (int) (42.0F * AdSize.getDensity());
            iconLp.width = (int) (42.0F * AdSize.getDensity());
            // setTextSize with a bare number uses sp units.
            titleTextView.setTextSize(12);
            descTextView.setTextSize(10);
        } else if (AdSize.getAdSize() == AdSize.AdBannerSize.ADSIZE_UNIT_468) {
            lp = new LayoutParams(AdSize.getWidthPixels(), (int) (60.0F * AdSize.getDensity()));
            iconLp.height = (int) (52.0F * AdSize.getDensity());
            iconLp.width = (int) (52.0F * AdSize.getDensity());
            titleTextView.setTextSize(14);
            descTextView.setTextSize(12);
        } else if (AdSize.getAdSize() == AdSize.AdBannerSize.ADSIZE_UNIT_728) {
            lp = new LayoutParams(AdSize.getWidthPixels(), (int) (90.0F * AdSize.getDensity()));
            iconLp.height = (int) (82.0F * AdSize.getDensity());
            iconLp.width = (int) (82.0F * AdSize.getDensity());
            titleTextView.setTextSize(16);
            descTextView.setTextSize(14);
        } else {
            lp = new LayoutParams(AdSize.getWidthPixels(), (int) (50.0F
                    * AdSize.getDensity()));
            iconLp.height = (int) (42.0F * AdSize.getDensity());
            iconLp.width = (int) (42.0F * AdSize.getDensity());
            titleTextView.setTextSize(12);
            descTextView.setTextSize(10);
        }
        iconImageView.setLayoutParams(iconLp);

        // The content fills this view, and the computed lp are set on this view for whichever
        // parent it is added to.
        ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentLayout, clp);
        setLayoutParams(lp);
    }
    public void setListener(SelfAdCallback listener) {
        this.listener = listener;
    }
    
    public void bindAd(SelfAdData adData) {
        this.adData = adData;
        try {
            if (iconImageView != null) {
                // res is pointed at the icon, as onAdClicked also does, before the icon URL is
                // loaded into the view.
                this.adData.res = this.adData.icon;
                AdApp.getInstance().loadImage(this.adData.iconurl, iconImageView);
            }
            
            if (titleTextView != null) {
                titleTextView.setText(adData.title);
            }
            
            if (descTextView != null) {
                descTextView.setText(adData.sdesc);
            }
            
            if (installButton != null) {
                // The button text comes from the string resource named by the offer's action name.
                installButton.setText(ResourceHelper.getString(this.adData.getActionName()));
                installButton.setOnClickListener(new SelfAdBannerClickListener(this));
            }
            
            // The root listener covers taps outside the button; both listeners end in onAdClicked.
            this.setOnClickListener(new SelfAdRootClickListener(this));
            // Reached only if every earlier step succeeded; any exception is swallowed silently,
            // and then onAdLoaded is not sent.
            if (listener != null) {
                listener.onAdLoaded();
            }
            
        } catch (Exception exception) {
        }
           
    }
    
    /**
     * Resets res to the icon, opens the offer through the shared click handler, then logs, records
     * a click event and notifies the listener, in that order.
     */
    final void onAdClicked() {
        adData.res = adData.icon;
        AdClickHandler.handleClick(getContext(), adData, AdApp.ZONE_ID);
        AdLog.log("self", AdApp.ZONE_ID, "clicked"); 
        EventManager.getInstance().onEvent(null, AdApp.ZONE_ID, "click", this.adData);
       
        if (listener != null) {
            listener.onAdClicked();
        }
    }
  
}

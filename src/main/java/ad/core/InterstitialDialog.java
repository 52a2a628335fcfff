/*
 * Builds the dialog in the constructor. It picks one random image of the offer, chooses a layout
 * by orientation, and wires the close button and the image tap. show and dismiss report to the
 * callback and log "show" to EventManager. A tap logs "click" and opens the offer but leaves the
 * dialog up.
 */
package ad.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kg.utils.model.SelfAdData;
import com.kg.utils.model.SelfImageInfo;

/**
 * The maker's own interstitial: one of the offer's images and a close button; a tap on the
 * image opens the offer.
 */
public class InterstitialDialog extends Dialog {
    private final Context context;
    private final SelfAdData adData;
    private final AdCallback callback;
    private final String adType;
    private final SelfImageInfo image;

    public InterstitialDialog(Context context, SelfAdData adData, AdCallback callback, String adType) {
        super(context, ResourceHelper.getStyleId("kg_dialog"));
        this.context = context;
        this.adData = adData;
        this.callback = callback;
        this.adType = adType;
        // The image is drawn once, so isReady and the picture shown agree for the life of the
        // dialog.
        this.image = adData == null ? null : adData.getRandomImage();
        // Landscape or portrait picks the layout name from the config. When the config gives none,
        // the built-in fallback for that orientation is used.
        String layoutName = ScreenHelper.isLandscape(context) ? AdUnitIds.landscapeInterstitialForConfig()
                : AdUnitIds.portraitInterstitialForConfig();
        if (layoutName == null) {
            layoutName = ScreenHelper.isLandscape(context) ? AdUnitIds.landscapeInterstitialFallbackId()
                    : AdUnitIds.portraitInterstitialFallbackId();
        }
        setContentView(ResourceHelper.getLayoutId(layoutName));
        ImageView closeButton = (ImageView) findViewById(ResourceHelper.getViewId("closeBtn"));
        closeButton.setImageResource(ResourceHelper.getDrawableId(AdUnitIds.closeButtonId()));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView adImageView = (ImageView) findViewById(ResourceHelper.getViewId("adImageView"));
        if (image != null) {
            // The chosen image is recorded on the offer before the show and click events receive
            // it.
            adData.res = image.b;
            AdApp.getInstance().loadImage(AppConfig.buildUrl(AdApp.IMAGE_BASE_URL, image.b), adImageView);
        }
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickHandler.handleClick(InterstitialDialog.this.context, adData, adType);
                EventManager.getInstance().onEvent(adType, AdApp.TYPE_INTERSTITIAL, "click", adData);
                if (callback != null) {
                    callback.onClicked();
                }
            }
        });
    }

    /** Ready when the offer has an image to show. */
    public boolean isReady() {
        return image != null;
    }

    @Override
    public void show() {
        super.show();
        EventManager.getInstance().onEvent(adType, AdApp.TYPE_INTERSTITIAL, "show", adData);
        if (callback != null) {
            callback.onShown();
        }
    }

    @Override
    public void dismiss() {
        // Dialog's back-key cancel also ends here, so the callback hears onClosed for the close
        // button and for back alike.
        super.dismiss();
        if (callback != null) {
            callback.onClosed();
        }
    }
}

package ad.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kg.utils.IconClickListener;
import com.kg.utils.model.SelfAdData;

/**
 * The icon of an offer, placed in a box of the screen.
 */
public class IconView extends ImageView {
    private SelfAdData adData;

    public IconView(Activity activity) {
        super(activity);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public boolean isReady() {
        // An offer without an icon URL is not ready, and setAd then loads no image.
        return adData != null && !TextUtils.isEmpty(adData.iconurl);
    }

    public void setAd(SelfAdData adData) {
        this.adData = adData;
        if (isReady()) {
            AdApp.getInstance().loadImage(adData.iconurl, this);
        }
    }

    /**
     * Fills the box from (xa, ya) to (xb, yb), in pixels of the layout it sits in; a click goes to
     * IconManager and then the listener.
     */
    public void setup(int xa, int ya, int xb, int yb, final IconClickListener listener) {
        // Size from the corners: (10, 20) to (110, 70) gives 100 by 50.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(xb - xa, yb - ya);
        params.leftMargin = xa;
        params.topMargin = ya;
        setLayoutParams(params);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads adData at click time, so the offer set last is the one reported.
                IconManager.getInstance().onIconClick(adData);
                if (listener != null) {
                    listener.onIconClick();
                }
            }
        });
    }
}

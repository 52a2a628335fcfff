/*
 * Shows the banner zone's ads in turn while the view is attached to a window. Attaching starts a
 * Timer that runs AdRefreshTask at once and then every refresh interval, and detaching stops it.
 * refresh posts NextAdLoader to a main-looper handler, so it may be called from the timer's
 * thread.
 */
package ad.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;

/**
 * The banner's container: shows the banner zone's ads in turn, the next every refresh interval
 * while it is attached.
 */
public class BannerView extends FrameLayout {
    final Context context;
    final int gravity;
    AdData adData;
    /**
     * The adapter whose ad is current. getCurrentAd and the size getters read it, giving null and
     * 0 until it is set.
     */
    BannerAdapter renderer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Timer timer;

    public BannerView(Context context, int gravity) {
        super(context);
        this.context = context;
        this.gravity = gravity;
    }

    public void refresh() {
        handler.post(new NextAdLoader(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            // The config gives seconds, so 30 becomes 30000 ms, and the 1000L keeps the product in
            // long arithmetic. Timer rejects a period that is not above zero.
            long interval = AdConfigManager.getInstance().getRefreshInterval(AdApp.ZONE_ID) * 1000L;
            timer = new Timer();
            timer.schedule(new AdRefreshTask(this, this), 0, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer takes no more tasks, so clearing it lets the next attach build a
            // fresh one.
            timer = null;
        }
    }

    public BannerAdapter getCurrentAd() {
        return renderer;
    }

    public int getAdWidth() {
        View view = renderer == null ? null : renderer.getView();
        // Gives the layout width as set, which may be MATCH_PARENT or WRAP_CONTENT rather than a
        // pixel count.
        return view == null || view.getLayoutParams() == null ? 0 : view.getLayoutParams().width;
    }

    public int getAdHeight() {
        View view = renderer == null ? null : renderer.getView();
        return view == null || view.getLayoutParams() == null ? 0 : view.getLayoutParams().height;
    }
}

/*
 * An Activity that starts the SDK in onCreate and then offers one package-private method per
 * library job: banner, exit dialog, gift, interstitial, video, icon, push, offers and event. Most
 * job methods first print what the matching manager reports and then ask it to show. The Activity
 * passes itself to several of those calls, and the AdListener, ExitListener and IconClickListener
 * methods below only print "[example]" lines.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import ad.core.BannerManager;
import ad.core.EventManager;
import ad.core.ExitManager;
import ad.core.GiftManager;
import ad.core.IconManager;
import ad.core.InterstitialManager;
import ad.core.PushAdManager;
import ad.core.SelfAdManager;
import ad.core.VideoAdPlayer;

import com.kg.utils.AdListener;
import com.kg.utils.ExitListener;
import com.kg.utils.IconClickListener;
import com.kg.utils.SDKAgent;
import com.kg.utils.model.AdBase;

/**
 * A host app's first Activity: the start call, then each of the library's jobs once.
 */
public class ExampleActivity extends Activity implements AdListener, ExitListener, IconClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A content view is set before SDKAgent.onCreate, so the Activity already has a view
        // hierarchy when the SDK starts.
        setContentView(new FrameLayout(this));
        SDKAgent.onCreate(this);
    }

    void banner() {
        BannerManager.getInstance().showBanner(this, Gravity.BOTTOM);
        // The flag is read in the same call as showBanner, before ExampleRun lets the main looper
        // run.
        print("banner showing: " + BannerManager.getInstance().isBannerShowing());
    }

    void exitDialog() {
        // The Activity is passed as both arguments, as host and as listener.
        ExitManager.getInstance().showExit(this, this);
    }

    void gift() {
        // hasGift is called statically, while showGift goes through the instance; both use the
        // page "main".
        print("gift available: " + GiftManager.hasGift("main"));
        GiftManager.getInstance().showGift(this, "main", this);
    }

    void interstitial() {
        print("interstitial ready: " + InterstitialManager.getInstance().isReady("main"));
        InterstitialManager.getInstance().show(this, "main", this);
    }

    void video() {
        print("video ready: " + VideoAdPlayer.getInstance().hasVideo());
        VideoAdPlayer.getInstance().showAd(this);
    }

    void icon() {
        print("icon available: " + IconManager.getInstance().hasIcon());
        IconManager.getInstance().showIcon(20, 20, 140, 140, this);
    }

    void push() {
        PushAdManager.getInstance().showPush(this);
    }

    void offers() {
        print("offers available: " + SelfAdManager.getInstance().hasOffer());
        SelfAdManager.getInstance().showSelfAd(this, 0);
    }

    void event() {
        // The fourth argument is passed as null.
        EventManager.getInstance().onEventBySingle("main", "example", "open", null);
    }

    /** The ad may be null: the video manager forgets it once shown. */
    private static String name(AdBase ad) {
        // Returns "an ad" for a null ad; an ad whose name is "x" and type is "y" gives "x (y)".
        return ad == null ? "an ad" : ad.name + " (" + ad.type + ")";
    }

    static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Override
    public void adLoadSucceeded(AdBase ad) {
        print("loaded " + name(ad));
    }

    @Override
    public void noAdFound() {
        print("no ad found");
    }

    @Override
    public void adShown(AdBase ad) {
        print("shown " + name(ad));
    }

    @Override
    public void adClicked() {
        print("clicked");
    }

    @Override
    public void adClosed(AdBase ad) {
        // The closed ad is ignored and only "closed" is printed.
        print("closed");
    }

    @Override
    public void no() {
        print("exit dialog: no");
    }

    @Override
    public void exit() {
        print("exit dialog: exit");
    }

    @Override
    public void onIconClick() {
        print("icon clicked");
    }
}

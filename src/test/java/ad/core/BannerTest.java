/*
 * Robolectric tests of the banner flow against a TestServer rule. Each test rewrites the served
 * config with startWith, so the banner zone holds only the named networks, then starts an Activity
 * and drives BannerManager through preload, show, hide, refresh and sizing. Helpers walk the view
 * tree to read texts and views, wait for a banner to take a new ad, and swap an adapter's listener
 * for a proxy that records the names of the methods called on it.
 */
package ad.core;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.utils.model.SelfAdData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import adnetwork.AdNetworkSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Rule
    public TestServer server = new TestServer();
    private final BannerManager manager = BannerManager.getInstance();
    /**
     * Counts startWith calls, so each displaced zone gets its own key (zone0, zone1, and so on)
     * and edits can repeat without duplicate keys.
     */
    private int starts;

    /**
     * Each network's ad must render its own content. A second showBanner on the same Activity must
     * not add another view, and hiding with and without an Activity must differ.
     */
    @Test
    public void showBannerPutsTheZonesAdOnTheActivityOnce() throws Exception {
        BannerView banner = show(startWith("self"));
        // A self banner's ad is a NativeAd that wraps the offer it shows.
        SelfAdData offer = ((NativeAd) banner.getCurrentAd()).getSelfAdData();
        assertTrue(texts(banner).contains(offer.title + "|" + offer.sdesc));
        ImageView icon = banner.findViewById(ResourceHelper.getViewId("adIconImageView"));
        // The icon arrives asynchronously, so the test waits for it before reading the bitmap
        // width.
        TestServer.waitFor(() -> icon.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        banner = show(startWith("admob"));
        assertTrue(views(banner).stream().anyMatch(v -> v instanceof com.google.android.gms.ads.AdView));
        assertTrue(texts(show(startWith("applovin"))).contains("AppLovin native ad "));
        Activity activity = startWith("appnext");
        banner = show(activity);
        assertTrue(texts(banner).contains("Appnext ad "));
        // Showing again on the same Activity must keep a single child in the content view.
        manager.showBanner(activity, Gravity.BOTTOM);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(manager.isBannerShowing());
        // With a null Activity the banner is only hidden: it stays attached with visibility GONE.
        manager.hideBanner(null);
        assertEquals(View.GONE, banner.getVisibility());
        assertSame(content, banner.getParent());
        assertFalse(manager.isBannerShowing());
        // With the Activity given, the banner is removed from its parent.
        manager.hideBanner(activity);
        assertNull(banner.getParent());
    }

    /**
     * At xhdpi (density 2) and 800 dp wide, the default banner is 320x50 dp, so 640x100 px.
     * bannerSizeType 1 gives the full 1600 px width and 90 dp, so 180 px, of height.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")
    public void getBannerViewIsDetachedAndSized() throws Exception {
        Activity activity = startWith("self");
        show(activity);
        // Even though showBanner has attached a banner, getBannerView hands back one with no
        // parent, ready for the caller to place.
        BannerView banner = manager.getBannerView(activity);
        assertNull(banner.getParent());
        assertEquals(640, banner.getLayoutParams().width);
        assertEquals(100, banner.getLayoutParams().height);
        AdConfigManager.getInstance().bannerSizeType = 1;
        banner = manager.getBannerView(activity);
        assertEquals(1600, banner.getLayoutParams().width);
        assertEquals(180, banner.getLayoutParams().height);
    }

    @Test
    public void timerAndRefreshBannerSwapInTheNextAd() throws Exception {
        // The banner refresh interval drops from 30 to 1 so the timer swaps ads within the test.
        server.edit("\"refresh\": {\"banner\": 30", "\"refresh\": {\"banner\": 1");
        Activity activity = startWith("self", "admob");
        BannerView banner = show(activity);
        String first = banner.adData.name;
        String second = first.equals("self") ? "admob" : "self";
        waitForAd(banner, second);
        assertSame(banner.getCurrentAd().getView(), banner.getChildAt(0));
        waitForAd(banner, first);
        // A hidden banner still takes the next ad on refreshBanner; after first, the turn comes
        // back to second.
        manager.hideBanner(activity);
        manager.refreshBanner();
        TestServer.idle();
        assertEquals(second, banner.getCurrentAd().getName());
        assertSame(banner.getCurrentAd().getView(), banner.getChildAt(0));
    }

    /**
     * At 360x640 dp mdpi, the rotated 320x50 banner turns 90 or -90 degrees. Rotation 3 with
     * BOTTOM, or 5 with TOP, moves it 135 px across; the other two pairs move it 175 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void rotatedBannerIsTurnedAndMoved() throws Exception {
        Activity activity = startWith("self");
        for (int rotation : new int[]{3, 5}) {
            for (int gravity : new int[]{Gravity.BOTTOM, Gravity.TOP}) {
                // Set before each new view is built and refreshed, so that view is laid out for
                // the rotation under test.
                AppConfig.rotation = rotation;
                // a view of its own: the shared one keeps the gravity it was made with
                BannerView banner = new BannerView(activity, gravity);
                banner.refresh();
                TestServer.idle();
                // 320 / 2 - 50 / 2, or 360 - 50 + 50 / 2 - 320 / 2
                assertEquals((rotation == 3) == (gravity == Gravity.BOTTOM) ? 135 : 175, banner.getTranslationX(), 0);
                // The vertical shift is the same for every rotation and gravity: -(640 - 320) / 2
                // = -160 px.
                assertEquals(-(640 - 320) / 2, banner.getTranslationY(), 0);
                assertEquals(rotation == 3 ? 90 : -90, banner.getRotation(), 0);
            }
        }
    }

    /**
     * A self banner click opens the store for the offer's package and logs a click. For applovin
     * and appnext, a click must reach the adapter's listener as exactly one onFinish call.
     */
    @Test
    public void clicksOpenTheOfferOrReachTheNetwork() throws Exception {
        BannerView banner = show(startWith("self"));
        SelfAdData offer = ((NativeAd) banner.getCurrentAd()).getSelfAdData();
        banner.getChildAt(0).performClick();
        String store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(store, store.startsWith("market://details?id=" + offer.pkgname + "&"));
        // event_log holds the events not yet sent, as a JSON array; the click is its newest entry.
        JSONArray pending = new JSONArray(CacheManager.getInstance().getString("event_log"));
        JSONObject click = pending.getJSONObject(pending.length() - 1);
        assertEquals("click banner " + offer.pkgname, click.get("event") + " " + click.get("adtype") + " " + click.get("obj"));
        for (String ad : new String[]{"applovin", "appnext"}) {
            banner = show(startWith(ad));
            List<String> calls = record(banner.getCurrentAd());
            // Clicks the first view in the tree that has a click listener.
            views(banner).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
            assertEquals(Collections.singletonList("onFinish"), calls);
        }
    }

    @Test
    public void controlSayingNoKeepsTheBannerOff() throws Exception {
        BannerView banner = show(startWith("self"));
        assertTrue(manager.hasBanner());
        // Serving a probabilityMap default of "0|1" instead of "1|0" on a new start turns the
        // banner off. After that, no view is handed out or shown, and a refresh leaves the earlier
        // banner empty.
        server.edit("\"ctrl\": {\"probabilityMap\": {\"default\": \"1|0\"}", "\"ctrl\": {\"probabilityMap\": {\"default\": \"0|1\"}");
        Activity second = server.start();
        assertFalse(manager.hasBanner());
        assertNull(manager.getBannerView(second));
        manager.showBanner(second, Gravity.BOTTOM);
        assertEquals(0, ((ViewGroup) second.findViewById(android.R.id.content)).getChildCount());
        manager.refreshBanner();
        TestServer.idle();
        assertEquals(0, banner.getChildCount());
    }

    /**
     * hasBanner, preloadBanner and isSelfReady must not advance the per-type offer turn. Two
     * getOffer calls around them must return consecutive offers, wrapping by modulo; for example,
     * with three offers a first at index 2 is followed by index 0.
     */
    @Test
    public void readinessChecksTakeNoOffer() throws Exception {
        startWith("self");
        List<SelfAdData> offers = SelfAdStore.getInstance().getOffers(0);
        List<String> names = offers.stream().map(offer -> offer.pkgname).collect(Collectors.toList());
        for (String type : new String[]{AdApp.TYPE_BANNER, AdApp.TYPE_INTERSTITIAL}) {
            int first = names.indexOf(SelfAdStore.getInstance().getOffer(type, AdApp.ZONE_ID).pkgname);
            assertTrue(manager.hasBanner());
            manager.preloadBanner();
            assertTrue(InterstitialManager.getInstance().isSelfReady(AdApp.DEFAULT_PAGE));
            assertEquals(names.get((first + 1) % names.size()), SelfAdStore.getInstance().getOffer(type, AdApp.ZONE_ID).pkgname);
        }
    }

    @Test
    public void nativeManagersServeBatchesOfFiveAndRetryThrice() throws Exception {
        server.start();
        checkManager(AppLovinNativeAdapter.getInstance(), AppLovinNativeManager.getInstance()::isReady,
                AppLovinNativeManager.getInstance()::nextAd);
        checkManager(AppnextNativeAdapter.getInstance(), AppnextNativeManager.getInstance()::isReady,
                AppnextNativeManager.getInstance()::nextAd);
    }

    /**
     * Both native managers are checked the same way: the ready flag, the batch size, reuse when
     * empty and the retry count.
     */
    private static void checkManager(BannerAdapter adapter, BooleanSupplier ready, Supplier<Object> next) {
        // the banner's loader, when it hears of a batch, would bind (take) an ad itself
        List<String> calls = record(adapter);
        // Drains any ads already loaded so that the next batch is a fresh one.
        while (ready.getAsBoolean()) {
            next.get();
        }
        TestServer.waitFor(ready);
        List<Object> batch = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            batch.add(next.get());
        }
        // The five ads are distinct, and after them the manager is no longer ready.
        assertEquals(5, new HashSet<>(batch).size());
        assertFalse(ready.getAsBoolean());
        // When empty, nextAd hands back the first ad of the batch again, and a new batch later
        // makes it ready.
        assertSame(batch.get(0), next.get());
        TestServer.waitFor(ready);
        // The new batch shares no ad with the old one.
        assertFalse(batch.contains(next.get()));
        // With loads failing, one drain must end in exactly four onError calls once the loader is
        // idle.
        AdNetworkSwitch.failLoads = true;
        calls.clear();
        while (ready.getAsBoolean()) {
            next.get();
        }
        TestServer.waitFor(() -> !calls.isEmpty());
        TestServer.idle();
        assertEquals(Collections.nCopies(4, "onError"), calls);
        // Resets the static switch so later loads succeed again.
        AdNetworkSwitch.failLoads = false;
    }

    /** Starts with a banner zone of these networks only (the served zone is put under another name). */
    private Activity startWith(String... names) throws Exception {
        // Each name becomes a banner entry keyed name-1; for example, "self" gives {"name":
        // "self", "type": "banner", "cacheKey": "self-1"}.
        String ads = Arrays.stream(names).map(name -> "{\"name\": \"" + name + "\", \"type\": \"banner\", \"cacheKey\": \""
                + name + "-1\"}").collect(Collectors.joining(", "));
        // The new list goes in front, and the served entries move under zoneN. Because the new
        // list also starts with "[{", a later call matches it again, which is why each call needs
        // a distinct zone key.
        server.edit("\"banner\": [{", "\"banner\": [" + ads + "], \"zone" + starts++ + "\": [{");
        return server.start();
    }

    /**
     * Preloads, shows, then finds the banner in the content view by tag 100 and returns it once
     * its first ad is in.
     */
    private BannerView show(Activity activity) {
        manager.preloadBanner();
        manager.showBanner(activity, Gravity.BOTTOM);
        BannerView banner = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag(100);
        waitForAd(banner, null);
        return banner;
    }

    /** Waits until the banner took another ad of the zone (with this name) and holds a view. */
    private static void waitForAd(BannerView banner, String name) {
        // Compared by identity, so any newly taken ad counts, even if it is equal to the previous
        // one.
        AdData before = banner.adData;
        TestServer.waitFor(() -> banner.adData != before && (name == null || name.equals(banner.adData.name))
                && banner.getChildCount() == 1);
    }

    /**
     * Replaces the adapter's listener with a proxy that records each called method's name and
     * returns null, so nothing else reacts to the calls.
     */
    private static List<String> record(BannerAdapter adapter) {
        List<String> calls = new ArrayList<>();
        adapter.listener = (AdCallback) Proxy.newProxyInstance(AdCallback.class.getClassLoader(),
                new Class<?>[]{AdCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        return calls;
    }

    /**
     * Depth-first list of the view itself, then each child's subtree in order.
     */
    private static List<View> views(View view) {
        List<View> all = new ArrayList<>(Collections.singletonList(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /**
     * Joined with "|", so a title and a description in adjacent TextViews read as "title|sdesc".
     */
    private static String texts(View view) {
        return views(view).stream().filter(v -> v instanceof TextView)
                .map(v -> ((TextView) v).getText().toString()).collect(Collectors.joining("|"));
    }
}

/*
 * Checks what SDKAgent.onCreate does against the local server. It records the current Activity,
 * fetches config and offers into AdZoneManager, AdConfigManager and SelfAdStore, and posts a
 * device report. Events are then queued in CacheManager's event_log until they are posted. Further
 * tests cover a second start keeping SDK state, a start with the server stopped, image caching,
 * and how served flag, probability and self-first strings are read.
 */
package ad.core;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.kg.utils.SDKAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void startFetchesConfigAndOffers() throws Exception {
        Activity activity = server.start();
        assertEquals(activity, SDKAgent.getCurrentActivity());
        // The values come from the served config: the banner zone's second entry is admob, and the
        // video zone's first cache key is unity-game-1.
        assertEquals("admob", AdZoneManager.getInstance().getZoneAds("banner").get(1).name);
        assertEquals("unity-game-1", AdZoneManager.getInstance().getZoneAds("video").get(0).cacheKey);
        assertTrue(AdConfigManager.getInstance().isAllowed(AdApp.TYPE_BANNER, null));
        assertNotNull(AdConfigManager.getInstance().getCtrl());
        // getOffers(0) returns the three served offers, the first being com.example.rocket.
        assertEquals(3, SelfAdStore.getInstance().getOffers(0).size());
        assertEquals("com.example.rocket", SelfAdStore.getInstance().getOffers(0).get(0).pkgname);
        // a splash screen: the app's next Activity comes to the front and the first one finishes
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        assertEquals(next, SDKAgent.getCurrentActivity());
    }

    @Test
    public void configArrivalKeepsTheSdkState() throws Exception {
        Activity activity = server.start();
        BannerManager.getInstance().showBanner(activity, Gravity.BOTTOM);
        // Bumps the gift count in place, then starts again. The new config must leave both the
        // banner and the counter value as they were.
        int gifts = ++AdConfigManager.getInstance().giftShowCount;
        server.start();
        assertTrue(BannerManager.getInstance().isBannerShowing());
        assertEquals(gifts, AdConfigManager.getInstance().giftShowCount);
    }

    @Test
    public void startWithServerDownOnlyLogs() throws Exception {
        // Empties the config and deletes the cached offer file so nothing from an earlier start
        // can be read back. The "/nonexistent" path is used only when no offer path is set.
        AdConfigManager.setConfig(new JSONObject());
        new File(AdApp.offerFilePath == null ? "/nonexistent" : AdApp.offerFilePath).delete();
        // With the server down the fetches fail. drain() and idle() let them finish, and the
        // getters then answer null.
        server.server.stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKAgent.onCreate(activity);
        TestServer.drain();
        TestServer.idle();
        assertNull(AdConfigManager.getInstance().getCtrl());
        assertNull(AdZoneManager.getInstance().getZoneAds("banner"));
        assertNull(SelfAdStore.getInstance().getOffers(0));
    }

    @Test
    public void eventsAreBatchedByTen() throws Exception {
        server.start();
        int posted = server.server.events().size();
        for (int i = 0; i < 9; i++) {
            // Nine events stay queued in event_log, and none is posted yet.
            EventManager.getInstance().onEvent("main", AdApp.TYPE_BANNER, "show", null);
        }
        assertEquals(9, new JSONArray(CacheManager.getInstance().getString("event_log")).length());
        // The tenth event completes a batch: one post carrying all ten infos with the click last,
        // after which event_log is cleared to null.
        EventManager.getInstance().onEvent("main", AdApp.TYPE_BANNER, "click", null);
        TestServer.waitFor(() -> server.server.events().size() == posted + 1);
        JSONObject batch = new JSONObject(server.server.events().get(posted));
        assertEquals(10, batch.getJSONArray("infos").length());
        assertEquals("click", batch.getJSONArray("infos").getJSONObject(9).getString("event"));
        assertNull(CacheManager.getInstance().getString("event_log"));
    }

    @Test
    public void singleEventAndDeviceReportGoAtOnce() throws Exception {
        server.start();
        // The last post of the start is the device report, whose content begins with the terminal
        // id followed by "$$".
        String device = server.server.events().get(server.server.events().size() - 1);
        assertTrue(device, new JSONObject(device).getString("content").startsWith(DeviceUtils.getTerminalId() + "$$"));
        int posted = server.server.events().size();
        EventManager.getInstance().onEvent("main", AdApp.TYPE_BANNER, "show", null);
        // onEventBySingle posts at once. It carries the queued banner event as infos[0] and the
        // self offer's event as infos[1], so event_log ends empty.
        EventManager.getInstance().onEventBySingle("exit", AdApp.TYPE_SELF, "show",
                SelfAdStore.getInstance().getOffers(0).get(0));
        TestServer.waitFor(() -> server.server.events().size() == posted + 1);
        JSONObject single = new JSONObject(server.server.events().get(posted));
        assertEquals("v3", single.getString("ver"));
        assertEquals(server.activity.getPackageName(), single.getString("host"));
        // the pending event goes with it, once
        assertEquals("main", single.getJSONArray("infos").getJSONObject(0).getString("page"));
        assertNull(CacheManager.getInstance().getString("event_log"));
        JSONObject info = single.getJSONArray("infos").getJSONObject(1);
        assertEquals("com.example.rocket", info.getString("obj"));
        // The offer's fields are copied into the info: obj is its package and res its image name.
        assertEquals("l_rocket.png", info.getString("res"));
    }

    @Test
    public void imagesAreCachedInFiles() throws Exception {
        server.start();
        String url = AppConfig.buildUrl(AdApp.IMAGE_BASE_URL, "icon_garden.png");
        ImageView first = new ImageView(server.activity);
        // The first load fetches the 64-pixel-wide image over HTTP.
        AdApp.getInstance().loadImage(url, first);
        TestServer.waitFor(() -> first.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        int requests = server.server.requests().size();
        ImageView second = new ImageView(server.activity);
        // The second load of the same URL comes from the file cache, so the request count stays
        // the same and the image path appears once.
        AdApp.getInstance().loadImage(url, second);
        TestServer.waitFor(() -> second.getDrawable() != null);
        assertEquals(requests, server.server.requests().size());
        assertEquals(Collections.frequency(server.server.requests(), "/images/icon_garden.png"), 1);
    }

    @Test
    public void rulesFromServedConfigDecide() throws Exception {
        // Turns video off and gives icon an empty flag, which counts as off for self ads.
        server.edit("\"flagMap\": {\"default\": \"1\"}", "\"flagMap\": {\"default\": \"1\", \"video\": \"0\", \"icon\": \"\"}");
        // "1|0" makes gift self-first, while the three-part entry for bad is not taken as
        // self-first.
        server.edit("\"gift\": \"1|1\"", "\"gift\": \"1|0\", \"bad\": \"1|2|3\"");
        server.edit("\"probabilityMap\": {\"default\": \"1|0\"}", "\"probabilityMap\": {\"default\": \"1|0\", \"push\": \"0|1\", \"bad\": \"2\"}");
        server.start();
        AdConfigManager config = AdConfigManager.getInstance();
        assertTrue(config.isAllowed(AdApp.TYPE_BANNER, null));
        assertFalse(config.canShow(AdApp.TYPE_VIDEO, null));
        assertFalse(config.canShowSelfAd(AdApp.TYPE_ICON, null));
        assertTrue(config.isSelfFirst("gift", null));
        assertFalse(config.isSelfFirst("main", null));
        assertFalse(config.isSelfFirst("bad", null));
        AdControlConfig ctrl = config.getCtrl();
        // isCtrlDone answers false for the default "1|0" and true for push's "0|1".
        assertFalse(AdPolicyChecker.isCtrlDone(ctrl, AdApp.TYPE_BANNER, null, null));
        assertTrue(AdPolicyChecker.isCtrlDone(ctrl, AdApp.pushType, null, null));
        // The calls alternate so that the two answers for bad differ: true after push's true, then
        // false after banner's false.
        assertTrue(AdPolicyChecker.isCtrlDone(ctrl, "bad", null, null));
        assertFalse(AdPolicyChecker.isCtrlDone(ctrl, AdApp.TYPE_BANNER, null, null));
        assertFalse("a bad entry keeps the last decision", AdPolicyChecker.isCtrlDone(ctrl, "bad", null, null));

        // Removing the default flag leaves banner with no entry, so after the restart it is no
        // longer allowed.
        server.edit("\"flagMap\": {\"default\": \"1\", ", "\"flagMap\": {");
        server.start();
        assertFalse(AdConfigManager.getInstance().isAllowed(AdApp.TYPE_BANNER, null));
    }
}

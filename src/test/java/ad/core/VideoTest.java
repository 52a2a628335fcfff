/*
 * Tests video ads through VideoAdManager's provider map, VideoAdPlayer and the zone rotation in
 * AdZoneManager. Providers are singletons that keep their initialized flag across tests, so
 * resetProviders clears it before each test and the start initialises them again.
 * AdNetworkSwitch.failLoads makes loads fail, which lets tests exercise retries, spent ads and
 * fallback. recorder turns AdListener callbacks into a list of strings.
 */
package ad.core;

import android.os.Looper;

import com.kg.utils.AdListener;
import com.kg.utils.model.AdBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adnetwork.AdNetworkSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public TestServer server = new TestServer();

    /** The providers are singletons: each test starts them uninitialised, so the start inits them. */
    @Before
    public void resetProviders() {
        for (Object provider : VideoAdManager.providers.values()) {
            ((VideoAdBase) provider).initialized = false;
        }
    }

    private static boolean allReady() {
        // True only when every registered provider has an ad loaded.
        return VideoAdManager.providers.values().stream().allMatch(provider -> ((VideoAdBase) provider).isReady());
    }

    private static AdListener recorder(List<String> heard) {
        return new AdListener() {
            public void adLoadSucceeded(AdBase ad) { heard.add("loaded"); }
            public void noAdFound() { heard.add("none"); }
            public void adShown(AdBase ad) { heard.add("shown " + ad.name); }
            public void adClicked() { heard.add("clicked"); }
            public void adClosed(AdBase ad) { heard.add("closed"); }
        };
    }

    @Test
    public void startPreloadsEachProviderOnceAndVideoBecomesReady() {
        server.start();
        for (Object provider : VideoAdManager.providers.values()) {
            assertTrue(((VideoAdBase) provider).getName(), ((VideoAdBase) provider).isInitialized());
        }
        TestServer.waitFor(VideoAdPlayer.getInstance()::hasVideo);
        VideoAdManager.preloadVideos();
        // A second preloadVideos must post nothing, because each provider is already initialised.
        assertTrue("no second init posted", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void showAdPlaysThroughEachReadyProviderAndRecordsTheTime() {
        server.start();
        TestServer.waitFor(VideoTest::allReady);
        CacheManager.getInstance().putString("time_video", null);
        long before = System.currentTimeMillis();
        // The zone's four networks are named in turn, each once.
        Map<String, List<String>> shows = new HashMap<>();
        // Four calls, one for each network. Each list is keyed by its first entry, so a network
        // shown twice would overwrite its list and leave another key missing.
        for (int i = 0; i < 4; i++) {
            List<String> heard = new ArrayList<>();
            VideoAdPlayer.getInstance().showAd(recorder(heard));
            TestServer.idle();
            shows.put(heard.get(0), heard);
        }
        // The order of callbacks differs by network, e.g. vungle reports closed before clicked,
        // and unity and vungle report loaded again after closing.
        assertEquals(Arrays.asList("shown unity", "closed", "loaded"), shows.get("shown unity"));
        assertEquals(Arrays.asList("shown vungle", "closed", "clicked", "loaded"), shows.get("shown vungle"));
        assertEquals(Arrays.asList("shown applovin", "closed"), shows.get("shown applovin"));
        assertEquals(Arrays.asList("shown appnext", "clicked", "closed"), shows.get("shown appnext"));
        // Showing stores the time in time_video, which was cleared above so the check reads a
        // fresh value.
        assertTrue(Long.parseLong(CacheManager.getInstance().getString("time_video")) >= before);
    }

    @Test
    public void showAdFallsBackToTheFirstReadyProviderOfTheZone() {
        server.start();
        TestServer.waitFor(VideoTest::allReady);
        AdNetworkSwitch.failLoads = true; // spent ads stay spent
        // Showing unity and applovin directly spends them, leaving vungle and appnext ready.
        UnityVideoAd.getInstance().showVideo(null);
        AppLovinRewardedAdapter.getInstance().showVideo(null);
        TestServer.idle();
        // The zone is unity, vungle, applovin, appnext: after vungle's turn comes applovin's.
        while (!"vungle".equals(AdZoneManager.getInstance().getAdData(AdApp.videoType, null).name)) {
        }
        List<String> heard = new ArrayList<>();
        VideoAdPlayer.getInstance().showAd(recorder(heard));
        TestServer.idle();
        assertEquals("shown vungle", heard.get(0));
        // The zone still names applovin for its next turn.
        assertEquals("applovin", AdZoneManager.getInstance().getZoneAds(AdApp.videoType).get(2).name);
    }

    @Test
    public void failingLoadsRetryThreeTimesThenStopUntilTheNextInit() {
        // Set before the start so that loads fail from the first preload on.
        AdNetworkSwitch.failLoads = true;
        Map<String, List<String>> calls = new HashMap<>();
        for (Object provider : VideoAdManager.providers.values()) {
            List<String> heard = new ArrayList<>();
            calls.put(((VideoAdBase) provider).getName(), heard);
            ((VideoAdBase) provider).listener = new VideoAdCallback() {
                public void onReady(VideoAdBase video) { heard.add("ready"); }
                public void onStart() { heard.add("start"); }
                public void onFinish() { heard.add("finish"); }
                public void onError() { heard.add("error"); }
                public void onReward() { heard.add("reward"); }
            };
        }
        server.start();
        // The final expected list has five errors before ready. One comes from the show below,
        // leaving four from this start's failing loads, after which no more are attempted.
        TestServer.idle();
        assertFalse(VideoAdPlayer.getInstance().hasVideo());
        // a show with nothing loaded answers an error
        for (Object provider : VideoAdManager.providers.values()) {
            ((VideoAdBase) provider).showVideo(((VideoAdBase) provider).listener);
        }
        // Loads succeed again, and clearing initialized lets preloadVideos init each provider
        // anew, giving one ready each.
        AdNetworkSwitch.failLoads = false;
        resetProviders();
        VideoAdManager.preloadVideos();
        TestServer.idle();
        for (Map.Entry<String, List<String>> entry : calls.entrySet()) {
            assertEquals(entry.getKey(), Arrays.asList("error", "error", "error", "error", "error", "ready"), entry.getValue());
        }
        assertTrue(VideoAdPlayer.getInstance().hasVideo());
    }

    @Test
    public void controlOrSwitchSayingNoHidesTheVideo() throws Exception {
        server.start();
        TestServer.waitFor(VideoAdPlayer.getInstance()::hasVideo);
        // The global switch alone hides the video even though an ad is loaded.
        AppConfig.adsEnabled = false;
        assertFalse(VideoAdPlayer.getInstance().hasVideo());
        AppConfig.adsEnabled = true;
        // Next, a flag of "0" for video hides it after a restart.
        server.edit("\"flagMap\": {\"default\": \"1\"}", "\"flagMap\": {\"default\": \"1\", \"video\": \"0\"}");
        server.start();
        assertFalse(VideoAdPlayer.getInstance().hasVideo());
        // The flag goes back to "1", but a control entry "0|1" for video is added. With the
        // providers reset, the start must neither offer a video nor initialise any provider.
        server.edit("\"video\": \"0\"}", "\"video\": \"1\"}");
        server.edit("{\"default\": \"1|0\"}", "{\"default\": \"1|0\", \"video\": \"0|1\"}");
        resetProviders();
        server.start();
        assertFalse(VideoAdPlayer.getInstance().hasVideo());
        assertFalse("nothing preloaded", UnityVideoAd.getInstance().isInitialized());
    }

    @Test
    public void resumeStopAndReleaseReachTheProvider() {
        server.start();
        List<String> calls = new ArrayList<>();
        VideoAdBase provider = new VideoAdBase() {
            public String getName() { return "unity"; }
            public void showVideo(VideoAdCallback listener) { calls.add("show"); }
            public boolean isReady() { return true; }
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void release() { calls.add("release"); }
        };
        // Every registered name is pointed at one recording provider. The map is restored in
        // finally so the real singletons are back for later tests.
        Map saved = new HashMap(VideoAdManager.providers);
        VideoAdManager.providers.replaceAll((name, registered) -> provider);
        try {
            VideoAdPlayer.getInstance().showAd(recorder(new ArrayList<>()));
            // resumeAd, stopAd and releaseAd reach onResume, onPause and release, in that order.
            VideoAdPlayer.getInstance().resumeAd();
            VideoAdPlayer.getInstance().stopAd();
            VideoAdPlayer.getInstance().releaseAd();
        } finally {
            VideoAdManager.providers.putAll(saved);
        }
        assertEquals(Arrays.asList("show", "resume", "pause", "release"), calls);
    }
}

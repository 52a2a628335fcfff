/*
 * Drives GiftManager against the local ad server, editing the served config before each start. A
 * gift order setting decides whether a video or an interstitial is shown first, and a self-first
 * setting puts the self interstitial dialog up at once without waiting for network ads. A control
 * entry can withhold the gift altogether. Each show is checked to raise AdConfigManager's
 * giftShowCount by exactly one.
 */
package ad.core;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    @Rule
    public TestServer server = new TestServer();

    /** Starts with the gift never self first, waits for a video and an interstitial, shows the gift. */
    private InterstitialTest.Heard showGift(String giftOrder) throws Exception {
        // Config edits only take effect on the next start, so both come before server.start().
        server.edit("\"giftOrder\": 0", "\"giftOrder\": " + giftOrder);
        server.edit("\"gift\": \"1|1\"", "\"gift\": \"0|1\"");
        Activity activity = server.start();
        // A video and an interstitial must both be loaded, because the order chooses between the
        // two, and hasGift is checked only once both are ready.
        TestServer.waitFor(() -> VideoAdPlayer.getInstance().hasVideo()
                && InterstitialManager.getInstance().isReady(AdApp.DEFAULT_PAGE));
        assertTrue(GiftManager.hasGift(AdApp.DEFAULT_PAGE));
        InterstitialTest.Heard heard = new InterstitialTest.Heard();
        int count = AdConfigManager.getInstance().giftShowCount;
        GiftManager.getInstance().showGift(activity, AdApp.DEFAULT_PAGE, heard);
        // The first adShown may arrive only after the looper runs, so the helper waits for it
        // before reading the count.
        TestServer.waitFor(() -> !heard.shown.isEmpty());
        assertEquals(count + 1, AdConfigManager.getInstance().giftShowCount);
        return heard;
    }

    @Test
    public void orderZeroShowsVideoFirst() throws Exception {
        assertEquals(AdApp.TYPE_VIDEO, showGift("0").shown.get(0).type);
    }

    @Test
    public void orderOneShowsInterstitialFirst() throws Exception {
        assertEquals(AdApp.TYPE_INTERSTITIAL, showGift("1").shown.get(0).type);
    }

    @Test
    public void selfFirstShowsSelfInterstitial() throws Exception {
        server.edit("\"gift\": \"1|1\"", "\"gift\": \"1|0\"");
        Activity activity = server.start();
        InterstitialTest.Heard heard = new InterstitialTest.Heard();
        int count = AdConfigManager.getInstance().giftShowCount;
        GiftManager.getInstance().showGift(activity, AdApp.DEFAULT_PAGE, heard);
        // No wait is needed here: the self interstitial dialog is already showing when showGift
        // returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("self", heard.shown.get(0).name);
        assertEquals(count + 1, AdConfigManager.getInstance().giftShowCount);
    }

    @Test
    public void controlSayingNoGivesNoGift() throws Exception {
        // Adds a gift entry of "0|1" to the control's probability map next to the default "1|0".
        // With it, hasGift answers false even with both ads loaded.
        server.edit("\"ctrl\": {\"probabilityMap\": {\"default\": \"1|0\"}", "\"ctrl\": {\"probabilityMap\": {\"default\": \"1|0\", \"gift\": \"0|1\"}");
        server.start();
        TestServer.waitFor(() -> VideoAdPlayer.getInstance().hasVideo()
                && InterstitialManager.getInstance().isReady(AdApp.DEFAULT_PAGE));
        assertFalse(GiftManager.hasGift(AdApp.DEFAULT_PAGE));
    }
}

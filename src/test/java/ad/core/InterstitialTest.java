/*
 * Exercises InterstitialManager against the local server. Each ad network is loaded alone, shown
 * and clicked. The self interstitial dialog is opened, clicked and closed, and InterstitialAd is
 * shown on three kinds of context to see which ones get a dialog. Heard records the AdListener
 * callbacks in order so that tests compare whole event lists; GiftTest also reads its shown list.
 */
package ad.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.appnext.ads.interstitial.Interstitial;
import com.kg.utils.AdListener;
import com.kg.utils.model.AdBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Rule
    public TestServer server = new TestServer();

    /** What the app's listener hears, in order. */
    static class Heard implements AdListener {
        /**
         * Each callback adds one entry, e.g. a show of the admob ad adds "shown admob", so tests
         * can compare the whole list.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The AdBase objects passed to adShown, in order, for checks on their type or name.
         */
        final List<AdBase> shown = new ArrayList<>();

        public void adLoadSucceeded(AdBase ad) {
            events.add("loaded");
        }

        public void noAdFound() {
            events.add("noAd");
        }

        public void adShown(AdBase ad) {
            shown.add(ad);
            events.add("shown " + ad.name);
        }

        public void adClicked() {
            events.add("clicked");
        }

        public void adClosed(AdBase ad) {
            // A null ad is recorded as "closed null" rather than throwing.
            events.add("closed " + (ad == null ? null : ad.name));
        }
    }

    /**
     * Looks only at fields declared by the object's own class, not inherited ones, so the name
     * must belong to that exact class.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void eachNetworkLoadsAndShows() throws Exception {
        List<String> networks = Arrays.asList("admob", "applovin", "appnext");
        for (String network : networks) {
            // Each pass starts from a fresh copy of the config, since the edits below stay in the
            // file until it is replaced.
            Files.copy(Paths.get("stubs/server/config.json"), server.folder.toPath().resolve("config.json"),
                    StandardCopyOption.REPLACE_EXISTING);
            for (String other : networks) {
                if (!other.equals(network)) {
                    // Renames every other network's interstitial entry to "off", leaving only the
                    // network under test in the zone.
                    server.edit("{\"name\": \"" + other + "\", \"type\": \"interstitial\"", "{\"name\": \"off\", \"type\": \"interstitial\"");
                }
            }
            Activity activity = server.start();
            InterstitialManager manager = InterstitialManager.getInstance();
            TestServer.waitFor(() -> manager.isReady(AdApp.DEFAULT_PAGE));
            Heard heard = new Heard();
            manager.show(activity, AdApp.DEFAULT_PAGE, heard);
            // The show is reported synchronously: right after show() the list holds only the shown
            // event.
            assertEquals(Arrays.asList("shown " + network), heard.events);
            if (network.equals("admob")) {
                ((com.google.android.gms.ads.InterstitialAd) field(AdMobInterstitial.getInstance(), "interstitialAd")).click();
            } else if (network.equals("applovin")) {
                ((AppLovinInterstitialAdDialog) field(AppLovinInterstitial.getInstance(), "adDialog")).click();
            } else {
                ((Interstitial) field(AppnextInterstitialAdapter.getInstance(), "interstitial")).click();
            }
            // Click and close arrive through the looper, so the test waits for the third event
            // before comparing.
            TestServer.waitFor(() -> heard.events.size() == 3);
            assertEquals(Arrays.asList("shown " + network, "clicked", "closed " + network), heard.events);
            // A shown ad is spent: after the close the manager is no longer ready for the page.
            assertFalse(network, manager.isReady(AdApp.DEFAULT_PAGE));
        }
    }

    @Test
    public void selfInterstitialOpensTheOfferAndCloses() throws Exception {
        Activity activity = server.start();
        Heard heard = new Heard();
        InterstitialManager.getInstance().showSelf(activity, AdApp.DEFAULT_PAGE, heard);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(ResourceHelper.getViewId("adImageView"));
        // The offer image loads asynchronously, so the click waits until the view has a drawable.
        TestServer.waitFor(() -> image.getDrawable() != null);
        image.performClick();
        // A click on the image starts a store view intent whose id query parameter is the offer's
        // package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id=com.example."));
        // The click is also queued in the pending event log. Its last entry must name the
        // interstitial type and the same package as the store link.
        JSONArray pending = new JSONArray(CacheManager.getInstance().getString("event_log"));
        JSONObject click = pending.getJSONObject(pending.length() - 1);
        assertEquals("click " + AdApp.TYPE_INTERSTITIAL + " " + store.getData().getQueryParameter("id"),
                click.getString("event") + " " + click.getString("adtype") + " " + click.getString("obj"));
        // Closing through closeBtn dismisses the dialog and reports closed after clicked.
        dialog.findViewById(ResourceHelper.getViewId("closeBtn")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("shown self", "clicked", "closed self"), heard.events);
    }

    @Test
    public void interstitialAdShowsOnLiveActivityOnly() throws Exception {
        Activity activity = server.start();
        List<String> calls = new ArrayList<>();
        AdCallback callback = (AdCallback) Proxy.newProxyInstance(AdCallback.class.getClassLoader(),
                new Class<?>[]{AdCallback.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        // An Activity that is already finishing, used as the second context.
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        InterstitialAd ad = null;
        // The application context and the finishing Activity must not show a dialog, which the
        // assertNull on each turn checks. Only the live activity's show does, so the latest dialog
        // after the loop is its own.
        for (Context context : Arrays.asList(RuntimeEnvironment.getApplication(), finishing, activity)) {
            assertNull(ShadowDialog.getLatestDialog());
            ad = new InterstitialAd(context);
            ad.setAdData(SelfAdStore.getInstance().getOffer(AdApp.TYPE_INTERSTITIAL, AdApp.DEFAULT_PAGE));
            ad.setCallback(callback);
            ad.show(context, AdApp.DEFAULT_PAGE);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // destroy() dismisses the dialog, and the callback has heard exactly one onShown and one
        // onClosed across all three shows.
        ad.destroy();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onShown", "onClosed"), calls);
    }
}

/*
 * Tests the self-promotion surfaces built from the served offers: the floating icon, the icon's
 * dialog mode, push notifications and the offer list screen, plus config switches that turn them
 * off. Each test starts through start(), which clears the queued event log so that events() and
 * iconShows() see only that test's entries, formatted as "adtype event obj". Store launches are
 * read back from Robolectric's started-activity queue, and their package is taken from the id
 * query parameter.
 */
package ad.core;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kg.utils.activity.WebActivity;
import com.kg.utils.model.SelfAdData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfAdTest {
    @Rule
    public TestServer server = new TestServer();

    /** Starts and empties the pending events, so each test sees only its own. */
    private Activity start() {
        Activity activity = server.start();
        // Cleared after server.start() so that anything queued during the start is dropped as
        // well.
        CacheManager.getInstance().putString("event_log", "[]");
        return activity;
    }

    /** The pending events as "adtype event obj". */
    private static List<String> events() throws Exception {
        JSONArray pending = new JSONArray(CacheManager.getInstance().getString("event_log"));
        List<String> events = new ArrayList<>();
        for (int i = 0; i < pending.length(); i++) {
            JSONObject info = pending.getJSONObject(i);
            // optString gives an empty obj when an event has none, so such entries end in a
            // trailing space.
            events.add(info.getString("adtype") + " " + info.getString("event") + " " + info.optString("obj"));
        }
        return events;
    }

    private static String storePackage(Intent intent) {
        // Fails unless the intent is a view action. getData() is then read without a null check.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData().getQueryParameter("id");
    }

    private static int iconShows() throws Exception {
        int shows = 0;
        for (String event : events()) {
            // Counts entries beginning "icon show ", one for each icon display queued in the log.
            shows += event.startsWith("icon show ") ? 1 : 0;
        }
        return shows;
    }

    @Test
    public void iconShowsInItsBoxRefreshesOpensTheOfferAndHides() throws Exception {
        // The served icon value drops from 30 to 1. With it, a further icon show must appear
        // within waitFor's five-second limit.
        server.edit("\"icon\": 30", "\"icon\": 1");
        Activity activity = start();
        assertTrue(IconManager.getInstance().hasIcon());
        boolean[] heard = {false};
        // The box is left 10, top 20, right 110, bottom 140, so the icon is laid out at (10, 20)
        // with width 110 - 10 = 100 and height 140 - 20 = 120.
        IconManager.getInstance().showIcon(10, 20, 110, 140, () -> heard[0] = true);
        TestServer.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The icon is the first child of the container most recently added to the content view.
        IconView icon = (IconView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        assertEquals(10, icon.getLeft());
        assertEquals(20, icon.getTop());
        assertEquals(100, icon.getWidth());
        assertEquals(120, icon.getHeight());
        TestServer.waitFor(() -> icon.getDrawable() != null);

        icon.performClick();
        // The click callback has already run by the time the store intent is read.
        assertTrue(heard[0]);
        String pkgname = storePackage(shadowOf(activity).getNextStartedActivity());
        assertTrue(events().contains("icon click " + pkgname));

        // Takes the current count so that the wait below passes only on a later show, i.e. a
        // refresh.
        int shows = iconShows();
        TestServer.waitFor(() -> {
            try {
                return iconShows() > shows;
            } catch (Exception e) {
                // events() throws checked JSON exceptions, which a BooleanSupplier cannot, so they
                // are wrapped.
                throw new AssertionError(e);
            }
        });
        IconManager.getInstance().hideIcon();
        assertNull(icon.getParent());
        int hidden = iconShows();
        // After hideIcon, waiting 1.5 s must add no icon shows, so the refresh has stopped.
        Thread.sleep(1500);
        assertEquals(hidden, iconShows());
    }

    @Test
    public void iconClickOpensTheSelfAdDialogWhenTheControlSaysSo() throws Exception {
        // Adds a dialog entry of "1" to the mode map. The icon click then opens an
        // InterstitialDialog instead of starting a store activity.
        server.edit("\"modeMap\": {\"default\": \"0\"}", "\"modeMap\": {\"default\": \"0\", \"dialog\": \"1\"}");
        Activity activity = start();
        assertTrue(IconManager.getInstance().hasIcon());
        boolean[] heard = {false};
        IconManager.getInstance().showIcon(0, 0, 50, 50, () -> heard[0] = true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        IconManager.getInstance().hideIcon();
        assertTrue(heard[0]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InterstitialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pushPostsTheOfferAndItsTapOpensTheStore() throws Exception {
        // Changes rule from 0 to 3. With that rule the push channel has a sound and does not
        // vibrate, as checked below; rule 1 later gives the opposite.
        server.edit("\"rule\": 0", "\"rule\": 3");
        Activity activity = start();
        Application application = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        PushAdManager.getInstance().showPush(activity);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        SelfAdData offer = null;
        // Finds the offer whose title matches the notification's. The last match wins, and null
        // means no offer matched.
        for (SelfAdData each : SelfAdStore.getInstance().getOffers(0)) {
            offer = each.title.equals(title) ? each : offer;
        }
        assertNotNull(title, offer);
        assertEquals(offer.sdesc, notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        // Sound and vibration belong to the channel, so they are read from the channel the
        // notification names.
        NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
        assertFalse(channel.shouldVibrate());
        assertNotNull(channel.getSound());
        assertTrue(events().contains("push show " + offer.pkgname));

        // Sending the content intent delivers a broadcast that opens the store and logs a push
        // click; idle() lets it run.
        notification.contentIntent.send();
        TestServer.idle();
        assertEquals(offer.pkgname, storePackage(shadowOf(application).getNextStartedActivity()));
        assertTrue(events().contains("push click " + offer.pkgname));

        // A copy of the same broadcast with a different packageName extra must be ignored: nothing
        // starts, and the click count stays at one.
        Intent foreign = new Intent(shadowOf(notification.contentIntent).getSavedIntent());
        foreign.putExtra("packageName", "com.other.app");
        application.sendBroadcast(foreign);
        TestServer.idle();
        assertNull(shadowOf(application).getNextStartedActivity());
        assertEquals(1, Collections.frequency(events(), "push click " + offer.pkgname));

        // Clears the notifications and sets PushRuleManager's rule directly to 1 without a new
        // start. The next push then uses a channel that vibrates and has no sound.
        manager.cancelAll();
        PushRuleManager.getInstance().rule = 1;
        PushAdManager.getInstance().showPush(activity);
        channel = manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId());
        assertTrue(channel.shouldVibrate());
        assertNull(channel.getSound());
    }

    @Test
    public void offerScreenListsTheOffersAndATapOpensOne() throws Exception {
        Activity activity = start();
        assertTrue(SelfAdManager.getInstance().hasOffer());
        // showSelfAd opens WebActivity. The test builds that activity from the started intent to
        // inspect its WebView.
        SelfAdManager.getInstance().showSelfAd(activity, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView webView = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The page is loaded as data with a base URL, and every offer title must appear in it.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        for (SelfAdData offer : SelfAdStore.getInstance().getOffers(0)) {
            assertTrue(html, html.contains(offer.title));
        }
        // An "offer:1" URL is intercepted by the client and opens the store for the offer it
        // names, here com.example.garden.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "offer:1"));
        assertEquals("com.example.garden", storePackage(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void switchesSayingNoOrNoOffersShowNothing() throws Exception {
        // Turns off the offer and push flags while keeping the default flag on.
        server.edit("\"flagMap\": {\"default\": \"1\"}", "\"flagMap\": {\"default\": \"1\", \"offer\": \"0\", \"push\": \"0\"}");
        Activity activity = start();
        assertFalse(SelfAdManager.getInstance().hasOffer());
        SelfAdManager.getInstance().showSelfAd(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        PushAdManager.getInstance().showPush(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Then sets a config in memory with only a default flag of "1" and empties the offer file.
        // This shows that having no offers alone also makes hasOffer false.
        AdConfigManager.setConfig(new JSONObject("{\"rate\": {\"flagMap\": {\"default\": \"1\"}}}"));
        try (FileWriter offers = new FileWriter(AdApp.offerFilePath)) {
            offers.write("[]");
        }
        assertFalse(SelfAdManager.getInstance().hasOffer());
    }
}

/*
 * Robolectric tests of the exit dialog shown by ExitManager.showExit against the TestServer rule.
 * They cover the no-ad dialog and the answers its listener gets, and the self-offer dialog's
 * layout per image shape and orientation with its show and click events. They also cover the
 * native dialog that borrows the AppLovin adapter's view and hides the banner, and the More
 * button, which depends on the saved offer file. Config changes are text edits of the served JSON
 * made before server.start.
 */
package ad.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kg.utils.ExitListener;
import com.kg.utils.activity.WebActivity;
import com.kg.utils.utils.AdSize;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private static final String EXIT_ZONE = "\"exit\": [{\"name\": \"self\", \"type\": \"interstitial\"}]";
    /**
     * Swapped in for EXIT_ZONE so the exit zone names applovin instead of self.
     */
    private static final String NATIVE_EXIT_ZONE = "\"exit\": [{\"name\": \"applovin\", \"type\": \"self\", \"cacheKey\": \"applovin-native-1\"}]";

    @Rule
    public TestServer server = new TestServer();

    /** Records what the dialog told it, e.g. "no exit ". */
    static class Answers implements ExitListener {
        final StringBuilder said = new StringBuilder();

        public void no() {
            said.append("no ");
        }

        public void exit() {
            said.append("exit ");
        }
    }

    private static View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceHelper.getViewId(name));
    }

    /** Shows the exit dialog, checks it is the no-ad one, answers with the button (null: Back). */
    private static String answerNoAdDialog(Activity activity, String button) {
        Answers answers = new Answers();
        ExitManager.getInstance().showExit(activity, answers);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(view(dialog, "adImageView"));
        if (button == null) {
            dialog.onBackPressed();
        } else {
            view(dialog, button).performClick();
        }
        // Every answer, Back included, must close the dialog.
        assertFalse(dialog.isShowing());
        return answers.said.toString();
    }

    /**
     * The no-ad dialog shows when ads are removed through the cached flag, when ads are disabled,
     * or when the network exit ad builds no dialog. yesBtn answers no and then exit; noBtn and
     * Back answer only no.
     */
    @Test
    public void noAdDialogAnswersItsOwnListener() throws Exception {
        server.edit(EXIT_ZONE, NATIVE_EXIT_ZONE);
        Activity activity = server.start();
        CacheManager.getInstance().putString("ads_removed", "1");
        assertEquals("no exit ", answerNoAdDialog(activity, "yesBtn"));
        CacheManager.getInstance().putString("ads_removed", null);
        AppConfig.adsEnabled = false;
        assertEquals("no ", answerNoAdDialog(activity, "noBtn"));
        AppConfig.adsEnabled = true;
        // fbPriority is off, so the exit zone's network ad builds no dialog.
        assertEquals("no ", answerNoAdDialog(activity, null));
        assertEquals("no exit ", answerNoAdDialog(activity, "yesBtn"));
    }

    /** Shows three self exit dialogs (one per offer) and taps each image. */
    private static void showSelfDialogs(Activity activity, String orientation, Map<String, String> layouts) throws Exception {
        // layoutName is private, so reflection reads which layout the dialog chose.
        Field layoutName = ExitDialog.class.getDeclaredField("layoutName");
        layoutName.setAccessible(true);
        // Results are keyed by orientation and package, so an offer shown twice would leave the
        // map short of the expected entries.
        for (int i = 0; i < 3; i++) {
            ExitManager.getInstance().showExit(activity, new Answers());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(((ImageView) view(dialog, "triangleImageView")).getDrawable());
            ImageView image = (ImageView) view(dialog, "adImageView");
            // The ad image loads asynchronously.
            TestServer.waitFor(() -> image.getDrawable() != null);
            image.performClick();
            // A tap starts an ACTION_VIEW intent whose id query parameter is the offer's package.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            layouts.put(orientation + " " + store.getData().getQueryParameter("id"), layoutName.get(dialog)
                    + " " + ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            dialog.dismiss();
        }
    }

    /** "event offer" of the exit page's events, posted or still pending. */
    private List<String> exitEvents() {
        List<String> found = new ArrayList<>();
        try {
            List<JSONArray> lists = new ArrayList<>();
            // Posted batches carry their events under "infos"; pending ones sit in the cache under
            // event_log as a bare array.
            for (String body : server.server.events()) {
                lists.add(new JSONObject(body).optJSONArray("infos"));
            }
            String pending = CacheManager.getInstance().getString("event_log");
            // A null list is skipped by the loop guard below.
            lists.add(pending == null ? null : new JSONArray(pending));
            for (JSONArray infos : lists) {
                for (int i = 0; infos != null && i < infos.length(); i++) {
                    JSONObject info = infos.getJSONObject(i);
                    if ("exit".equals(info.optString("page"))) {
                        found.add(info.optString("event") + " " + info.optString("obj"));
                    }
                }
            }
        } catch (Exception e) {
            // Wrapped because the method runs inside a lambda passed to waitFor, which can't throw
            // checked JSON exceptions.
            throw new AssertionError(e);
        }
        return found;
    }

    @Test
    public void selfDialogFitsTheOfferImageAndOpensTheStore() throws Exception {
        Map<String, String> layouts = new HashMap<>();
        showSelfDialogs(server.start(), "port", layouts);
        // "+land" switches to landscape, and a new Activity is built so its dialogs use the land
        // layouts.
        RuntimeEnvironment.setQualifiers("+land");
        showSelfDialogs(Robolectric.buildActivity(Activity.class).setup().get(), "land", layouts);
        Map<String, String> expected = new HashMap<>();
        // Layout names read kg_exit_<orientation>_<image shape>_1; the numbers are the widths of
        // the loaded image bitmaps.
        expected.put("port com.example.rocket", "kg_exit_p_l_1 256");
        expected.put("port com.example.garden", "kg_exit_p_p_1 120");
        expected.put("port com.example.puzzle", "kg_exit_p_s_1 128");
        expected.put("land com.example.rocket", "kg_exit_l_l_1 256");
        expected.put("land com.example.garden", "kg_exit_l_p_1 120");
        expected.put("land com.example.puzzle", "kg_exit_l_s_1 128");
        assertEquals(expected, layouts);
        List<String> events = new ArrayList<>();
        for (String offer : new String[]{"com.example.rocket", "com.example.garden", "com.example.puzzle"}) {
            events.addAll(Arrays.asList("show " + offer, "click " + offer));
        }
        // Events may be posted or still pending, so the test waits until both together hold a show
        // and a click for each offer.
        TestServer.waitFor(() -> exitEvents().containsAll(events));
    }

    @Test
    public void nativeDialogHoldsTheAdapterViewAndHidesTheBanner() throws Exception {
        // The native exit zone, fbPriority on and exitBannerEnabled 1 together make the dialog
        // host the AppLovin native view.
        server.edit(EXIT_ZONE, NATIVE_EXIT_ZONE);
        server.edit("\"fbPriority\": false", "\"fbPriority\": true");
        server.edit("\"exitBannerEnabled\": 0", "\"exitBannerEnabled\": 1");
        Activity activity = server.start();
        BannerManager.getInstance().showBanner(activity, Gravity.BOTTOM);
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag(100);
        TestServer.waitFor(() -> AppLovinNativeAdapter.getInstance().isReady());
        Answers answers = new Answers();
        ExitManager.getInstance().showExit(activity, answers);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View adView = AppLovinNativeAdapter.getInstance().getView();
        assertEquals(view(dialog, "nativeLayout"), adView.getParent());
        // The expected width is 90% of the screen width truncated to int; for example, 320 px
        // gives 288.
        assertEquals((int) (AdSize.getWidthPixels() * 0.9), adView.getLayoutParams().width);
        // The banner is hidden while the dialog is up and visible again once noBtn closes it.
        assertEquals(View.GONE, banner.getVisibility());
        view(dialog, "noBtn").performClick();
        assertEquals("no ", answers.said.toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void moreButtonOpensTheOfferScreenOnlyWithOffers() throws Exception {
        Activity activity = server.start();
        ExitManager.getInstance().showExit(activity, new Answers());
        View more = view(ShadowDialog.getLatestDialog(), "moreBtn");
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent offers = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), offers.getComponent().getClassName());
        ShadowDialog.getLatestDialog().dismiss();
        // Without the offer file, getOffers returns null, hasOffers is false, and the More button
        // is hidden.
        new File(AdApp.offerFilePath).delete();
        ExitManager.getInstance().showExit(activity, new Answers());
        assertEquals(View.GONE, view(ShadowDialog.getLatestDialog(), "moreBtn").getVisibility());
    }
}

/*
 * A Robolectric test that starts the ad server over the stubs/server folder (port argument 0),
 * points AppConfig.serverUrl at it, builds ExampleActivity and calls each job method in turn.
 * Between steps, settle() drains the main looper so replies and callbacks can land before the next
 * step. Nothing is asserted. The run prints what it observes: the latest dialog, posted
 * notifications, the next started Activity and how many events the server kept, and then it stops
 * the server.
 */
package example;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import ad.core.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import adserver.AdServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs ExampleActivity under Robolectric against the stand-in ad server serving stubs/server:
 * mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private ExampleActivity activity;

    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start(new File("stubs/server"), 0);
        // This must come before the Activity is built, because AdApp.setContext reads the
        // kg_ad_server string only while serverUrl is still null.
        AppConfig.serverUrl = server.url();
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        settle();
        activity.banner();
        settle();
        activity.exitDialog();
        settle();
        showDialog();
        // Dismisses the dialog that showDialog just reported, before the gift step runs.
        ShadowDialog.getLatestDialog().dismiss();
        activity.gift();
        settle();
        activity.interstitial();
        settle();
        // The second call comes after a settle, so it sees whatever state the first call's work
        // left.
        activity.interstitial();
        settle();
        activity.video();
        settle();
        activity.icon();
        settle();
        activity.push();
        settle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read after settle so a posted push is visible; each title comes from the notification
        // extras under "android.title".
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            ExampleActivity.print("push posted: " + posted.getNotification().extras.getString("android.title"));
        }
        activity.offers();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // started is null when no Activity was started, and then "null" is printed.
        ExampleActivity.print("offer screen opened: " + (started == null ? null : started.getComponent().getClassName()));
        activity.event();
        settle();
        ExampleActivity.print("events the ad server kept: " + server.events().size());
        server.stop();
    }

    private void showDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExampleActivity.print("dialog shown: " + (dialog == null ? null : dialog.getClass().getSimpleName()));
    }

    /** Lets the ad server answer and the networks call back for a second. */
    private void settle() throws InterruptedException {
        // Fifty rounds of idle plus a 20 ms sleep come to about one second of wall time. idle runs
        // the tasks posted to the main thread, and the sleep gives background threads time to post
        // theirs.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

package ad.core;

import android.app.Activity;
import android.os.Looper;

import com.kg.utils.SDKAgent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import adnetwork.AdNetworkSwitch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in ad server on a free loopback port, serving a copy of stubs/server, and the start
 * made against it.
 */
public class TestServer extends ExternalResource {
    public File folder;
    public AdServer server;
    public Activity activity;

    @Override
    protected void before() throws IOException {
        // A fresh temp folder for each test, so edit() changes only this test's copy of the
        // config.
        Path dir = Files.createTempDirectory("adserver");
        folder = dir.toFile();
        Files.createDirectories(dir.resolve("images"));
        File source = new File("stubs/server");
        for (String name : new String[]{"config.json", "offers.json"}) {
            Files.copy(new File(source, name).toPath(), dir.resolve(name));
        }
        // listFiles gives null when stubs/server/images is missing, and the loop then throws.
        for (File image : new File(source, "images").listFiles()) {
            Files.copy(image.toPath(), dir.resolve("images").resolve(image.getName()), StandardCopyOption.REPLACE_EXISTING);
        }
        // Port 0 lets the system choose, so the URL is read back from the server.
        server = AdServer.start(folder, 0);
        // These are reset on every start because tests change them, VideoTest among them.
        AppConfig.serverUrl = server.url();
        AppConfig.adsEnabled = true;
        AppConfig.rotation = 0;
        AdNetworkSwitch.failLoads = false;
    }

    /** Stops what a test left running, so that nothing of it reaches the next test. */
    @Override
    protected void after() {
        BannerManager.getInstance().hideBanner(RuntimeEnvironment.getApplication());
        IconManager.getInstance().hideIcon();
        // Drained before server.stop, so queued requests are answered by a running server.
        drain();
        if (AdApp.getInstance().getContext() != null) {
            // the platform keeps preferences across tests: pending events would count in the next one
            CacheManager.getInstance().putString("event_log", null);
        }
        server.stop();
    }

    /** Waits until the requests made so far on HttpHelper's thread are done. */
    public static void drain() {
        // A one-element array, since the lambda can capture only an effectively final local.
        final boolean[] done = {false};
        // The marker runs after all earlier work only if HttpHelper runs its tasks one at a time,
        // in order.
        HttpHelper.execute(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** Replaces the text of a key in the served config, e.g. "\"giftOrder\": 0" by "\"giftOrder\": 1". */
    public void edit(String old, String replacement) throws IOException {
        Path config = folder.toPath().resolve("config.json");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // A missing key fails here instead of leaving the config silently unchanged; replace
        // changes every occurrence.
        assertTrue("config has " + old, text.contains(old));
        Files.write(config, text.replace(old, replacement).getBytes(StandardCharsets.UTF_8));
    }

    /** Starts an Activity, makes the start call from it and waits until it and the device report are done. */
    public Activity start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKAgent.onCreate(activity);
        // The first drain finishes the start's requests, idle runs what they posted, and the
        // second drain covers requests queued from there, such as the device report.
        drain();
        idle();
        drain();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked once more after the deadline, so a success on the last pass
            // still counts.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

package com.kg.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ad.core.AdApp;
import ad.core.AdConfigManager;
import ad.core.AdLog;
import ad.core.AppConfig;
import ad.core.BannerManager;
import ad.core.EventManager;
import ad.core.HttpHelper;
import ad.core.HttpRequest;
import ad.core.HttpResponse;
import ad.core.VideoAdManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;

/**
 * The SDK's entry: an app calls onCreate from its first Activity.
 */
public class SDKAgent {
    /**
     * Static, so every caller sees the same front Activity; set here first, then by the tracker.
     */
    private static Activity currentActivity;
    private static final FrontActivityTracker tracker = new FrontActivityTracker();

    /** The Activity the app has in front, kept up to date from the start call on. */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Fetches the config and the offers from the ad server, then starts the statistics and
     * preloads the videos and the banner. With the server down it only logs.
     */
    public static void onCreate(Activity activity) {
        currentActivity = activity;
        // Removing first keeps repeated onCreate calls from registering the same tracker twice,
        // which would double each callback.
        activity.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        activity.getApplication().registerActivityLifecycleCallbacks(tracker);
        AdApp.getInstance().setContext(activity);
        HttpHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse config = HttpHelper.request(new HttpRequest(AppConfig.buildUrl(AdApp.CONFIG_PATH), null));
                    // One try covers both fetches: a failed or unparsable config skips the offer
                    // fetch too, and the old offer file stays.
                    AdConfigManager.setConfig(new JSONObject(config.text()));
                    HttpResponse offers = HttpHelper.request(new HttpRequest(AppConfig.buildUrl(AdApp.OFFER_PATH), null));
                    // only a list of offers replaces the saved file
                    new JSONArray(offers.text());
                    try (FileOutputStream out = new FileOutputStream(AdApp.offerFilePath)) {
                        // The raw bytes are saved, and SelfAdStore reads them back as UTF-8.
                        out.write(offers.body);
                    }
                } catch (Exception e) {
                    AdLog.e("fetch config error", e);
                }
                // Posted after the catch, so statistics and preloads start even when the server
                // fails.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventManager.getInstance().initStatistics();
                        EventManager.getInstance().reportDevice();
                        VideoAdManager.preloadVideos();
                        BannerManager.getInstance().preloadBanner();
                    }
                });
            }
        });
    }

    /** Follows the app's activities: the one created or resumed last is in front. */
    private static class FrontActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

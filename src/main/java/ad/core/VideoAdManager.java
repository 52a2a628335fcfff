/*
 * Registers and selects rewarded video providers. A static map keyed by provider name holds the
 * singletons whose features are enabled. preloadVideos walks the video zone's configured ads and
 * posts init on the main thread for each provider not yet initialized. getProvider and hasVideo
 * ask providers in zone order whether an ad is ready.
 */
package ad.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kg.utils.SDKAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdManager {
    /**
     * Raw map from names such as "unity" to VideoAdBase singletons; an ad entry whose name is not
     * a key is skipped everywhere.
     */
    static Map providers = new HashMap();

    static {
        // Filled once when the class loads, so a feature enabled later is not registered.
        if (AdFeatureChecker.isEnabled("unity")) {
            providers.put("unity", UnityVideoAd.getInstance());
        }
        if (AdFeatureChecker.isEnabled("vungle")) {
            providers.put("vungle", VungleVideoAd.getInstance());
        }
        if (AdFeatureChecker.isEnabled("applovin")) {
            providers.put("applovin", AppLovinRewardedAdapter.getInstance());
        }
        if (AdFeatureChecker.isEnabled("appnext")) {
            providers.put("appnext", AppnextRewardedAdapter.getInstance());
        }
    }

    public static void preloadVideos() {
        try {
            if (AdConfigManager.getInstance().getCtrl() != null) {
                // When AdPolicyChecker.isCtrlDone returns true for video, preloading stops here.
                if (AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(), AdApp.VIDEO, null, null)) {
                    return;
                }
            }

            final Activity activity = SDKAgent.getCurrentActivity();
            List<AdData> ads = AdZoneManager.getInstance().getZoneAds(AdApp.VIDEO);
            if (activity == null || ads == null || ads.size() == 0) {
                return;
            }

            for (AdData ad : ads) {
                if (!providers.containsKey(ad.name)) {
                    continue;
                }
                final VideoAdBase provider = ((VideoAdBase) providers.get(ad.name));
                // Only providers whose init has never run get a task; base init sets the flag even
                // when setup fails, so preloadVideos tries each at most once.
                if (!provider.isInitialized()) {
                    // Posting to the main looper moves SDK setup onto the UI thread wherever
                    // preloadVideos is called from.
                    new Handler(Looper.getMainLooper()).post(new CacheVideoTask(provider, activity, ad));
                }
            }

        } catch (Exception e) {
            AdLog.log("cacheVideo e", e);
        }
    }

    public static VideoAdBase getProvider(String name) {
        VideoAdBase adapter = null;
        try {
            // If video cannot be shown or no provider is ready, the named provider is returned
            // even when it is not ready, or null for an unknown name.
            if (providers.containsKey(name)) {
                adapter = ((VideoAdBase) providers.get(name));
            }
            // Falls back to the first loaded provider of the placement
            if (adapter == null || !adapter.isReady()) {
                AdData candidate = null;
                VideoAdBase candidateAdapter = null;
                // The fallback search runs only when AdConfigManager allows video; a ready named
                // provider is returned without this check.
                if (AdConfigManager.getInstance().canShow(AdApp.VIDEO, null)) {
                    List<AdData> ads = AdZoneManager.getInstance().getZoneAds(AdApp.VIDEO);
                    if (ads != null) {
                        for (AdData ad : ads) {
                            if (!providers.containsKey(ad.name)) {
                                continue;
                            }
                            VideoAdBase provider = ((VideoAdBase) providers.get(ad.name));
                            // Example: with zone order vungle then unity and only unity ready,
                            // vungle is logged as not loaded and unity becomes the adapter.
                            boolean isLoaded = provider.isReady();
                            AdLog.log(ad.name, AdApp.VIDEO, "isLoaded=" + isLoaded);
                            if (isLoaded) {
                                candidate = ad;
                                candidateAdapter = provider;
                                break;
                            }
                        }
                    }
                }
                if (candidate != null) {
                    adapter = candidateAdapter;
                    AdLog.log(candidate.name, AdApp.VIDEO, "data fill");
                }
            }
        } catch (Exception e) {
            // Any exception yields whatever adapter was found before it.
            AdLog.log("canPayVideo e", e);
        }
        return adapter;
    }

    /**
     * Runs the same zone-order scan as getProvider's fallback, answering only whether some
     * registered provider is ready.
     */
    public static boolean hasVideo() {
        boolean hasVideo = false;
        try {
            if (AdConfigManager.getInstance().canShow(AdApp.VIDEO, null)) {
                List<AdData> ads = AdZoneManager.getInstance().getZoneAds(AdApp.VIDEO);
                // A null zone list throws here and is caught, leaving the result false.
                for (AdData ad : ads) {
                    if (providers.containsKey(ad.name)) {
                        boolean isLoaded = ((VideoAdBase) providers.get(ad.name)).isReady();
                        AdLog.log(ad.name, AdApp.VIDEO, "isLoaded=" + isLoaded);
                        if (isLoaded) {
                            hasVideo = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            AdLog.log("hasVideo error", e);
        }

        return hasVideo;
    }
}

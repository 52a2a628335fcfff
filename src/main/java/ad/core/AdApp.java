package ad.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The SDK's names and the application context; loads images from the ad server through the file
 * cache.
 */
public class AdApp {
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String VIDEO = "video";
    public static final String NATIVE = "native";
    public static final String levelDebug = "debug";
    public static final String levelInfo = "info";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_ICON = "icon";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_SELF = "self";
    public static final String TYPE_VIDEO = "video";
    public static final String ZONE_ID = "banner";
    public static final String DEFAULT_PAGE = "main";
    public static final String CONFIG_PATH = "/config";
    public static final String OFFER_PATH = "/offers";
    public static final String EVENT_PATH = "/event";
    public static final String IMAGE_BASE_URL = "/images/";
    public static final String pushType = "push";
    public static final String selfType = "offer";
    public static final String videoType = "video";

    /** Unity zone to show; empty shows the default placement. */
    public static String zoneId = "";
    public static String CACHE_DIR;
    public static String offerFilePath;

    /**
     * There is one shared instance; setContext must run before getContext, getHost or getUserType
     * are used.
     */
    private static AdApp instance = new AdApp();
    private final ImageCache imageCache = new FileImageCache();
    /**
     * Bitmaps are decoded on a worker thread, but views may only be touched on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public static AdApp getInstance() {
        return instance;
    }

    /**
     * Keeps the application context and the paths under it; the ad server's address comes from
     * the kg_ad_server string unless the app has set AppConfig.serverUrl.
     */
    public void setContext(Context context) {
        // Keeps the application context, so the static singleton does not hold on to the Activity
        // passed in.
        this.context = context.getApplicationContext();
        File cache = new File(this.context.getCacheDir(), "kg_images");
        cache.mkdirs();
        // The trailing separator lets callers append a file name directly.
        CACHE_DIR = cache.getPath() + File.separator;
        offerFilePath = new File(this.context.getFilesDir(), "kg_offers.json").getPath();
        // A serverUrl the app set before this call wins over the resource string.
        if (AppConfig.serverUrl == null) {
            AppConfig.serverUrl = ResourceHelper.getString("kg_ad_server");
        }
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return context.getPackageName();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * "new" on the day the app was installed, "old" after.
     */
    public String getUserType() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The rule is 24 hours from first install, not the calendar day: 24 * 3600 * 1000 =
            // 86,400,000 ms.
            return System.currentTimeMillis() - info.firstInstallTime < 24 * 3600 * 1000L ? "new" : "old";
        } catch (Exception e) {
            // If the package info cannot be read, the user counts as new.
            return "new";
        }
    }

    /**
     * The ads-removed flag an app stores under "ads_removed"; the SDK never sets it.
     */
    public static boolean isAdsRemoved() {
        // Any value other than "1", including an absent one, keeps ads on.
        return "1".equals(CacheManager.getInstance().getString("ads_removed"));
    }

    /**
     * Downloads off the main thread, or reads the file cache, and shows the image on the main
     * thread.
     */
    public void loadImage(final String url, final ImageView imageView) {
        HttpHelper.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                // When the load fails, the view keeps its current image.
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * A URL without a scheme is a file under the ad server's image folder.
     */
    public Bitmap loadBitmap(String url) {
        if (url == null) {
            return null;
        }
        if (!url.contains("://")) {
            // For example, "a.png" becomes serverUrl + "/images/a.png".
            url = AppConfig.buildUrl(IMAGE_BASE_URL, url);
        }
        if (!imageCache.hasImage(url)) {
            try {
                HttpResponse response = HttpHelper.request(new HttpRequest(url, null));
                byte[] data = response.body;
                // Decoding first keeps non-image bodies out of the cache. The decoded bitmap is
                // discarded, and the cache is read below.
                if (BitmapFactory.decodeByteArray(data, 0, data.length) == null) {
                    AdLog.log("not an image url=" + url);
                    return null;
                }
                imageCache.putImage(url, data);
            } catch (IOException | RuntimeException e) {
                // RuntimeException: a download on the main thread, which Android refuses.
                AdLog.log("image load error url=" + url, e);
                return null;
            }
        }
        // After a download the image is still read back from the cache, so both paths return the
        // same thing.
        return imageCache.getImage(url);
    }
}

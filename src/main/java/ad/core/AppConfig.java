package ad.core;

/**
 * The app's settings for the SDK.
 */
public class AppConfig {
    /** Master switch: false keeps every ad off. */
    public static boolean adsEnabled = true;
    /** 0 centres the banner at the given vertical gravity; any other value puts it at the bottom. */
    public static int bannerGravityMode = 0;
    /** Screen turn: 0, 3 = +90 degrees, 5 = -90 degrees. */
    public static int rotation = 0;
    public static String testDeviceId;
    /** The ad server's address; null takes the kg_ad_server string at the start. */
    public static String serverUrl;

    public static String buildUrl(String path) {
        // Plain concatenation with nothing added between, so a path must start with a slash, as
        // AdApp's paths do.
        return serverUrl + path;
    }

    public static String buildUrl(String base, String path) {
        // For example, "/images/" and "a.png" give serverUrl + "/images/a.png".
        return serverUrl + base + path;
    }
}

package ad.core;

/**
 * Keeps the last show time of each ad type.
 */
public class AdTimeRecorder {
    private static AdTimeRecorder instance = new AdTimeRecorder();

    public static AdTimeRecorder getInstance() {
        return instance;
    }

    public void saveTime(String type, long millis) {
        CacheManager.getInstance().putString("time_" + type, String.valueOf(millis));
    }
}

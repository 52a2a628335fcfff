package ad.core;

/**
 * The config's push rule: 0 vibrate and sound, 1 vibrate, 2 silent, 3 sound.
 */
public class PushRuleManager {
    private static PushRuleManager instance = new PushRuleManager();
    /**
     * 0, vibrate and sound, until something sets it.
     */
    public int rule;

    public static PushRuleManager getInstance() {
        return instance;
    }
}

package ad.core;

/**
 * The config's "fbPriority" flag: a network exit ad is tried before the maker's own.
 */
public class AdPriorityManager {
    private static AdPriorityManager instance = new AdPriorityManager();
    /**
     * Filled by name from the config's top level in AdConfigManager.setConfig; false until then.
     */
    private boolean fbPriority;

    public static AdPriorityManager getInstance() {
        return instance;
    }

    public boolean isFbPriority() {
        return fbPriority;
    }
}

package ad.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The config the ad server serves; its keys fill these fields by name.
 */
public class AdConfigManager {
    private static AdConfigManager instance = new AdConfigManager();

    public int adStyle;
    public int bannerCtrlType;
    public boolean bannerCtrlEnabled;
    public int bannerSizeType;
    public int exitBannerEnabled;
    public int layoutType;
    public boolean bannerShowing;
    public int giftShowCount;
    private int giftMode;
    private int giftOrder;
    private String audience;
    private Map<String, Integer> refresh;
    private Map<String, AdConfigItem> items;
    private Map<String, AdData> ads;
    /**
     * Package-private so AdZoneManager can read the zones.
     */
    Map<String, List<AdData>> zones;
    private AdRateConfig rate;
    private AdControlConfig ctrl;

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Replaces the whole config but keeps the state the SDK holds here; the "push" section goes
     * to PushRuleManager and the top-level flags to AdPriorityManager as well.
     */
    public static void setConfig(JSONObject json) throws JSONException {
        // The config is built aside and swapped in last. If a fill throws JSONException, the old
        // config stays.
        AdConfigManager config = new AdConfigManager();
        JsonUtils.fill(config, json);
        // AdPriorityManager is filled from the same top-level object.
        JsonUtils.fill(AdPriorityManager.getInstance(), json);
        JSONObject push = json.optJSONObject("push");
        if (push != null) {
            JsonUtils.fill(PushRuleManager.getInstance(), push);
        }
        // Carried over from the old instance; otherwise a new config would reset the showing flag
        // and the gift count to false and 0.
        config.bannerShowing = instance.bannerShowing;
        config.giftShowCount = instance.giftShowCount;
        instance = config;
    }

    /** The control policy; null before a config arrived. */
    public AdControlConfig getCtrl() {
        return ctrl;
    }

    public String getAudienceConfig() {
        return audience;
    }

    /** The fixed ad the config names for a type, else null. */
    public AdData getAdData(String type) {
        // Callers get a copy, so they may write into it.
        return ads == null ? null : AdZoneManager.copyOf(ads.get(type));
    }

    public AdConfigItem getConfigItem(String name) {
        return items == null ? null : items.get(name);
    }

    /** Seconds between refreshes of a type; 30 where the config gives none. */
    public int getRefreshInterval(String type) {
        Integer seconds = refresh == null ? null : refresh.get(type);
        // For example, a missing entry, 0 or -5 all give 30.
        return seconds == null || seconds <= 0 ? 30 : seconds;
    }

    /** The per-type switch: the "rate" section's flag for the type. */
    public boolean isAllowed(String type, String page) {
        // The page is ignored. Without a "rate" section every type is off, so nothing shows before
        // a config arrives.
        return rate != null && rate.isEnabled(type);
    }

    public boolean canShow(String type, String page) {
        return isAllowed(type, page);
    }

    public boolean canShowSelfAd(String type, String page) {
        return isAllowed(type, page);
    }

    public static boolean isTypeEnabled(String type) {
        return instance.isAllowed(type, null);
    }

    /** Whether the page tries the maker's own ad first: the "rate" section's chance for the page. */
    public boolean isSelfFirst(String page, String type) {
        // Only the page counts here; the type is ignored.
        return rate != null && rate.chanceRoll(page);
    }

    public static int getGiftMode() {
        return instance.giftMode;
    }

    public static int getGiftOrder() {
        return instance.giftOrder;
    }
}

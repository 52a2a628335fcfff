package ad.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The config's zones: each a list of ads, handed out in turn.
 */
public class AdZoneManager {
    private static AdZoneManager instance = new AdZoneManager();
    /**
     * Turns are counted per zone and survive config swaps, because they live here and not in the
     * config.
     */
    private final Map<String, Integer> turns = new HashMap<>();

    public static AdZoneManager getInstance() {
        return instance;
    }

    public List<AdData> getZoneAds(String zone) {
        Map<String, List<AdData>> zones = AdConfigManager.getInstance().zones;
        return zones == null ? null : zones.get(zone);
    }

    /**
     * The next ad of the page's zone, or of the type's zone when no page is given.
     */
    public synchronized AdData getAdData(String type, String page) {
        // A page, when given, wins over the type.
        String zone = page != null ? page : type;
        List<AdData> ads = getZoneAds(zone);
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        // Synchronized, so two callers never get the same turn. With 3 ads, turns 0, 1, 2, 3 give
        // ads 0, 1, 2, 0.
        int turn = turns.containsKey(zone) ? turns.get(zone) : 0;
        turns.put(zone, turn + 1);
        return copyOf(ads.get(turn % ads.size()));
    }

    /**
     * A copy: callers write the name of the network that served into the ad they get (a video
     * fallback to another network), which must not rename the config's entry.
     */
    static AdData copyOf(AdData ad) {
        if (ad == null) {
            return null;
        }
        AdData copy = new AdData();
        copy.name = ad.name;
        copy.type = ad.type;
        copy.placementId = ad.placementId;
        copy.sourceType = ad.sourceType;
        copy.loaded = ad.loaded;
        copy.cacheKey = ad.cacheKey;
        copy.cachePath = ad.cachePath;
        return copy;
    }
}

package ad.core;

import com.kg.utils.model.SelfAdData;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The maker's offers, read from the file the start saved.
 */
public class SelfAdStore {
    /**
     * Created eagerly, so the turn counters below live as long as the process.
     */
    private static SelfAdStore instance = new SelfAdStore();
    /**
     * Next turn per ad type; each type cycles through the offers on its own.
     */
    private final Map<String, Integer> turns = new HashMap<>();

    public static SelfAdStore getInstance() {
        return instance;
    }

    /** Every offer of the file (task type 0 is the whole list); null without a readable file. */
    public List<SelfAdData> getOffers(int taskType) {
        // Reads and parses the file on every call, so a file saved later is seen at once; any read
        // or parse failure logs and gives null.
        try {
            File file = new File(AdApp.offerFilePath);
            if (!file.exists()) {
                return null;
            }
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return JsonUtils.toList(new JSONArray(json), SelfAdData.class);
        } catch (Exception e) {
            AdLog.e("read offers error", e);
            return null;
        }
    }

    /** Whether an offer can be taken; takes none. */
    public boolean hasOffers() {
        List<SelfAdData> offers = getOffers(0);
        return offers != null && !offers.isEmpty();
    }

    /** The next offer in turn for this type, or null when there is none. */
    public synchronized SelfAdData getOffer(String type, String page) {
        List<SelfAdData> offers = getOffers(0);
        if (offers == null || offers.isEmpty()) {
            return null;
        }
        // Modulo keeps the index in range even after the list shrinks, e.g. 3 offers and turn 4
        // give offer 1.
        int turn = turns.containsKey(type) ? turns.get(type) : 0;
        turns.put(type, turn + 1);
        return offers.get(turn % offers.size());
    }
}

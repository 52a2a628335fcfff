package ad.core;

/**
 * A config entry of the "items" section: how one kind of ad looks.
 */
public class AdConfigItem {
    /**
     * Filled from the item's "style" key; null when the key is absent.
     */
    private String style;

    public String getStyle() {
        return style;
    }
}

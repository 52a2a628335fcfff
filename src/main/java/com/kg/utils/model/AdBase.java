package com.kg.utils.model;

/**
 * An ad entry of the config: the network's name, the ad type and its placement.
 */
public class AdBase {
    public String name;
    /**
     * The config's type, such as banner, interstitial or self in the test server zones.
     */
    public String type;
    public String placementId;
}

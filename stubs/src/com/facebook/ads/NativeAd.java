// Stand-in for the Facebook Audience Network SDK: only the members this library calls.
package com.facebook.ads;

/**
 * A native ad handed out by NativeAdsManager, named after its placement id and running index.
 */
public class NativeAd {
    private final String placementId;
    private final int index;

    NativeAd(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    @Override
    public String toString() {
        return "Facebook native ad " + index + " (" + placementId + ")";
    }
}

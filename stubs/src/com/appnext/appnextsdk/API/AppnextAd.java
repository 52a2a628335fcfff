// Stand-in for the Appnext SDK: only the members this library calls.
package com.appnext.appnextsdk.API;

/**
 * Plain content made from the placement id and the ad's running index; image URLs are empty.
 */
public class AppnextAd {
    private final String placementId;
    private final int index;

    AppnextAd(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public String getAdTitle() {
        return "Appnext ad " + index + " (" + placementId + ")";
    }

    public String getAdDescription() {
        return "Description of Appnext ad " + index;
    }

    public String getButtonText() {
        return "Install " + index;
    }

    public String getImageURL() {
        return "";
    }

    public String getWideImageURL() {
        return "";
    }
}

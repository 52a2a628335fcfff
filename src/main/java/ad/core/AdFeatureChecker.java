/*
 * Tells whether a network's SDK is on the classpath by trying to load one known class per
 * supported name. Any other name returns false.
 */
package ad.core;

/**
 * Whether a network's SDK is in the app.
 */
public class AdFeatureChecker {
    public static boolean isEnabled(String network) {
        String sdkClass;
        // A null network throws NullPointerException here, because switch on a String dereferences
        // it.
        switch (network) {
            case "unity":
                sdkClass = "com.unity3d.ads.UnityAds";
                break;
            case "vungle":
                sdkClass = "com.vungle.publisher.VunglePub";
                break;
            case "applovin":
                sdkClass = "com.applovin.sdk.AppLovinSdk";
                break;
            case "appnext":
                sdkClass = "com.appnext.ads.interstitial.Interstitial";
                break;
            default:
                return false;
        }
        try {
            // Class.forName also initialises the class when it is found.
            Class.forName(sdkClass);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

/*
 * Returns fixed or randomly suffixed name strings for ad layouts; random suffixes come from
 * Random.nextInt(n) + 1, and the ForConfig and Primary variants choose by AdConfigManager's
 * adStyle, returning null for styles they do not list.
 */
package ad.core;

import java.util.Random;

/**
 * Ad unit ids
 */
public class AdUnitIds {

    public static String triangleId() {
        // The suffix is 1, 2 or 3, each equally likely.
        return "kg_triangle_" + (new Random().nextInt(3) + 1);
    }

    public static String closeButtonId() {
        // The suffix is 1 to 3, as in triangleId, drawn independently on each call.
        return "kg_button_close_" + (new Random().nextInt(3) + 1);
    }

    public static String nativeUnitId() {
        // Always the _2 name; nativeUnit1Id gives the _1 name.
        return "kg_native_unit_2";
    }

    public static String portraitInterstitial2Id() {
        // The suffix is 1 or 2 only; the _3 and _4 names have their own methods.
        return "kg_interstitial_p_i_" + (new Random().nextInt(2) + 1);
    }

    public static String portraitInterstitial3Id() {
        return "kg_interstitial_p_i_3";
    }

    public static String portraitInterstitialRandomId() {
        // Same 1 to 3 range that portraitInterstitialForConfig gives for styles 0 and 1.
        return "kg_interstitial_p_i_" + (new Random().nextInt(3) + 1);
    }

    public static String portraitInterstitial4Id() {
        return "kg_interstitial_p_i_4";
    }

    /**
     * Returns the same name as portraitInterstitial4Id.
     */
    public static String portraitInterstitialFallbackId() {
        return "kg_interstitial_p_i_4";
    }

    public static String landscapeInterstitial2Id() {
        return "kg_interstitial_l_i_" + (new Random().nextInt(2) + 1);
    }

    public static String landscapeInterstitial3Id() {
        return "kg_interstitial_l_i_3";
    }

    public static String landscapeInterstitial4Id() {
        return "kg_interstitial_l_i_4";
    }

    public static String landscapeInterstitialRandomId() {
        // The suffix is 1 to 3; landscapeInterstitial2Id limits it to 1 or 2.
        return "kg_interstitial_l_i_" + (new Random().nextInt(3) + 1);
    }

    /**
     * Returns the same name as landscapeInterstitial4Id.
     */
    public static String landscapeInterstitialFallbackId() {
        return "kg_interstitial_l_i_4";
    }

    public static String portraitInterstitialForConfig() {
        // Starts as null, so an unlisted adStyle falls through to a null return.
        String layoutId = null;
        // Styles 0 and 1 pick 1 to 3, style 2 always gives _3, and style 3 picks 1 or 2; any other
        // style leaves null.
        switch (AdConfigManager.getInstance().adStyle) {
            case 0:
                layoutId = "kg_interstitial_p_i_" + (new Random().nextInt(3) + 1);
                break;
            case 1:
                layoutId = "kg_interstitial_p_i_" + (new Random().nextInt(3) + 1);
                break;
            case 2:
                layoutId = "kg_interstitial_p_i_3";
                break;
            case 3:
                layoutId = "kg_interstitial_p_i_" + (new Random().nextInt(2) + 1);
                break;
        }
        return layoutId;
    }

    public static String portraitInterstitialPrimaryId() {
        String layoutId = null;
        // Only style 0 yields a name (_4); every other style returns null.
        switch (AdConfigManager.getInstance().adStyle) {
            case 0:
                layoutId = "kg_interstitial_p_i_4";
                break;
        }
        return layoutId;
    }

    public static String landscapeInterstitialForConfig() {
        String layoutId = null;
        // Same style mapping as the portrait version, with the l_i prefix.
        switch (AdConfigManager.getInstance().adStyle) {
            case 0:
                layoutId = "kg_interstitial_l_i_" + (new Random().nextInt(3) + 1);
                break;
            case 1:
                layoutId = "kg_interstitial_l_i_" + (new Random().nextInt(3) + 1);
                break;
            case 2:
                layoutId = "kg_interstitial_l_i_3";
                break;
            case 3:
                layoutId = "kg_interstitial_l_i_" + (new Random().nextInt(2) + 1);
                break;
        }
        return layoutId;
    }

    public static String landscapeInterstitialPrimaryId() {
        String layoutId = null;
        // Only style 0 yields _4; other styles return null.
        switch (AdConfigManager.getInstance().adStyle) {
            case 0:
                layoutId = "kg_interstitial_l_i_4";
                break;
        }
        return layoutId;
    }

    public static String bannerId() {
        return "kg_banner_1";
    }

    public static String nativeUnit1Id() {
        return "kg_native_unit_1";
    }

    public static String noImageInterstitialId() {
        return "kg_interstitial_no_image";
    }

    /**
     * Fixed names for the fb variants, with no random suffix.
     */
    public static String portraitFbInterstitialId() {
        return "kg_interstitial_p_fb_2";
    }

    public static String landscapeFbInterstitialId() {
        return "kg_interstitial_l_fb";
    }

    public static String bannerFbId() {
        return "kg_banner_fb";
    }

    public static String exitNoAdId() {
        return "kg_exit_noad_1";
    }

    public static String exitLandscapeSmallId() {
        return "kg_exit_l_s_1";
    }

    public static String exitLandscapePortraitId() {
        return "kg_exit_l_p_1";
    }

    public static String exitLandscapeLargeId() {
        return "kg_exit_l_l_1";
    }

    public static String exitPortraitPortraitId() {
        return "kg_exit_p_p_1";
    }

    public static String exitPortraitSmallId() {
        return "kg_exit_p_s_1";
    }

    public static String exitPortraitLandscapeId() {
        return "kg_exit_p_l_1";
    }



}

package ad.core;

/**
 * The rules that keep an ad off.
 */
public class AdPolicyChecker {
    /** True when the control says no to this type now. */
    public static boolean isCtrlDone(AdControlConfig ctrl, String type, String page, String extra) {
        // The control must not be null. The page and extra are ignored.
        return !ctrl.shouldShow(type);
    }

    /** Ads switched off by the app. */
    public static boolean isRestricted() {
        return !AppConfig.adsEnabled;
    }

    /** An icon click opens the self-ad dialog when the control's "dialog" mode is 1. */
    public static boolean isDialogClick(AdControlConfig ctrl) {
        // A null control never opens the dialog.
        return ctrl != null && ctrl.getMode("dialog") == 1;
    }

    public static boolean isFamilyAudience(String audience) {
        return "family".equals(audience);
    }
}

/*
 * Posts one self-ad push notification when the control policy and the allow check permit it: it
 * takes an offer from SelfAdStore and wraps its click intent in an app-package broadcast that
 * carries the offer as JSON. It then sets vibration and sound from PushRuleManager's rule, shows
 * the notification through PushNotifier and records a show event.
 */
package ad.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.kg.utils.model.SelfAdData;

public class PushAdManager {
    private static PushAdManager instance = new PushAdManager();

    public static PushAdManager getInstance() {
        return instance;
    }

    /**
     * Holds the last offer fetched by showPush; it is set even when a later check returns early.
     */
    private SelfAdData selfAdData;

    public void showPush(Context context) {
        //控制
        try {
            // When isCtrlDone reports true for the push type, nothing is fetched or shown.
            if (AdConfigManager.getInstance().getCtrl() != null && AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(), AdApp.pushType, null, null)) {
                AdLog.log("opt push ctrl");
                return;
            }
            //是否可以推送
            if (!canPush()) {
                AdLog.log("opt push not push");
                return;
            }

            //取一个推送广告
            selfAdData = SelfAdStore.getInstance().getOffer(AdApp.pushType, null);

            if (selfAdData == null) return;
            if (context == null) return;

            Intent clickIntent = AdClickHandler.buildIntent(context, selfAdData, AdApp.pushType);
            if (clickIntent == null) return;
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String appName = selfAdData.title;
            String desc = selfAdData.sdesc;
            Bitmap bitmap = AdApp.getInstance().loadBitmap(selfAdData.iconurl);

            // Copied before serialization so the JSON extra also carries icon in res.
            selfAdData.res = selfAdData.icon;

            Intent referIntent = new Intent("com.android.app.START_REFERRER");
            referIntent.putExtra("realIntent", clickIntent);
            referIntent.putExtra("selfAdData", JsonUtils.toJson(selfAdData));
            referIntent.putExtra("packageName", context.getPackageName());
            // Explicit, so that the manifest's receiver gets it on Android 8 and later.
            referIntent.setPackage(context.getPackageName());

            // The int cast binds before the division, so the request code is the truncated
            // millisecond clock divided by 1000; FLAG_UPDATE_CURRENT replaces the extras of a
            // matching existing PendingIntent.
            PendingIntent referPI = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() / 1000, referIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //声音和震动控制
            boolean vibrate = false;
            boolean sound = false;

            int rule = PushRuleManager.getInstance().rule;
            AdLog.log("opt push rule = " + rule);
            // Rule 0 enables both, 1 vibration only, 2 neither, 3 sound only; any other value
            // leaves both off.
            switch (rule) {
                case 0: {
                    vibrate = true;
                    sound = true;
                    break;
                }
                case 1: {
                    vibrate = true;
                    sound = false;
                    break;
                }
                case 2: {
                    vibrate = false;
                    sound = false;
                    break;
                }
                case 3: {
                    vibrate = false;
                    sound = true;
                    break;
                }
            }
            PushNotifier pushNotifier = new PushNotifier(context);
            pushNotifier.show(referPI, android.R.drawable.star_on, bitmap, "", appName, desc, vibrate, sound, false);

            EventManager.getInstance().onEvent(null, AdApp.pushType, "show", selfAdData);
        } catch (Exception e) {
            AdLog.log("onPush error", e);
        }

    }

    //当前可以推送的场景
    public boolean canPush() {
        // Returns false only when isAllowed says no; if the check throws, the error is logged and
        // true is returned.
        try {
            if (!AdConfigManager.getInstance().isAllowed(AdApp.pushType, null)) return false;
        } catch (Exception e) {
            AdLog.log("hasPush e", e);
        }
        return true;
    }
}

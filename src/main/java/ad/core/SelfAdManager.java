/*
 * Gates and launches the app's own ads: hasOffer requires ads enabled, isCtrlDone false, an allow
 * from AdConfigManager, an existing offer file and at least one offer. showSelfAd opens
 * WebActivity only when all of these hold.
 */
package ad.core;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

/**
 * 自家广告的业务
 * 是否能展示的逻辑在这里实现
 */
public class SelfAdManager {

    private static SelfAdManager instance;

    static {
        instance = new SelfAdManager();
    }

    public static SelfAdManager getInstance() {
        return instance;
    }

    /**
     * 直接触发自家广告，展示前的检查都放在这里
     */
    public void showSelfAd(Context context, int pageType) {

        // isCtrlDone is checked here and again in hasOffer; a true result from either check stops
        // the launch.
        if (AdConfigManager.getInstance().getCtrl() != null && AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(), AdApp.selfType, null, null)) {
            AdLog.log("self", AdApp.selfType, "Ctrl is done!");
            return;
        }

        //没有广告
        if (!hasOffer()) return;

        //启动广告界面
        Intent adIntent = new Intent(context, com.kg.utils.activity.WebActivity.class);
        // WebActivity receives the self ad type and the caller's page type as extras.
        adIntent.putExtra("ad_type", AdApp.selfType);
        adIntent.putExtra("ad_task_type", pageType);

        context.startActivity(adIntent);

    }

    /**
     * 判断有无可展示的自家广告
     */
    public boolean hasOffer() {

        try {
            if (!AppConfig.adsEnabled) return false;

            if (AdConfigManager.getInstance().getCtrl() != null && AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(), AdApp.selfType, null, null)) {
                AdLog.log("self", AdApp.selfType, "Ctrl is done!");
                return false;
            }

            if (!AdConfigManager.getInstance().isAllowed(AdApp.selfType, null)) {
                AdLog.log("self", AdApp.selfType, "canShowSelfAd");
                return false;
            }

            //文件不存在
            if (!new File(AdApp.offerFilePath).exists()) return false;

            //有广告
            List list = SelfAdStore.getInstance().getOffers(0);
            // A null or empty list from getOffers(0) falls through to false.
            if (list != null && list.size() > 0) return true;

        } catch (Exception e) {
            // Any exception during the checks is logged and reported as no offer.
            AdLog.log("hasOffer error", e);
        }

        return false;
    }

}

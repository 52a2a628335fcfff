/*
 * Timer task that refreshes one banner view each time it runs. Exceptions are logged instead of
 * thrown, because an uncaught one would stop the Timer's thread.
 */
package ad.core;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask
{
    final BannerView adContainer;
    private final BannerView adRefreshTarget;
    
    public AdRefreshTask(BannerView adContainer, BannerView refreshTarget) {
        super();
        
        this.adContainer = adContainer;
        this.adRefreshTarget = refreshTarget;
    }

    @Override
    public void run() {
        try {
            adRefreshTarget.refresh();
        } catch (Exception e) {
            AdLog.log(e);
        }
    }
}

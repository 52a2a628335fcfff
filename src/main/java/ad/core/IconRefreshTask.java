/*
 * Timer task that calls IconManager.refreshIcon on each tick, running on the Timer's background
 * thread.
 */
package ad.core;

import java.util.TimerTask;

class IconRefreshTask extends TimerTask {
    final IconManager iconManager;

    IconRefreshTask(IconManager iconManager) {
        this.iconManager = iconManager;
    }

    @Override
    public void run() {
        iconManager.refreshIcon();
    }
}

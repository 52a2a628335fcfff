package com.kg.utils;

import com.kg.utils.model.AdBase;

/**
 * What an app hears of a video, interstitial or gift it asked to show.
 */
public interface AdListener {
    /**
     * VideoAdPlayer posts these calls to the main looper, whatever thread raised the event.
     */
    void adLoadSucceeded(AdBase ad);

    void noAdFound();

    void adShown(AdBase ad);

    void adClicked();

    void adClosed(AdBase ad);
}

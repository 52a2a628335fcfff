// Stand-in for the Vungle SDK: only the members this library calls.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetworkSwitch;

/**
 * init answers later on the main thread with onAdPlayableChanged(true), or onAdUnavailable while
 * AdNetworkSwitch.failLoads is set. playAd reports onAdStart then onAdEnd(true, false); the ad is
 * spent until the SDK readies the next one by itself (onAdPlayableChanged(true) again), which it
 * skips while AdNetworkSwitch.failLoads is set. Events go to the listeners registered when they
 * are delivered.
 */
public final class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playable;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        playable = false;
        final boolean fail = AdNetworkSwitch.failLoads;
        post(() -> {
            if (fail) {
                for (EventListener listener : listeners()) {
                    listener.onAdUnavailable("No ads available");
                }
            } else {
                becomePlayable();
            }
        });
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        if (eventListeners != null) {
            for (EventListener listener : eventListeners) {
                if (listener != null) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void removeEventListeners(EventListener... eventListeners) {
        if (eventListeners != null) {
            for (EventListener listener : eventListeners) {
                listeners.remove(listener);
            }
        }
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        if (!playable) {
            return;
        }
        playable = false;
        post(() -> {
            for (EventListener listener : listeners()) {
                listener.onAdStart();
            }
        });
        post(() -> {
            for (EventListener listener : listeners()) {
                // Always a completed view without a click, unlike Vungle, which reports how the ad
                // was watched and whether its call-to-action was clicked.
                listener.onAdEnd(true, false);
            }
        });
        post(() -> {
            if (!AdNetworkSwitch.failLoads) {
                becomePlayable();
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    private void becomePlayable() {
        playable = true;
        for (EventListener listener : listeners()) {
            listener.onAdPlayableChanged(true);
        }
    }

    /** A copy, so a listener may change the registrations while being called. */
    private List<EventListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

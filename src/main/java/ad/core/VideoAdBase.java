/*
 * Common base for video providers: subclasses implement showing and readiness, and release clears
 * the callback set by showVideo.
 */
package ad.core;

import android.app.Activity;

public abstract class VideoAdBase {

    protected AdData adData;
    protected boolean initialized;
    public VideoAdCallback listener;

    public void init(Activity activity, AdData adData) {
        // Set by every init call, before any subclass checks, and never cleared here.
        initialized = true;
    }

    public void release() {
        listener = null;
    }

    public abstract String getName();

    public abstract void showVideo(VideoAdCallback listener);

    public abstract boolean isReady();

    public boolean isInitialized() {
        return initialized;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}

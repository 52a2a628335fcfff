/*
 * Merges the six Appnext callback interfaces for click, close, error, load, open and video end
 * into one type for a single listener.
 */
package ad.core;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

public interface AppnextCallbacks extends OnAdClicked , OnAdClosed  , OnAdError  , OnAdLoaded  , OnAdOpened   , OnVideoEnded{
}

/*
 * Local name for the Appnext API ad listener type, implemented by AppnextNativeManager's
 * callbacks.
 */
package ad.core;

import com.appnext.appnextsdk.API.AppnextAPI;

public interface AppnextAdListener extends AppnextAPI.AppnextAdListener {
}

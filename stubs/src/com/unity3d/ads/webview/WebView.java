// Stand-in for the Unity Ads SDK: only the members this library calls.
package com.unity3d.ads.webview;

public final class WebView {
    private WebView() {
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
    }
}

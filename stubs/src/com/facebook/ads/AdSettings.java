// Stand-in for the Facebook Audience Network SDK: only the members this library calls.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    /** The stand-in serves every device alike, so test devices are ignored. */
    public static void addTestDevice(String deviceIdHash) {
    }
}

// Stand-in for the AppLovin SDK: only the members this library calls.
package com.applovin.sdk;

/**
 * An ad handed out by a load; the stand-in's ads carry nothing.
 */
public interface AppLovinAd {
}

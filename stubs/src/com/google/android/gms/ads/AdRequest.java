// Stand-in for the AdMob SDK: only the members this library calls.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * The stand-in serves every request alike, so the builder options are accepted and ignored.
 */
public final class AdRequest {
    /** AdMob's "no fill" error code, given to onAdFailedToLoad while loads fail. */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

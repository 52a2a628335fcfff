// Stand-in for the Appnext SDK: only the members this library calls.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void adClosed();
}

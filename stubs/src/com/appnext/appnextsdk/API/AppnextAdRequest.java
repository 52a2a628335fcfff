// Stand-in for the Appnext SDK: only the members this library calls.
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
    int count = 1;

    public AppnextAdRequest() {
    }

    public AppnextAdRequest setCount(int count) {
        this.count = count;
        return this;
    }
}

// Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads): an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code a load reports when no ad is available ("no fill"). */
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

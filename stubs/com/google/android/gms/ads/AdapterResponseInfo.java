// Stand-in for com.google.android.gms.ads.AdapterResponseInfo (play-services-ads): the error of
// one adapter of a response.
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final AdError adError;

    public AdapterResponseInfo(AdError adError) {
        this.adError = adError;
    }

    public AdError getAdError() {
        return adError;
    }
}

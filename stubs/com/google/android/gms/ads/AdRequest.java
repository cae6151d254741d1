// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, which no registry serves
// here): built with new AdRequest.Builder().build() and handed to InterstitialAd.load. Own code.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads, which no
// registry serves here). Own code. There is no ad server, so no ad is ever made: every load ends
// in onAdFailedToLoad, posted to the main thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /** The SDK's ERROR_CODE_NO_FILL. */
    private static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback callback) {
        final LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL,
                "No ad to show: this build has no ad server (ad unit " + adUnitId + ")");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }

    public abstract void show(Activity activity);
}

package com.norrofen.caoshuzidian.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store so the user can rate it.
 */
public class MarketUtils {

    public static void launchMarketAppForRating(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: nothing opens.
            e.printStackTrace();
        }
    }
}

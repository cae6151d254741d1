package com.norrofen.shared.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user has bought, kept in the app's private SharedPreferences. Both flags start false;
 * only a completed purchase or registration sets them.
 */
public class PurchaseUtils {
  private static final String PREFS_NAME = "purchase";
  private static final String KEY_REMOVE_ADS = "remove_ads";
  private static final String KEY_ADVANCED_VERSION = "advanced_version_purchased";

  public static boolean getRemoveAds(Context context) {
    return prefs(context).getBoolean(KEY_REMOVE_ADS, false);
  }

  public static void setRemoveAds(Context context, boolean removeAds) {
    prefs(context).edit().putBoolean(KEY_REMOVE_ADS, removeAds).apply();
  }

  public static boolean getAdvancedVersionPurchased(Context context) {
    return prefs(context).getBoolean(KEY_ADVANCED_VERSION, false);
  }

  public static void setAdvancedVersionPurchased(Context context, boolean purchased) {
    prefs(context).edit().putBoolean(KEY_ADVANCED_VERSION, purchased).apply();
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }
}

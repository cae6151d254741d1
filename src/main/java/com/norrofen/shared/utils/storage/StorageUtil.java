package com.norrofen.shared.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept for the install in the app's private SharedPreferences.
 */
public class StorageUtil {
  private static final String PREFS_NAME = "storage";
  private static final String KEY_UUID = "uuid";

  /** The stored UUID, or "" when none has been stored. */
  public static String getUUID(Context context) {
    return prefs(context).getString(KEY_UUID, "");
  }

  public static void setUUID(Context context, String uuid) {
    prefs(context).edit().putString(KEY_UUID, uuid).apply();
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }
}

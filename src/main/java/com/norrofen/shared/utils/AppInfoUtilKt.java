package com.norrofen.shared.utils;

import android.content.Context;

/**
 * App facts for the shared helpers (named as the Kotlin file AppInfoUtil.kt would compile to).
 */
public class AppInfoUtilKt {

  /** The application's label, as the launcher shows it. */
  public static String getAppName(Context context) {
    return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
  }
}

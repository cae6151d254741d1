package com.norrofen.shared.utils;

import android.util.Log;

public class LogUtil {
  private static final String TAG = "norrofen";

  public static void error(String message) {
    error(TAG, message);
  }

  /** A null message (an exception without one) is logged as "null". */
  public static void error(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }
}

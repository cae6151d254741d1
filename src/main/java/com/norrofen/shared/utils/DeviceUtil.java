package com.norrofen.shared.utils;

import android.os.Build;

import java.util.Locale;

public class DeviceUtil {

  /**
   * Maker and model, e.g. "Google Pixel 6"; the maker is not repeated when the model already
   * starts with it ("samsung SM-G991B" stays as the model gives it).
   */
  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    if (model == null) {
      model = "";
    }
    if (manufacturer == null || manufacturer.isEmpty()
        || model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT))) {
      return model;
    }
    return manufacturer + " " + model;
  }
}

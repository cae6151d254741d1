package com.norrofen.shared.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

  public static void show(Context context, String text) {
    show(context, text, Toast.LENGTH_SHORT);
  }

  public static void show(Context context, String text, int duration) {
    // A fragment that has left its activity passes null; there is nothing to show on then.
    if (context == null) {
      return;
    }
    Toast.makeText(context.getApplicationContext(), text, duration).show();
  }
}

package com.norrofen.caoshuzidian.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message cancels the one still showing instead of queueing behind it.
 */
public class SingleToast {
    private static Toast toast;

    public static void show(Context context, String text, int duration) {
        // A fragment that has left its activity passes null; there is nothing to show on then.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}

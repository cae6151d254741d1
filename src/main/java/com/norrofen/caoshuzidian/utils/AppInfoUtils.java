package com.norrofen.caoshuzidian.utils;

import android.content.Context;

import com.norrofen.caoshuzidian.BuildConfig;
import com.norrofen.caoshuzidian.R;

public class AppInfoUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getName(Context context) {
        return context.getResources().getString(R.string.app_name);
    }

    /**
     * Last dot-separated segment of the package name, e.g. "com.norrofen.caoshuzidian" gives
     * "caoshuzidian"; with no dot, lastIndexOf gives -1 and the whole name comes back.
     */
    public static String getNamePinyin(Context context) {
        String packageName = getPackageName(context);
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * Fixed values: the context argument is ignored and the same results come back on every call.
     */
    public static String getFlavor(Context context) {
        return "googleplay";
    }

    public static int getVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName(Context context) {
        return "6.7";
    }
}

package com.norrofen.caoshuzidian.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.norrofen.caoshuzidian.BuildConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: network and device facts, time strings, flags kept in the default
 * SharedPreferences, the app's own directories and simple fade animations.
 */
public class Utilities {
    private static final String KEY_INSTALL_FLAG = "install_flag";
    private static final String KEY_HAS_LINMO_IMAGE = "has_linmo_image";
    private static final long DEFAULT_FADE_MILLIS = 300;
    /** The file that stands for a downloaded work inside its folder. */
    private static final String BEITIE_ICON_FILE = "icon.jpg";
    /** Interstitials are shown only from this moment on: 2017-01-01 00:00 UTC. */
    private static final long ADS_READY_MILLIS = 1483228800000L;

    private static long lastTimeMillis;

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the text is not empty and every character is a CJK ideograph ("汉" yes, "a", "汉a",
     * "，" and "" no).
     */
    public static boolean isChinese(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.HAN
                    || !Character.isIdeographic(codePoint)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }

    public static String getPlatform() {
        return "android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAppName(Context context) {
        return AppInfoUtils.getName(context);
    }

    /** The installed package's version name, or the build's when the package manager has none. */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }

    public static String getFlavor() {
        return BuildConfig.FLAVOR;
    }

    /** Reads the whole stream as UTF-8; each line ends with "\n". The stream is closed. */
    public static String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss.SSS": the date and the time split by one space. Each call gives a later
     * string than the call before (a millisecond later when called twice within one), so the
     * strings sort as text in the order they were made.
     */
    public static String getCurrentTimeString() {
        long now;
        synchronized (Utilities.class) {
            now = Math.max(System.currentTimeMillis(), lastTimeMillis + 1);
            lastTimeMillis = now;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now));
    }

    /** The same time string as getCurrentTimeString. */
    public static String getDataString() {
        return getCurrentTimeString();
    }

    /** Whether interstitials may be shown yet: from ADS_READY_MILLIS on. */
    public static boolean dateReady() {
        return System.currentTimeMillis() >= ADS_READY_MILLIS;
    }

    /** The view as drawn now, on its background or on white when it has none. */
    public static Bitmap getBitmapFromView(View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static boolean getHasLinmoImage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_HAS_LINMO_IMAGE, false);
    }

    public static void setHasLinmoImage(Context context, boolean hasImage) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_HAS_LINMO_IMAGE, hasImage);
        editor.apply();
    }

    public static boolean getInstallFlag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_INSTALL_FLAG, false);
    }

    public static void setInstallFlag(Context context, boolean installed) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(KEY_INSTALL_FLAG, installed);
        editor.apply();
    }

    /** Where the tracing drawings are saved: "linmo" in the app's files directory. */
    public static String getLinmoImageSaveDir(Context context) {
        return new File(getAppFilesDir(context), "linmo").getAbsolutePath();
    }

    /** Where the pictures of the own character collection are saved. */
    public static String getCustomizeZikuDir(Context context) {
        return new File(getAppFilesDir(context), "ziku").getAbsolutePath();
    }

    /** The icon of a downloaded work: icon.jpg inside its folder, as a file URI. */
    public static String getBeitieLocalIconUri(String localPath) {
        return "file://" + new File(localPath, BEITIE_ICON_FILE).getAbsolutePath();
    }

    /** 512 gives "512 B", 1536 "1.5 KB", 3 * 1024 * 1024 "3.0 MB". */
    public static String getSizeString(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** Deletes the file, or the directory with everything in it; true when it is gone. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }

    /** Shows the view at once, fading it in. */
    public static void fadeIn(View view) {
        AnimationUtils.fadeIn(view, DEFAULT_FADE_MILLIS);
    }

    public static void fadeOut(View view) {
        fadeOut(view, DEFAULT_FADE_MILLIS);
    }

    /** Makes the view invisible at once; it fades out over the given milliseconds. */
    public static void fadeOut(View view, long durationMillis) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
        view.setVisibility(View.INVISIBLE);
    }

    private static File getAppFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}

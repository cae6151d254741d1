/*
 * Stores the user's stroke thickness and grid style as ints in the app's default SharedPreferences
 * under "stroke_style" and "grid_style". STROKE_MEDIAN and GRID_MI are returned when nothing has
 * been saved.
 */
package com.norrofen.caoshuzidian.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserOptions {
    public static int STROKE_THIN=0;
    public static int STROKE_MEDIAN=1;
    public static int STROKE_THICK=2;

    public static int GRID_NO=0;
    public static int GRID_KOU=1;
    public static int GRID_TIAN=2;
    public static int GRID_MI=3;
    public static int GRID_JING=4;

    private static int defaultStrokeStyle=STROKE_MEDIAN;
    private static int defaultGridStyle=GRID_MI;

    public static int getStrokeStyle(Context context){
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt("stroke_style", defaultStrokeStyle);
    }
    public static void setStrokeStyle(Context context,int style){
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=settings.edit();
        editor.putInt("stroke_style",style);
        // apply writes to disk asynchronously, but getStrokeStyle sees the new value as soon as
        // this returns.
        editor.apply();
    }

    public static int getGridStyle(Context context){
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt("grid_style", defaultGridStyle);
    }

    /**
     * Any int is stored; nothing checks it against the GRID_ constants.
     */
    public static void setGridStyle(Context context,int style){
        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=settings.edit();
        editor.putInt("grid_style",style);
        editor.apply();
    }

}

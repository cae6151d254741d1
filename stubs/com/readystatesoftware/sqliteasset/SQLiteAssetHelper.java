/*
 * Stand-in for com.readystatesoftware.sqliteasset.SQLiteAssetHelper (sqliteassethelper 2.0.1):
 * the served jar lacks tableEmpty(table), which the DAOs call. On first open it copies
 * assets/databases/<name> to the app's database path, then behaves as an SQLiteOpenHelper at the
 * given version.
 */
package com.readystatesoftware.sqliteasset;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteAssetHelper extends SQLiteOpenHelper {
    private final Context context;
    private final String name;

    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        copyDatabaseFromAssets();
        return super.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        copyDatabaseFromAssets();
        return super.getReadableDatabase();
    }

    /** The tables come with the asset. */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /** Only one version of the asset exists, so there is nothing to upgrade. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean tableEmpty(String table) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table) == 0;
    }

    /**
     * Every helper of the same name shares the one copy; the lock keeps two of them from copying at
     * once. The copy is written beside the target and renamed, so a half-written file is never opened.
     */
    private void copyDatabaseFromAssets() {
        synchronized (SQLiteAssetHelper.class) {
            File file = context.getDatabasePath(name);
            if (file.exists()) {
                return;
            }
            File partial = new File(file.getPath() + ".part");
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open("databases/" + name);
                 OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                partial.delete();
                throw new SQLiteException("Cannot copy asset databases/" + name + ": " + e);
            }
            if (!partial.renameTo(file)) {
                throw new SQLiteException("Cannot create " + file);
            }
        }
    }
}

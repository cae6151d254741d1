/*
 * Keeps the beitie search keywords in the bundled database, one row per keyword with a ctime
 * stamp. The list comes back newest first by ctime text. Insert adds a row stamped with the
 * current time, and update rewrites the stamp on rows with that keyword. Exists reports whether
 * any row holds the keyword. Each method opens the database through the helper built with the
 * shared name and version.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class BeitieSearchHistoryDAO extends SQLiteAssetHelper implements IBeitieSearchHistoryDAO {
    public BeitieSearchHistoryDAO(Context context) {
        super(context, DBCons.DB_NAME, null, DBCons.DB_VERSION);
    }

    @Override
    public List<String> queryAllBeitieSearchHistory() {
        // Keywords are returned exactly as stored, with no script conversion, sorted by descending
        // ctime text.
        String sql = String.format("SELECT keyword FROM %s ORDER BY ctime DESC", DBCons.TABLE_BSHISTORY);
        List<String> keywordList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        // On an empty table moveToFirst is false, so an empty list is returned rather than null.
        if (cursor.moveToFirst()) {
            do {
                String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                keywordList.add(keyword);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return keywordList;
    }

    @Override
    public boolean insertBeitieSearchHistory(String keyword) {
        // insert
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("ctime", Utilities.getCurrentTimeString());
        // SQLite's insert returns -1 when the row is rejected, which becomes false here.
        return getWritableDatabase().insert(DBCons.TABLE_BSHISTORY, null, values) != -1;
    }

    @Override
    public boolean updateBeitieSearchHistory(String keyword) {
        String[] whereArgs = {keyword};
        ContentValues values = new ContentValues();
        values.put("ctime", Utilities.getCurrentTimeString());
        return getWritableDatabase().update(DBCons.TABLE_BSHISTORY, values, "keyword = ?", whereArgs) != -1;
    }

    @Override
    public boolean existsBeitieSearchHistory(String keyword) {
        // LIMIT 0, 1 stops at the first match, because only whether a row exists is returned and
        // the ctime value is never read.
        String sql = String.format("SELECT ctime FROM %s WHERE keyword = ? LIMIT 0, 1", DBCons.TABLE_BSHISTORY);
        String[] selectArgs = {keyword};
        Cursor cursor = getWritableDatabase().rawQuery(sql, selectArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    @Override
    public boolean beitieSearchHistoryTableEmpty() {
        return super.tableEmpty(DBCons.TABLE_BSHISTORY);
    }
}

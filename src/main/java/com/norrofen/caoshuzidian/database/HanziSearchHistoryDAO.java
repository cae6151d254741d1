/*
 * Keeps the hanzi search history in the hshistory table, one row per insert holding hanzi, type
 * and a ctime text from Utilities.getDataString. The two query methods read rows newest ctime
 * first and run each hanzi through DBUtilities.getStringByLocale before building items, while
 * exists and update match the hanzi exactly as stored. Insert does not look for an existing row,
 * so keeping one row per hanzi needs existsHanziSearchHistory first, then updateHanziSearchHistory
 * or insertHanziSearchHistory.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrofen.caoshuzidian.history.HanziSearchHistoryItem;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class HanziSearchHistoryDAO extends SQLiteAssetHelper implements IHanziSearchHistory {
    /**
     * Kept so the query methods can reach DBUtilities.getInstance when converting each hanzi.
     */
    private Context context;

    public HanziSearchHistoryDAO(Context context) {
        // The name, a null cursor factory and the version go to SQLiteAssetHelper, which opens
        // caoshuzidian3.db on the first getReadableDatabase or getWritableDatabase call rather
        // than here.
        super(context, "caoshuzidian3.db", null, DBCons.DB_VERSION);
        this.context = context;
    }

    @Override
    public List<HanziSearchHistoryItem> queryAllHanziSearchHistory() {
        // ctime is written as text, so the DESC ordering compares the strings produced by
        // Utilities.getDataString.
        String sql = String.format("SELECT * FROM %s ORDER BY ctime DESC", "hshistory");

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        List<HanziSearchHistoryItem> hanziSearchHistory = new ArrayList<>();
        // moveToFirst is false when no row matches, which skips the loop and returns an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                String hanzi = cursor.getString(cursor.getColumnIndex("hanzi"));
                // The converted hanzi goes into the item, so it can differ from the stored value
                // that exists and update compare against.
                hanzi = DBUtilities.getInstance(context).getStringByLocale(hanzi);
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                HanziSearchHistoryItem record = new HanziSearchHistoryItem(hanzi, type, ctime);
                hanziSearchHistory.add(record);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hanziSearchHistory;
    }

    @Override
    public List<HanziSearchHistoryItem> query24HanziSearchHistory() {
        // LIMIT 0, 24 means offset 0 and at most 24 rows: with 30 rows stored, the 24 with the
        // greatest ctime come back and the 6 lowest are left out.
        String sql = String.format("SELECT * from %s ORDER BY ctime DESC LIMIT 0, 24", "hshistory");

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        List<HanziSearchHistoryItem> hanziSearchHistory = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String hanzi = cursor.getString(cursor.getColumnIndex("hanzi"));
                hanzi = DBUtilities.getInstance(context).getStringByLocale(hanzi);
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                HanziSearchHistoryItem record = new HanziSearchHistoryItem(hanzi, type, ctime);
                hanziSearchHistory.add(record);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hanziSearchHistory;
    }

    @Override
    public boolean deleteAllHanziSearchHistory() {
        // A null where clause removes every row of hshistory.
        long result = getWritableDatabase().delete("hshistory", null, null);
        if (result == -1) return false;
        else return true;
    }

    @Override
    public boolean insertHanziSearchHistory(String hanzi, String type) {
        String dateString = Utilities.getDataString();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("hanzi", hanzi);
        contentValues.put("type", type);
        contentValues.put("ctime", dateString);
        // insert returns -1 when the row cannot be written, and that becomes false here.
        long result = db.insert("hshistory", null, contentValues);
        if (result == -1) return false;
        else return true;
    }

    @Override
    public boolean updateHanziSearchHistory(String hanzi) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ctime", Utilities.getDataString());
        String[] queryArgs = {hanzi};
        // The hanzi is bound to the ? placeholder, and every row with exactly that hanzi gets the
        // new ctime.
        long result = db.update("hshistory", contentValues, "hanzi=?", queryArgs);
        if (result == -1) return false;
        else return true;
    }

    @Override
    public boolean existsHanziSearchHistory(String hanzi) {
        // LIMIT 0, 1 stops after the first match, since only presence matters.
        String sql = String.format("SELECT hanzi FROM %s WHERE hanzi=? LIMIT 0, 1", "hshistory");
        SQLiteDatabase db = this.getReadableDatabase();
        String[] queryArgs = {hanzi};
        Cursor cursor = db.rawQuery(sql, queryArgs);
        boolean exist = cursor.moveToFirst();
        cursor.close();
        return exist;
    }

    @Override
    public boolean hanziSearchHistoryTableEmtpy() {
        return super.tableEmpty("hshistory");
    }
}

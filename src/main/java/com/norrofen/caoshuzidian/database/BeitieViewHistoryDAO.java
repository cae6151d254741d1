/*
 * Records which beitie have been opened, keyed by bid, with the beitie and shujia names, page
 * information and a ctime string. Reading converts the two names to the device's script through
 * the shared DBUtilities instance. Writing stores the item's fields unchanged. Exists and update
 * both match on bid, and update stamps the current time in place of the old ctime. Delete-all
 * clears every row.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.history.BeitieViewHistoryItem;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class BeitieViewHistoryDAO extends SQLiteAssetHelper implements IBeitieViewHistoryDAO {
    /**
     * Kept so that each read can reach the DBUtilities singleton for script conversion.
     */
    private Context context;

    public BeitieViewHistoryDAO(Context context) {
        super(context, DBCons.DB_NAME, null, DBCons.DB_VERSION);
        this.context = context;
    }

    @Override
    public List<BeitieViewHistoryItem> queryAllBeitieViewHistory() {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        String sql = String.format("SELECT * FROM %s", DBCons.TABLE_BVHISTORY);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<BeitieViewHistoryItem> historyItemList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String bid = cursor.getString(cursor.getColumnIndex("bid"));
                String beitie = cursor.getString(cursor.getColumnIndex("beitie"));
                // Only the beitie and shujia names are converted; bid, pageinfo and ctime are
                // passed through as stored.
                String beitieLocale = DBUtilities.getInstance(context).getStringByLocale(beitie);
                String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
                String shujiaLocale = DBUtilities.getInstance(context).getStringByLocale(shujia);
                String pageInfo = cursor.getString(cursor.getColumnIndex("pageinfo"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                BeitieViewHistoryItem bvhItem = new BeitieViewHistoryItem(bid, beitieLocale, shujiaLocale, pageInfo, ctime);
                historyItemList.add(bvhItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return historyItemList;
    }

    @Override
    public boolean insertBeitieViewHistory(BeitieViewHistoryItem bvhItem) {
        // insert
        ContentValues values = new ContentValues();
        values.put("bid", bvhItem.getBid());
        values.put("beitie", bvhItem.getBeitie());
        values.put("shujia", bvhItem.getShujia());
        values.put("pageinfo", bvhItem.getPageInfo());
        values.put("ctime", bvhItem.getCtime());
        // Insert does not look for an existing bid first; a rejected row makes insert return -1,
        // which becomes false.
        return getWritableDatabase().insert(DBCons.TABLE_BVHISTORY, null, values) != -1;
    }

    @Override
    public boolean deleteAllBeitieViewHistory() {
        return getWritableDatabase().delete(DBCons.TABLE_BVHISTORY, null, null) != -1;
    }

    @Override
    public boolean beitieViewHistoryTableEmpty() {
        return super.tableEmpty(DBCons.TABLE_BVHISTORY);
    }

    @Override
    public boolean existsBeitieViewHistory(String bid) {
        // Without LIMIT every matching row is fetched, but only whether the first move succeeds
        // decides the answer.
        String sql = String.format("SELECT bid from %s WHERE bid = ?", DBCons.TABLE_BVHISTORY);
        String[] selectArgs = {bid};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    @Override
    public boolean updateBietieViewHistory(String bid, String pageinfo) {
        String currentTimeString = Utilities.getCurrentTimeString();
        ContentValues values = new ContentValues();
        // The bid is written back with the same value it is matched on, so the row keeps its key
        // while pageinfo and ctime are replaced.
        values.put("bid", bid);
        values.put("pageinfo", pageinfo);
        values.put("ctime", currentTimeString);
        String[] whereArgs = {bid};
        return getWritableDatabase().update(DBCons.TABLE_BVHISTORY, values, "bid = ?", whereArgs) != -1;
    }

}

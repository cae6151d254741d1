/*
 * Stores favourite characters keyed by wid, with the hanzi, shujia, chaodai, beitie, an image URL
 * and a ctime stamped at insert. The list converts the four names to the device's script through
 * DBUtilities. Rows come back in SQLite's default order, because the query has no ORDER BY and
 * ctime is not read back. Insert, exists and single delete all key on wid, and delete-all empties
 * the table.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.favorite.HanziFavoriteItem;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class HanziFavoriteDAO extends SQLiteAssetHelper implements IHanziFavoriteDAO {
    private Context context;

    public HanziFavoriteDAO(Context context) {
        super(context, DBCons.DB_NAME, null, DBCons.DB_VERSION);
        this.context = context;
    }

    @Override
    public List<HanziFavoriteItem> queryAllHanziFavorite() {
        String sql = String.format("SELECT * FROM %s", DBCons.TABLE_HFAVORITE);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<HanziFavoriteItem> favoriteItemList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String wid = cursor.getString(cursor.getColumnIndex("wid"));
                String hanzi = cursor.getString(cursor.getColumnIndex("hanzi"));
                String hanziLocale = DBUtilities.getInstance(context).getStringByLocale(hanzi);
                String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
                String shujiaLocale = DBUtilities.getInstance(context).getStringByLocale(shujia);
                String chaodai = cursor.getString(cursor.getColumnIndex("chaodai"));
                String chaodaiLocale = DBUtilities.getInstance(context).getStringByLocale(chaodai);
                String beitie = cursor.getString(cursor.getColumnIndex("beitie"));
                String beitieLocale = DBUtilities.getInstance(context).getStringByLocale(beitie);
                String imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
                // The constructor takes its arguments in alphabetical order (beitie, chaodai,
                // hanzi, imgurl, shujia, wid), not in the order the columns are read. All of them
                // are strings, so swapping two would still compile.
                HanziFavoriteItem favoriteItem = new HanziFavoriteItem(beitieLocale, chaodaiLocale, hanziLocale, imgurl, shujiaLocale, wid);
                favoriteItemList.add(favoriteItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteItemList;
    }

    @Override
    public boolean insertHanziFavorite(HanziFavoriteItem hfItem) {
        // The stored ctime comes from the clock at insert, not from the item.
        String currentTimeString = Utilities.getCurrentTimeString();
        // insert
        ContentValues values = new ContentValues();
        values.put("wid", hfItem.getWid());
        values.put("hanzi", hfItem.getHanzi());
        values.put("shujia", hfItem.getShujia());
        values.put("chaodai", hfItem.getChaodai());
        values.put("beitie", hfItem.getBeitie());
        values.put("imgurl", hfItem.getImageUrl());
        values.put("ctime", currentTimeString);
        return getWritableDatabase().insert(DBCons.TABLE_HFAVORITE, null, values) != -1;
    }

    @Override
    public boolean existsHanziFavorite(String wid) {
        // The selected hanzi value is never read. Only whether a first row exists is returned, and
        // LIMIT 0, 1 ends the scan there.
        String sql = String.format("SELECT hanzi FROM %s WHERE wid=? LIMIT 0, 1", DBCons.TABLE_HFAVORITE);
        String[] selectArgs = {wid};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    @Override
    public boolean hanziFavoriteTableEmpty() {
        return super.tableEmpty(DBCons.TABLE_HFAVORITE);
    }

    @Override
    public boolean deleteHanziFavorite(String wid) {
        String[] whereArgs = {wid};
        // Deletes every row with this wid, not only the first.
        return getWritableDatabase().delete(DBCons.TABLE_HFAVORITE, "wid=?", whereArgs) != -1;
    }

    @Override
    public boolean deleteAllHanziFavorite() {
        return getWritableDatabase().delete(DBCons.TABLE_HFAVORITE, null, null) != -1;
    }

}

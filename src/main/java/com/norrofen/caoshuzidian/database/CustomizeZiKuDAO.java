/*
 * Keeps a custom character collection in which each row records the hanzi, shujia, beitie, chaodai
 * and an image uri. Insert gives every row a wid built from the current time string and a shuti
 * read from the app's string resources. The query sorts by wid, so rows appear in insertion order
 * as far as the time strings sort. On read, the four name columns are converted to the device's
 * script through DBUtilities.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.search.HanziItem;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomizeZiKuDAO extends SQLiteAssetHelper implements ICustomizeZiKuDAO {
    /**
     * Needed both for the shuti string resource on insert and for reaching DBUtilities on read.
     */
    private Context context;

    public CustomizeZiKuDAO(Context context) {
        super(context, DBCons.DB_NAME, null, DBCons.DB_VERSION);
        this.context = context;
    }

    @Override
    public List<HanziItem> queryAllCustomizeZiku() {
        // Sorting by wid sorts by creation time, because insert fills wid from the clock.
        String sql = String.format("SELECT * FROM %s ORDER BY wid", DBCons.TABLE_CZIKU);
        List<HanziItem> hanziItemList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String wid = cursor.getString(cursor.getColumnIndex("wid"));
                String hanzi = cursor.getString(cursor.getColumnIndex("hanzi"));
                String hanziLocale = DBUtilities.getInstance(context).getStringByLocale(hanzi);
                String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
                String shujiaLocale = DBUtilities.getInstance(context).getStringByLocale(shujia);
                String beitie = cursor.getString(cursor.getColumnIndex("beitie"));
                String beitieLocale = DBUtilities.getInstance(context).getStringByLocale(beitie);
                String chaodai = cursor.getString(cursor.getColumnIndex("chaodai"));
                String chaodaiLocale = DBUtilities.getInstance(context).getStringByLocale(chaodai);
                String uri = cursor.getString(cursor.getColumnIndex("uri"));
                // HanziItem takes chaodai before beitie, unlike the column read order above. The
                // stored shuti column is not read back.
                HanziItem hanziItem = new HanziItem(wid, hanziLocale, shujiaLocale, chaodaiLocale, beitieLocale, uri);
                hanziItemList.add(hanziItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hanziItemList;
    }

    @Override
    public boolean insertCustomizeZiku(HanziItem hanziItem) {
        ContentValues values = new ContentValues();
        String currentTimeString = Utilities.getCurrentTimeString();
        String shuti = context.getString(R.string.app_shuti);
        // The wid is generated here, so any id already carried by the HanziItem is not stored.
        values.put("wid", currentTimeString);
        values.put("hanzi", hanziItem.getHanzi());
        values.put("shuti", shuti);
        values.put("shujia", hanziItem.getShujia());
        values.put("beitie", hanziItem.getBeitie());
        values.put("chaodai", hanziItem.getChaodai());
        // The item's image URL getter maps to the uri column.
        values.put("uri", hanziItem.getImgUrl());
        return getWritableDatabase().insert(DBCons.TABLE_CZIKU, null, values) != -1;
    }

    @Override
    public boolean deleteAllCustomizeZiKu() {
        return getWritableDatabase().delete(DBCons.TABLE_CZIKU, null, null) != -1;
    }

    @Override
    public boolean customizeZiKuTableEmpty() {
        return super.tableEmpty(DBCons.TABLE_CZIKU);
    }
}

/*
 * Stores page bookmarks, each identified by a bid and page index together with shujia, beitie,
 * page count and a creation time. Reading returns bookmarks newest first by ctime text and
 * converts the shujia and beitie names to the device's script through DBUtilities. Insert writes
 * the item's own values unchanged. Delete and the has-check both match on the same bid and page
 * index pair, so one beitie can hold bookmarks on several pages.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.bookmark.BookmarkItem;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDAO extends SQLiteAssetHelper implements IBookmarkDAO {
    private Context context;

    public BookmarkDAO(Context context) {
        super(context, DBCons.DB_NAME, null, DBCons.DB_VERSION);
        this.context = context;
    }

    @Override
    public List<BookmarkItem> queryAllBookmark() {
        // Descending ctime puts the most recently created bookmarks first, provided the stored
        // time strings sort in time order.
        String sql = String.format("SELECT * FROM %s ORDER BY ctime DESC", DBCons.TABLE_BOOKMARK);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String bid = cursor.getString(cursor.getColumnIndex("bid"));
                String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
                String shujiaLocale = DBUtilities.getInstance(context).getStringByLocale(shujia);
                String beitie = cursor.getString(cursor.getColumnIndex("beitie"));
                String beitieLocale = DBUtilities.getInstance(context).getStringByLocale(beitie);
                // Page count and page index are read as strings and passed on without parsing. An
                // empty table gives an empty list.
                String pageCount = cursor.getString(cursor.getColumnIndex("pagecount"));
                String pageIndex = cursor.getString(cursor.getColumnIndex("pageindex"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                BookmarkItem bookmark = new BookmarkItem(bid, beitieLocale, shujiaLocale, pageCount, pageIndex, ctime);
                bookmarkItemList.add(bookmark);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookmarkItemList;
    }

    @Override
    public boolean insertBookmark(BookmarkItem bookmarkItem) {
        ContentValues values = new ContentValues();
        values.put("bid", bookmarkItem.getBid());
        values.put("shujia", bookmarkItem.getShujia());
        values.put("beitie", bookmarkItem.getBeitie());
        values.put("pagecount", bookmarkItem.getPageCount());
        values.put("pageindex", bookmarkItem.getPageIndex());
        // The creation time comes from the item rather than the clock, so the caller decides where
        // the bookmark sorts.
        values.put("ctime", bookmarkItem.getCreateTime());
        return getWritableDatabase().insert(DBCons.TABLE_BOOKMARK, null, values) != -1;
    }

    @Override
    public boolean deleteBookmark(String bid, String pageIndex) {
        String[] whereArgs = {bid, pageIndex};
        // Both values must match, so a bid alone removes no rows.
        return getWritableDatabase().delete(DBCons.TABLE_BOOKMARK, "bid = ? and pageindex = ?", whereArgs) != -1;
    }

    @Override
    public boolean deleteAllBookmark() {
        return getWritableDatabase().delete(DBCons.TABLE_BOOKMARK, null, null) != -1;
    }

    @Override
    public boolean hasBookmark(String bid, String pageIndex) {
        // LIMIT 0, 1 stops at the first matching row, since only its presence is tested.
        String sql = String.format("SELECT bid FROM %s WHERE bid = ? AND pageindex = ? LIMIT 0, 1", DBCons.TABLE_BOOKMARK);
        String[] selectArgs = {bid, pageIndex};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectArgs);
        boolean hasBookmark = cursor.moveToFirst();
        cursor.close();
        return hasBookmark;
    }

    @Override
    public boolean bookmarkTableEmpty() {
        return super.tableEmpty(DBCons.TABLE_BOOKMARK);
    }

}

/*
 * Keeps favorite beitie pages in the bfavorite table of the same caoshuzidian3.db used by
 * BeitieDAO. insertBeitieFavorite stamps each row with the current time in ctime.
 * queryAllBeitieFavorite lists rows by that text in descending order and translates beitie and
 * imgdesc with getStringByLocale. existsBeitieFavorite checks by bid alone, and
 * deleteAllBeitieFavorite clears the whole table.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.favorite.BeitieFavoriteItem;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class BeitieFavoriteDAO extends SQLiteAssetHelper implements IBeitieFavoriteDAO{

	private Context context;
	
	public BeitieFavoriteDAO(Context context) {
		super(context, "caoshuzidian3.db", null, DBCons.DB_VERSION);
		this.context = context;
	}

	@Override
	public boolean beitieFavoriteTableEmpty() {
		return super.tableEmpty("bfavorite");
	}


	@Override
	public List<BeitieFavoriteItem> queryAllBeitieFavorite() {
		String sql = String.format("SELECT * FROM %s order by %s desc",
				"bfavorite","ctime");
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		List<BeitieFavoriteItem> result = new ArrayList<BeitieFavoriteItem>();
		if (cursor.moveToFirst()) {
			do {
				String bid = cursor.getString(cursor.getColumnIndex("bid"));
				String beitie = cursor.getString(cursor.getColumnIndex("beitie"));
				beitie = DBUtilities.getInstance(context).getStringByLocale(beitie);
				String pageIndex = cursor.getString(cursor.getColumnIndex("pageindex"));
				String imageDesc = cursor.getString(cursor.getColumnIndex("imgdesc"));
				imageDesc = DBUtilities.getInstance(context).getStringByLocale(imageDesc);
				String pageUrl = cursor.getString(cursor.getColumnIndex("pageurl"));
				String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
				
				BeitieFavoriteItem item = new BeitieFavoriteItem(bid,beitie, pageIndex, imageDesc,pageUrl);
				result.add(item);
			} while (cursor.moveToNext());
			
		}
		cursor.close();
		return result;
	}

	@Override
	public boolean insertBeitieFavorite(BeitieFavoriteItem item) {
		// ctime is taken when the row is written, not from the item, and it is the sort key used
		// by queryAllBeitieFavorite.
		String nowTime = Utilities.getCurrentTimeString();
		ContentValues values = new ContentValues();
		values.put("bid", item.getBid());
		values.put("beitie",item.getBeitieName());
		values.put("pageindex",item.getPageIndex());
		values.put("imgdesc",item.getImageDesc());
		values.put("pageurl",item.getPageUrl());
		values.put("ctime", nowTime);

		long rowId = getWritableDatabase().insert("bfavorite", null, values);
		if(rowId == -1)
			return false;
		return true;
	}
	
	@Override
	public boolean existsBeitieFavorite(String bid) {
		String sql = String.format(
				"SELECT %s FROM %s WHERE %s=? LIMIT 0, 1",
				"bid","bfavorite",
				"bid");
		String[] selectionArgs = new String[]{bid};
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		// Matches on bid only, so any stored page of the same beitie makes this true.
		boolean rt =  cursor.moveToFirst();
		cursor.close();
		return rt;
	}

	@Override
	public boolean deleteAllBeitieFavorite() {
		String whereClause = null;
		String[] whereArgs = null;
		// A null where clause deletes every row; only -1 is treated as failure, so an already
		// empty table still returns true.
		long rowCount = getWritableDatabase().delete("bfavorite", whereClause, whereArgs);
		if(rowCount == -1)
			return false;
		return true;
	}


}

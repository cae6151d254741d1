/*
 * Tracks practice history per beitie in the blhistory table of the shared caoshuzidian3.db, with a
 * times counter and a linmocount stored as text. No method here removes rows: the delete methods
 * set linmocount to "0", and queryAllBeitieHasBeenLinmoed and beitieLinmoHistoryTableEmpty treat
 * "0" as not practised. Each listed row also calls getBeitieIconUri, which looks up img_url in the
 * beitie table by bid. increaseBeitieLinmoTimes reads times through getBeitieLinmoTimes and writes
 * back that value plus one, so it relies on the row already existing.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.linmo.LinmoBeitieItem;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class BeitieLinmoHistoryDAO extends SQLiteAssetHelper implements IBeitieLinmoHistoryDAO{
	private Context context;
	public BeitieLinmoHistoryDAO(Context context){
		super(context, "caoshuzidian3.db", null, DBCons.DB_VERSION);
		this.context = context;
	}
	@Override
	public List<LinmoBeitieItem> queryAllBeitieLinmoHistory() {
		// There is no WHERE and no ORDER BY, so rows reset to "0" are included, in whatever order
		// SQLite returns them.
		String sql = String.format("SELECT * FROM %s","blhistory");
				
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		List<LinmoBeitieItem> result = new ArrayList<LinmoBeitieItem>();
		if(cursor.moveToFirst()){
			do{
				String bid = cursor.getString(cursor.getColumnIndex("bid"));
				String beitie = cursor.getString(cursor.getColumnIndex("beitie"));
				beitie = DBUtilities.getInstance(context).getStringByLocale(beitie);
				String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
				shujia = DBUtilities.getInstance(context).getStringByLocale(shujia);
				String wordCount = cursor.getString(cursor.getColumnIndex("wordcount"));
				String linmoCount = cursor.getString(cursor.getColumnIndex("linmocount"));
				String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
				Integer times = cursor.getInt(cursor.getColumnIndex("times"));
				// Runs one extra query per row against beitie; a bid with no beitie row gets an
				// empty icon URI.
				String iconUri = getBeitieIconUri(bid);
				LinmoBeitieItem item = new LinmoBeitieItem(bid,iconUri,beitie, shujia, wordCount, linmoCount, ctime,times);
				result.add(item);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return result;
	}
	
	@Override
	public List<LinmoBeitieItem> queryAllBeitieHasBeenLinmoed() {
		String sql = String.format("SELECT * FROM %s WHERE %s != ?",
				"blhistory",
				"linmocount"
				);
		// linmocount is compared as text with "0", so a row counts as practised whenever that text
		// is anything else; rows where it is NULL are excluded as well, because the comparison
		// yields NULL.
		String[] selectionArgs = new String[]{"0"};
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		List<LinmoBeitieItem> result = new ArrayList<LinmoBeitieItem>();
		if(cursor.moveToFirst()){
			do{
				String bid = cursor.getString(cursor.getColumnIndex("bid"));
				String beitie = cursor.getString(cursor.getColumnIndex("beitie"));
				beitie = DBUtilities.getInstance(context).getStringByLocale(beitie);
				String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
				shujia = DBUtilities.getInstance(context).getStringByLocale(shujia);
				String wordCount = cursor.getString(cursor.getColumnIndex("wordcount"));
				String linmoCount = cursor.getString(cursor.getColumnIndex("linmocount"));
				String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
				String iconUri = getBeitieIconUri(bid);
				Integer times = cursor.getInt(cursor.getColumnIndex("times"));
				LinmoBeitieItem item = new LinmoBeitieItem(bid,iconUri,beitie, shujia, wordCount, linmoCount, ctime,times);
				result.add(item);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	@Override
	public boolean existsBeitieLinmoHistory(String bid) {
		String sql = String.format("SELECT %s FROM %s WHERE %s = ? LIMIT 0, 1",
				"bid","blhistory","bid");
		String[] selectionArgs = new String[]{bid};
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		
		boolean rt =  cursor.moveToFirst();
		cursor.close();
		return rt;
	}

	@Override
	public boolean beitieLinmoHistoryTableEmpty() {
		String sql = String.format("SELECT * FROM %s WHERE %s != ?","blhistory","linmocount");
		String[] selectionArgs = new String[]{"0"};
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		// True when no row has a linmocount other than "0", even if the table still holds rows
		// that the delete methods have reset.
		boolean rt =  !cursor.moveToFirst();
		cursor.close();
		return rt;
	}

	@Override
	public boolean increaseBeitieLinmoTimes(String bid) {
		// If bid has no row, getBeitieLinmoTimes returns -1, times becomes 0 and the update
		// matches nothing; the method still returns true because only -1 counts as failure.
		Integer times = getBeitieLinmoTimes(bid);
		times+=1;
		ContentValues values = new ContentValues();
		
		values.put("times", times);
		String whereClause = "bid = ?";
		String[] whereArgs = new String[]{bid};
		
		long rowCount = getWritableDatabase().update("blhistory", values, whereClause, whereArgs);
		if(rowCount == -1)
			return false;
		return true;
	}

	@Override
	public Integer getBeitieLinmoTimes(String bid) {
		String sql = String.format("SELECT * FROM %s WHERE %s = ?",
				"blhistory",
				"bid");
		String[] selectionArgs = new String[]{bid};
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		// Only the first row for this bid is read; -1 means no row exists, which is distinct from
		// a stored 0.
		if(cursor.moveToFirst()){
			Integer times = cursor.getInt(cursor.getColumnIndex("times"));
			cursor.close();
			return times;
		}
		cursor.close();
		return -1;
	}
	@Override
	public String getBeitieIconUri(String bid) {
		String sql = String.format("SELECT %s FROM %s WHERE %s = ?",
				"img_url","beitie","bid");
		String[] selectionArgs = new String[]{bid};
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		String iconUrl = "";
		if(cursor.moveToFirst()){
			iconUrl = cursor.getString(cursor.getColumnIndex("img_url"));
		}
		cursor.close();
		return iconUrl;
	}

	@Override
	public boolean updateBeitieLinmoHistory(String bid,String linmoCount) {
		String whereClause = "bid = ?";
		String[] whereArgs = new String[]{bid};
		
		ContentValues values = new ContentValues();
		values.put("linmocount", linmoCount);
		
		// update returns the count of matched rows, so an unknown bid gives 0 and still returns
		// true here.
		long rowCount = getWritableDatabase().update("blhistory", values, whereClause, whereArgs);
		if(rowCount == -1)
			return false;
		return true;
	}
	@Override
	public boolean deleteBeitieLinmoHistory(String bid) {
		ContentValues values= new ContentValues();
		// Setting linmocount to "0" hides the row from the practised queries but keeps it, so
		// existsBeitieLinmoHistory stays true and times keeps its value.
		values.put("linmocount","0");
		String whereClause = "bid = ?";
		String[] whereArgs = new String[]{bid};
		long rowCount = getWritableDatabase().update("blhistory", values, whereClause, whereArgs);
		if(rowCount == -1)
			return false;
		return true;
	}
	@Override
	public boolean deleteAllBeitieLinmoHistory() {
		ContentValues values= new ContentValues();
		values.put("linmocount","0");
		// Only rows not already "0" are updated; a NULL linmocount is left as it is, because NULL
		// != "0" does not match.
		String whereClause = "linmocount != ?";
		String[] whereArgs = new String[]{"0"};
		long rowCount = getWritableDatabase().update("blhistory", values, whereClause, whereArgs);
		if(rowCount == -1)
			return false;
		return true;
	}

}

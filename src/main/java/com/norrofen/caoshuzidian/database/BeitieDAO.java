/*
 * Reads and writes the beitie table of the bundled caoshuzidian3.db, which SQLiteAssetHelper
 * supplies from the app's assets. BeitieFavoriteDAO and BeitieLinmoHistoryDAO open the same file
 * under the same name and version. Filter arguments pass through DBUtilities.fanTojianString
 * before they are bound, and text columns read back pass through getStringByLocale before they go
 * into BeitieItem or DownloadItem. Two columns drive the download list: updateBeitieDownloadFlag
 * and updateBeitieLocalPath set d_flag and local_path, queryDownloadItem lists rows whose d_flag
 * is "1", and deleteDownloadItem puts back "0" and an empty path. Each query closes its cursor
 * before it returns.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.download.DownloadItem;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class BeitieDAO extends SQLiteAssetHelper implements IBeitieDAO{
	/**
	 * Used for DBUtilities.getInstance and for reading the default_chaodai and default_shujia
	 * strings that mark "no filter".
	 */
	private Context context;
	
	public BeitieDAO(Context context) {
		// Uses the same file name and DB_VERSION as the favorite and linmo-history helpers, so all
		// three work on one database.
		super(context, "caoshuzidian3.db", null, DBCons.DB_VERSION);
		this.context = context;
	}

	/**
	 * Leaves the beitie row in place and only clears its download state, which drops it from
	 * queryDownloadItem; returns false when no row has this bid.
	 */
	public boolean deleteDownloadItem(String bid) {
		ContentValues values = new ContentValues();
		values.put("d_flag", "0");
		values.put("local_path", "");
		String whereClause = "bid = ?";
		String[] whereArgs = new String[] { bid };
		long rowCount = getWritableDatabase().update("beitie", values,
				whereClause, whereArgs);
		if (rowCount < 1)
			return false;
		return true;
	}

	@Override
	public List<String> queryAllChaodai() {
		// 需要对查询出来的结果进行国际化的翻译
		String sql = String.format(
				"SELECT DISTINCT %s FROM %s order by c_id",
				"chaodai", "beitie");
		// DISTINCT keeps one entry per stored chaodai, in c_id order; callers get the
		// getStringByLocale form, not the stored text.
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		List<String> chaodaiList = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				String _chaodai = cursor
						.getString(cursor
								.getColumnIndex("chaodai"));
				chaodaiList.add(DBUtilities.getInstance(context)
						.getStringByLocale(_chaodai));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return chaodaiList;
	}

	@Override
	public List<String> queryAllShujia() {
		// Lists shujia across every chaodai, ordered by c_id then s_id; queryShujia falls back to
		// this when the default chaodai is passed.
		String sql = String.format(
				"SELECT DISTINCT %s FROM %s order by c_id, s_id",
				"shujia", "beitie");
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		List<String> shujiaList = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				String _shujia = cursor.getString(cursor
						.getColumnIndex("shujia"));
				shujiaList.add(DBUtilities.getInstance(context)
						.getStringByLocale(_shujia));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return shujiaList;
	}

	@Override
	public List<String> queryShujia(String chaodai) {
		// The argument is converted with fanTojianString before both the default check and the
		// bind, so the comparison with default_chaodai is made on the converted text.
		String _chaodai = DBUtilities.getInstance(context).fanTojianString(
				chaodai);
		if (_chaodai
				.equals(context.getString(R.string.default_chaodai))) { // 所有朝代
			return queryAllShujia();
		}
		String sql = String
				.format("SELECT DISTINCT %s FROM %s WHERE %s = ? order by s_id",
						"shujia", "beitie",
						"chaodai");
		String[] selectionArgs = new String[] { _chaodai };
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		List<String> shujiaList = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				String _shujia = cursor.getString(cursor
						.getColumnIndex("shujia"));
				shujiaList.add(DBUtilities.getInstance(context)
						.getStringByLocale(_shujia));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return shujiaList;
	}

	@Override
	public List<BeitieItem> queryBeitie(String shujia, String beitie) {
		String _shujia = DBUtilities.getInstance(context).fanTojianString(
				shujia);
		String _beitie = DBUtilities.getInstance(context).fanTojianString(
				beitie);
		// Only rows with active_fl = 1 match; insertBeitie writes 1, so rows added through it are
		// found here.
		String sql = String
				.format("SELECT * FROM %s WHERE %s = 1 AND %s = ? AND %s = ? order by c_id, s_id, b_id",
						"beitie", "active_fl",
						"shujia", "name");
		String[] selectionArgs = new String[] { _shujia, _beitie };
		List<BeitieItem> beitieList = new ArrayList<BeitieItem>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		if (cursor.moveToFirst()) {
			do {
				String bid = cursor.getString(cursor
						.getColumnIndex("bid"));
				String chaodai = cursor.getString(cursor
						.getColumnIndex("chaodai"));
				chaodai = DBUtilities.getInstance(context).getStringByLocale(
						chaodai);
				String shuti = cursor.getString(cursor
						.getColumnIndex("shuti"));
				String banben = cursor.getString(cursor
						.getColumnIndex("banben"));
				banben = DBUtilities.getInstance(context).getStringByLocale(
						banben);
				Integer startIndex = cursor.getInt(cursor
						.getColumnIndex("start_index"));
				Integer endIndex = cursor.getInt(cursor
						.getColumnIndex("end_index"));
				String iconUrl = cursor.getString(cursor
						.getColumnIndex("img_url"));
				Integer isFree = cursor.getInt(cursor
						.getColumnIndex("is_free"));
				String shiwen = cursor.getString(cursor
						.getColumnIndex("shiwen"));
				// shiwen is translated only when it is neither null nor empty, while chaodai and
				// banben are translated unconditionally and shuti is passed on as stored.
				if(shiwen != null && !shiwen.equals("")){
					shiwen = DBUtilities.getInstance(context).getStringByLocale(
							shiwen);
				}
				// The item carries the converted query arguments _beitie and _shujia, not the
				// row's name and shujia, so those two are not passed through getStringByLocale.
				BeitieItem item = new BeitieItem(bid, _beitie, _shujia, chaodai,
						banben, shuti, startIndex, endIndex, shiwen, iconUrl,
						isFree);
				beitieList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return beitieList;
	}

	@Override
	public BeitieItem queryBeitieByBid(String bid) {
		String sql = String.format("SELECT * FROM %s WHERE %s = ?",
				"beitie", "bid");
		String[] selectionArgs = new String[] { bid };
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		// The bid is looked up without the active_fl filter; only the first row is read, and null
		// is returned when none matches.
		if (cursor.moveToFirst()) {
			String beitie = cursor.getString(cursor
					.getColumnIndex("name"));
			beitie = DBUtilities.getInstance(context).getStringByLocale(beitie);

			String shujia = cursor.getString(cursor
					.getColumnIndex("shujia"));
			shujia = DBUtilities.getInstance(context).getStringByLocale(shujia);

			String chaodai = cursor.getString(cursor
					.getColumnIndex("chaodai"));
			chaodai = DBUtilities.getInstance(context).getStringByLocale(
					chaodai);

			String shuti = cursor.getString(cursor
					.getColumnIndex("shuti"));

			String banben = cursor.getString(cursor
					.getColumnIndex("banben"));
			banben = DBUtilities.getInstance(context).getStringByLocale(banben);

			Integer startIndex = cursor.getInt(cursor
					.getColumnIndex("start_index"));

			Integer endIndex = cursor.getInt(cursor
					.getColumnIndex("end_index"));
			String iconUrl = cursor.getString(cursor
					.getColumnIndex("img_url"));
			
			String shiwen = cursor.getString(cursor
					.getColumnIndex("shiwen"));
			// Unlike queryBeitie, shiwen goes through getStringByLocale here even when it is null
			// or empty.
			shiwen = DBUtilities.getInstance(context).getStringByLocale(shiwen);
			
			Integer isFree = cursor.getInt(cursor
					.getColumnIndex("is_free"));
			BeitieItem beitieItem = new BeitieItem(bid, beitie, shujia,
					chaodai, banben, shuti, startIndex, endIndex, shiwen,
					iconUrl, isFree);
			cursor.close();
			return beitieItem;
		}
		cursor.close();
		return null;
	}

	/**
	 * Substring match on name or shujia, with no active_fl filter and no ORDER BY. inputText goes
	 * through fanTojianString and is wrapped in % without escaping, so any % or _ inside it acts as
	 * a wildcard. An empty input becomes "%%" and matches every row whose name or shujia is not NULL.
	 */
	@Override
	public List<BeitieItem> queryBeitieByText(String inputText) {
		String sql = String.format(
				"SELECT * FROM %s WHERE %s like ? or %s like ?",
				"beitie", "name", "shujia");
		String pattern = "%" + DBUtilities.getInstance(context).fanTojianString(inputText) + "%";
		String[] selectionArgs = new String[] { pattern, pattern };
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		List<BeitieItem> beitieList = new ArrayList<BeitieItem>();
		if (cursor.moveToFirst()) {
			do {
				String bid = cursor.getString(cursor
						.getColumnIndex("bid"));
				String beitie = cursor.getString(cursor
						.getColumnIndex("name"));
				beitie = DBUtilities.getInstance(context).getStringByLocale(
						beitie);
				String shujia = cursor.getString(cursor
						.getColumnIndex("shujia"));
				shujia = DBUtilities.getInstance(context).getStringByLocale(
						shujia);
				String chaodai = cursor.getString(cursor
						.getColumnIndex("chaodai"));
				chaodai = DBUtilities.getInstance(context).getStringByLocale(
						chaodai);
				String banben = cursor.getString(cursor
						.getColumnIndex("banben"));
				banben = DBUtilities.getInstance(context).getStringByLocale(
						banben);
				String shuti = cursor.getString(cursor
						.getColumnIndex("shuti"));

				Integer startIndex = cursor.getInt(cursor
						.getColumnIndex("start_index"));

				Integer endIndex = cursor.getInt(cursor
						.getColumnIndex("end_index"));
				String iconUrl = cursor.getString(cursor
						.getColumnIndex("img_url"));
				
				String shiwen = cursor.getString(cursor
						.getColumnIndex("shiwen"));
				shiwen = DBUtilities.getInstance(context).getStringByLocale(shiwen);
				
				Integer isFree = cursor.getInt(cursor
						.getColumnIndex("is_free"));

				BeitieItem item = new BeitieItem(bid, beitie, shujia, chaodai,
						banben, shuti, startIndex, endIndex, shiwen, iconUrl,isFree);
				beitieList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return beitieList;
	}

	@Override
	public List<BeitieItem> queryBeitieByCondition(String chaodai, String shujia) {
		chaodai = DBUtilities.getInstance(context).fanTojianString(chaodai);
		shujia = DBUtilities.getInstance(context).fanTojianString(shujia);
		// Starts from WHERE 1 = 1 so each optional " AND col = ?" can be appended, and
		// whereArgsList gets each argument in the same order as its placeholder.
		String sql = String.format("SELECT * FROM %s WHERE 1 = 1",
				"beitie");
		List<String> whereArgsList = new ArrayList<String>();
		// A filter is added only when the converted argument differs from the converted default
		// string; for example, the default chaodai plus some shujia gives "... WHERE 1 = 1 AND
		// shujia = ? order by c_id, s_id, b_id" with one bound argument.
		if (!chaodai.equals(DBUtilities.getInstance(context)
				.fanTojianString(
						context.getString(R.string.default_chaodai)))) {
			sql += String
					.format(" AND %s = ?", "chaodai");
			whereArgsList.add(chaodai);
		}

		if (!shujia.equals(DBUtilities.getInstance(context)
				.fanTojianString(context.getString(R.string.default_shujia)))) {
			sql += String
					.format(" AND %s = ?", "shujia");
			whereArgsList.add(shujia);
		}

		sql += " order by c_id, s_id, b_id";
		List<BeitieItem> result = new ArrayList<BeitieItem>();
		// With neither filter the argument array is empty and every beitie row is returned,
		// including rows whose active_fl is not 1.
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				whereArgsList.toArray(new String[whereArgsList.size()]));
		if (cursor.moveToFirst()) {
			do {
				String bid = cursor.getString(cursor
						.getColumnIndex("bid"));
				String beitie = cursor.getString(cursor
						.getColumnIndex("name"));
				beitie = DBUtilities.getInstance(context).getStringByLocale(
						beitie);
				String shuti = cursor.getString(cursor
						.getColumnIndex("shuti"));
				shuti = DBUtilities.getInstance(context).getStringByLocale(
						shuti);
				// Once the SQL is built, the chaodai and shujia parameters are reused to hold each
				// row's values and are no longer read as filters.
				shujia = cursor.getString(cursor
						.getColumnIndex("shujia"));
				shujia = DBUtilities.getInstance(context).getStringByLocale(
						shujia);
				String banben = cursor.getString(cursor
						.getColumnIndex("banben"));
				banben = DBUtilities.getInstance(context).getStringByLocale(
						banben);

				chaodai = cursor.getString(cursor
						.getColumnIndex("chaodai"));
				chaodai = DBUtilities.getInstance(context).getStringByLocale(
						chaodai);

				Integer startIndex = cursor.getInt(cursor
						.getColumnIndex("start_index"));

				Integer endIndex = cursor.getInt(cursor
						.getColumnIndex("end_index"));
				String iconUrl = cursor.getString(cursor
						.getColumnIndex("img_url"));
				
				// Here shiwen is passed on as stored, while shuti is translated.
				String shiwen = cursor.getString(cursor
						.getColumnIndex("shiwen"));
				
				Integer isFree = cursor.getInt(cursor
						.getColumnIndex("is_free"));
				

				BeitieItem item = new BeitieItem(bid, beitie, shujia, chaodai,
						banben, shuti, startIndex, endIndex, shiwen, iconUrl,isFree);
				result.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return result;
	}

	@Override
	public boolean existsBeitie(String bid) {
		// LIMIT 0, 1 stops at the first match, and the result only says whether a row was found.
		String sql = String.format(
				"SELECT %s FROM %s WHERE %s = ? LIMIT 0, 1",
				"bid", "beitie",
				"bid");
		String[] selectionArgs = new String[] { bid };
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		boolean rt = cursor.moveToFirst();
		cursor.close();
		return rt;

	}

	
	@Override
	public boolean insertBeitie(BeitieItem item) {
		// Columns not put here, such as is_free, d_flag, local_path and size, take whatever the
		// table defines for them.
		ContentValues values = new ContentValues();
		values.put("bid", item.getBid());
		values.put("name", item.getBeitie());
		values.put("shujia", item.getShujia());
		values.put("chaodai", item.getChaodai());
		values.put("banben", item.getBanben());
		values.put("shuti", item.getShuti());
		values.put("c_id", item.getcId());
		values.put("s_id", item.getsId());
		values.put("b_id", item.getbId());
		values.put("start_index", item.getStartIndex());
		values.put("end_index", item.getEndIndex());
		values.put("img_url", item.getIconUrl());
		values.put("shiwen", item.getShiwen());
		values.put("active_fl", 1);
		// insert returns -1 when the row could not be written, which maps to false.
		long rowId = getWritableDatabase().insert("beitie", null,
				values);
		if (rowId == -1)
			return false;
		return true;
	}

	@Override
	public boolean updateBeitieDownloadFlag(String bid, String flag) {
		ContentValues values = new ContentValues();
		values.put("d_flag", flag);
		String whereClause = "bid = ?";
		String[] whereArgs = new String[] { bid };
		// update returns the number of matched rows, so an unknown bid gives 0 and false.
		long rowCount = getWritableDatabase().update("beitie", values,
				whereClause, whereArgs);
		if (rowCount < 1)
			return false;
		return true;
	}

	@Override
	public boolean updateBeitieLocalPath(String bid, String localUri) {
		ContentValues values = new ContentValues();
		values.put("local_path", localUri);
		String whereClause = "bid = ?";
		String[] whereArgs = new String[] { bid };
		// Follows the same pattern as updateBeitieDownloadFlag and returns false when no row has
		// this bid.
		long rowCount = getWritableDatabase().update("beitie", values,
				whereClause, whereArgs);
		if (rowCount < 1)
			return false;
		return true;
	}

	@Override
	public List<DownloadItem> queryDownloadItem() {
		String sql = String
				.format("SELECT %s, %s, %s, %s, %s FROM %s WHERE %s = ?",
						"bid", "name",
						"shujia", "size",
						"local_path", "beitie",
						"d_flag");
		// Only rows whose d_flag is "1" count as downloads; the "1" is bound as text.
		String[] selectionArgs = new String[] { "1" };
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		List<DownloadItem> beitieList = new ArrayList<DownloadItem>();
		if (cursor.moveToFirst()) {
			do {
				String bid = cursor.getString(cursor
						.getColumnIndex("bid"));

				String beitie = cursor.getString(cursor
						.getColumnIndex("name"));
				beitie = DBUtilities.getInstance(context).getStringByLocale(
						beitie);

				String shujia = cursor.getString(cursor
						.getColumnIndex("shujia"));
				shujia = DBUtilities.getInstance(context).getStringByLocale(
						shujia);
				// Joins the translated shujia and name with an em dash; for example, shujia A and
				// name B give "A—B".
				String title = shujia + "—" + beitie;
				Integer downloadSize = cursor.getInt(cursor
						.getColumnIndex("size"));
				// The stored integer size and local_path are turned into display text and an icon
				// URI by Utilities, and the raw localPath is also kept in the item.
				String size = Utilities.getSizeString(downloadSize);
				String localPath = cursor.getString(cursor
						.getColumnIndex("local_path"));
				String uri = Utilities.getBeitieLocalIconUri(localPath);
				// The second argument is the literal "0" for every item built here.
				DownloadItem item = new DownloadItem(bid, "0",uri, title, size,
						localPath);
				beitieList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return beitieList;
	}
}

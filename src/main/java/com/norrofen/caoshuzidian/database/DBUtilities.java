/*
 * Process-wide helper on the same bundled database with two jobs: converting between traditional
 * and simplified Chinese one character at a time, and bulk-loading a delimited text file into a
 * table. getInstance creates a single instance and keeps the first Context. buildHanziMap must run
 * before conversion, because it fills the two lookup maps from the f2j and j2f tables, and empty
 * maps leave text unchanged. getStringByLocale chooses the direction from the current locale, and
 * the other DAOs call it for the names they read. The import reads column names from the table,
 * column types from the file's first line and rows from the rest, then inserts them in one
 * transaction.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class DBUtilities extends SQLiteAssetHelper {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static DBUtilities instance;

    /**
     * Set only when the instance is created, so later calls with another Context do not change
     * where the locale is read from.
     */
    private static Context sContext;
    /**
     * Maps one traditional character to one simplified character and is filled from f2j. When a
     * key appears twice, the last row read wins.
     */
    private Map<String, String> fanjianMap = new HashMap<String, String>();
    /**
     * Maps one simplified character to one traditional character and is filled from j2f, with the
     * same rule for repeated keys.
     */
    private Map<String, String> jianfanMap = new HashMap<String, String>();

    /**
     * The method is synchronized so that two threads arriving together cannot create two
     * instances.
     */
    public static synchronized DBUtilities getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtilities(context);
            sContext = context;
        }
        return instance;
    }
    private DBUtilities(Context context) {
        super(context, DBCons.DB_NAME, null, DBCons.DB_VERSION);
    }

    /**
     * Calling this again re-reads both tables into the same maps, overwriting entries rather than
     * clearing the maps first.
     */
    public void buildHanziMap() {
        buildFanJianMap();
        buildJianFanMap();
    }

    private void buildFanJianMap() {
        String sql = String.format("SELECT * FROM %s", DBCons.TABLE_FANTOJIAN);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String key = cursor.getString(cursor.getColumnIndex("fan"));
                String value = cursor.getString(cursor.getColumnIndex("jian"));
                fanjianMap.put(key, value);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    private void buildJianFanMap() {
        String sql = String.format("SELECT * FROM %s", DBCons.TABLE_JIANTOFAN);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String key = cursor.getString(cursor.getColumnIndex("jian"));
                String value = cursor.getString(cursor.getColumnIndex("fan"));
                jianfanMap.put(key, value);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public String getStringByLocale(String string) {
        // Only the exact locale string zh_CN selects simplified output. Every other locale, such
        // as zh_TW or en_US, gets traditional.
        Locale locale = sContext.getResources().getConfiguration().locale;
        String language = locale.toString();
        String locale_string;
        if (language.equals("zh_CN")) {
            locale_string = fanTojianString(string);
        } else {
            locale_string = jianToFanString(string);
        }
        return locale_string;
    }

    private String jianToFanString(String jian) {
        // The lookahead splits at every position except the start, which yields one-character
        // strings, so "abc" becomes ["a","b","c"]. The input must not be null, and an empty string
        // splits to [""], which returns "".
        String[] split = jian.split("(?!^)");
        String fans = "";
        for (String s : split) {
            // A character that Utilities.isChinese rejects, or that has no map entry, is copied
            // unchanged, so punctuation and Latin letters survive.
            if (Utilities.isChinese(s) && jianfanMap.containsKey(s)) {
                fans += jianfanMap.get(s);
            } else {
                fans += s;
            }
        }
        return fans;
    }

    public String fanTojianString(String fan) {
        String[] split = fan.split("(?!^)");
        String jians = "";
        for (String s : split) {
            if (Utilities.isChinese(s) && fanjianMap.containsKey(s)) {
                jians += fanjianMap.get(s);
            } else {
                jians += s;
            }
        }
        return jians;
    }

    public boolean importBeitieData(String filePath) {
        return importTableData(DBCons.TABLE_BEITIE, filePath);
    }

    private boolean importTableData(String table, String filePath) {
        // One row is enough because only the column names are used, and a cursor reports them even
        // when the table is empty.
        String sql = String.format("SELECT * FROM %s LIMIT 0, 1", table);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        String[] columnNames = cursor.getColumnNames();
        cursor.close();
        // The file is opened twice: once here for the type line and again in parseFileToMap for
        // the data rows.
        String[] columnTypes = getColumnTypes(filePath);
        ArrayList<Map<String, Object>> objectArrayList = parseFileToMap(table, filePath, "|");
        // A read or parse failure returns false before any transaction starts.
        if (objectArrayList == null) return false;
        try {
            // getWritableDatabase returns the same open database on every call, so all of the
            // inserts below share this one transaction.
            getWritableDatabase().beginTransaction();
            for (int i = 0; i < objectArrayList.size(); i++) {
                Map<String, Object> dataObj = objectArrayList.get(i);
                ContentValues values = new ContentValues();
                for (int j = 0; j < columnNames.length; j++) {
                    String columnName = columnNames[j];
                    String columnType = columnTypes[j];
                    // Columns are matched to types by position. "t" stores the text as it is, any
                    // other type parses it as an Integer, and a missing field stays null. For
                    // example, columns name and count with types t:i and the line "abc|12" store
                    // "abc" and 12.
                    if (columnType.equals("t")) {
                        values.put(columnName, (String) dataObj.get(columnName));
                    } else {
                        // A non-numeric value throws NumberFormatException, which lands in the
                        // catch, so nothing from the file is kept.
                        values.put(columnName, dataObj.get(columnName) == null ? null : Integer.valueOf((String) dataObj.get(columnName)));
                    }
                }
                getWritableDatabase().insert(table, null, values);
            }
            // This is reached only after every row has gone through. An exception skips it, so
            // endTransaction in finally rolls everything back instead of committing.
            getWritableDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            getWritableDatabase().endTransaction();
        }
        return true;
    }

    private String[] getColumnTypes(String filePath) {
        // Stays empty if the file cannot be read, and importTableData then fails at its first
        // column lookup inside its try block.
        String[] columnTypes = new String[0];
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath))) {
            String line = bufferedReader.readLine();
            int i = line.indexOf("#");
            // The type list is everything after the first '#', so "#t:i:t" gives ["t","i","t"].
            // Without a '#', indexOf returns -1 and the whole line is used.
            String columnTypesString = line.substring(i + 1);
            columnTypes = columnTypesString.split(":");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return columnTypes;
    }

    private String[] getColumnNames(String table) {
        String sql = String.format("SELECT * FROM %s LIMIT 1", table);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        String[] columns = cursor.getColumnNames();
        cursor.close();
        return columns;
    }

    private ArrayList<Map<String, Object>> parseFileToMap(String table, String filePath, String divider) {
        ArrayList<Map<String, Object>> objectArrayList = new ArrayList<>();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath))) {
            String[] columnNames = getColumnNames(table);
            // skip dbColumnType line
            bufferedReader.readLine();
            String line;
            // Reading stops at end of file or at the first empty line, so any lines after a blank
            // line are ignored.
            while ((line = bufferedReader.readLine()) != null && !TextUtils.isEmpty(line)) {
                Map<String, Object> objectMap = new HashMap<>();
                // Pattern.quote is required because "|" means alternation in a regex. split drops
                // trailing empty fields, so "a|b|" gives two fields and the third column stays
                // unset.
                String[] dataItems = line.split(Pattern.quote(divider));
                for (int i = 0; i < dataItems.length; i++) {
                    // Fields map to table columns by position. A line with more fields than
                    // columns throws, and null is returned, so the import fails.
                    objectMap.put(columnNames[i], dataItems[i]);
                }
                objectArrayList.add(objectMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return objectArrayList;
    }
}

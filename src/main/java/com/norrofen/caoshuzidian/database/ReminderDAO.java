/*
 * Reads and updates rows of a reminder table in a database that SQLiteAssetHelper opens from the
 * app's bundled "caoshuzidian3.db", versioned by DBCons.DB_VERSION. Callers can test for unread
 * rows, list every reminder as ReminderItem objects, flag one reminder as read by its id, and add
 * new reminders. A read mark of 0 means unread, and markReminderAsRead writes 1.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.reminder.ReminderItem;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class ReminderDAO extends SQLiteAssetHelper implements IReminderDAO {
    /**
     * Kept so that DBUtilities.getInstance can be given a context while reminders are listed; it
     * passes each stored title and message through getStringByLocale.
     */
    private Context context;

    public ReminderDAO(Context context) {
        super(context, "caoshuzidian3.db", null, DBCons.DB_VERSION);
        this.context = context;
    }

    @Override
    public boolean existsUnreadReminder() {
        // Only whether a first row exists matters. Any unread reminder makes the result true, and
        // an empty table gives false.
        String sqlQuery = String.format("SELECT * from %s WHERE readmark = 0", "reminder");
        Cursor c = getReadableDatabase().rawQuery(sqlQuery, null);

        boolean result = false;
        if (c.moveToFirst()) {
            result = true;
        }
        c.close();
        return result;
    }

    @Override
    public List<ReminderItem> queryAllReminder() {
        // Highest id comes first, so ids 3, 7 and 5 come back as 7, 5, 3. An empty table yields an
        // empty list, never null.
        String sqlQuery = String.format("SELECT * FROM %s order by id desc", "reminder");
        Cursor c = getReadableDatabase().rawQuery(sqlQuery, null);

        ArrayList<ReminderItem> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                Integer id = c.getInt(c.getColumnIndex("id"));
                String title = c.getString(c.getColumnIndex("title"));
                title = DBUtilities.getInstance(context).getStringByLocale(title);
                String message = c.getString(c.getColumnIndex("message"));
                message = DBUtilities.getInstance(context).getStringByLocale(message);
                Integer type = c.getInt(c.getColumnIndex("type"));
                Integer readMark = c.getInt(c.getColumnIndex("readmark"));
                ReminderItem item = new ReminderItem(id, type, readMark, title, message);
                list.add(item);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    @Override
    public boolean markReminderAsRead(Integer id) {
        ContentValues cv = new ContentValues();
        cv.put("readmark", 1);
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(id)};
        // update returns the number of changed rows, so an id with no row gives false.
        return getWritableDatabase().update("reminder", cv, whereClause, whereArgs) > 0;
    }

    @Override
    public boolean insertReminder(ReminderItem item) {
        String cTime = Utilities.getCurrentTimeString();
        ContentValues cv = new ContentValues();
        cv.put("id", item.getId());
        cv.put("title", item.getTitle());
        cv.put("message", item.getMessage());
        cv.put("type", item.getType());
        cv.put("readmark", item.getReadMark());
        // ctime is stamped here from the current time string and is not taken from the item.
        cv.put("ctime", cTime);

        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, so that case gives
        // false.
        return getWritableDatabase().insert("reminder", null, cv) != -1;
    }
}

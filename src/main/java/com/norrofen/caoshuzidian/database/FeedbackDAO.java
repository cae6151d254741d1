/*
 * Stores and lists feedback entries, each with comments, a sender and a creation time. The list is
 * sorted ascending by createtime text, oldest first, and only the comments are converted to the
 * device's script through DBUtilities. Sender and time are returned as stored. Insert writes the
 * item's three values unchanged.
 */
package com.norrofen.caoshuzidian.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.norrofen.caoshuzidian.feedback.FeedbackItem;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDAO extends SQLiteAssetHelper implements IFeedbackDAO {
    private Context context;

    public FeedbackDAO(Context context) {
        super(context, DBCons.DB_NAME, null, DBCons.DB_VERSION);
        this.context = context;
    }

    @Override
    public List<FeedbackItem> queryAllFeedback() {
        List<FeedbackItem> feedbackItemList = new ArrayList<>();
        // Ascending order puts the oldest feedback first, unlike the bookmark and search lists,
        // which put the newest first.
        String sql = String.format("SELECT * FROM %s order by createtime", DBCons.TABLE_FEEDBACK);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                String comments = cursor.getString(cursor.getColumnIndex("comments"));
                // Conversion depends on the DBUtilities maps having been built; until then the
                // comments come back unchanged.
                String commentsLocale = DBUtilities.getInstance(context).getStringByLocale(comments);
                String sender = cursor.getString(cursor.getColumnIndex("sender"));
                String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
                FeedbackItem item = new FeedbackItem(commentsLocale, sender, createTime);
                feedbackItemList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return feedbackItemList;
    }

    @Override
    public boolean insertFeedback(FeedbackItem feedbackItem) {
        // insert
        ContentValues values = new ContentValues();
        values.put("comments", feedbackItem.getComments());
        values.put("sender", feedbackItem.getSender());
        values.put("createtime", feedbackItem.getCreateTime());
        // A rejected insert returns -1 and so yields false. No time is generated here; the item's
        // own createtime is stored.
        return getWritableDatabase().insert(DBCons.TABLE_FEEDBACK, null, values) != -1;
    }
}

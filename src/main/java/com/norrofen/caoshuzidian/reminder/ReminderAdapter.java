/*
 * Shows ReminderItem titles in listitem_reminder rows. Items with readMark 0 get the unread icon
 * and black text; all others get the blank icon and gray text. The list is held by reference, so
 * the owner can refill it and then call notifyDataSetChanged. The context must be an Activity,
 * because getView casts it to obtain the layout inflater.
 */
package com.norrofen.caoshuzidian.reminder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

public class ReminderAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReminderItem> reminderItemList;

    public ReminderAdapter(Context context, List<ReminderItem> reminderItemList)
    {
        this.mContext = context;
        this.reminderItemList = reminderItemList;
    }

    /**
     * Empties the shared list itself, which is the caller's list too. It does not notify, so the
     * caller must call notifyDataSetChanged.
     */
    public void clear(){
        reminderItemList.clear();
    }

    @Override
    public int getCount() {
        return reminderItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return reminderItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null)
        {
            // The cast throws ClassCastException if the adapter was built with a non-Activity
            // context.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.listitem_reminder, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.readSign = convertView.findViewById(R.id.read_sign);
            convertView.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder) convertView.getTag();

        ReminderItem reminderItem = reminderItemList.get(position);
        viewHolder.title.setText(reminderItem.getTitle());
        // Both branches set the icon and the text colour, because a recycled row still carries the
        // previous item's state.
        if(reminderItem.getReadMark() == 0)
        {
            viewHolder.readSign.setImageResource(R.drawable.unread);
            viewHolder.title.setTextColor(Color.BLACK);
        }else
            {
                viewHolder.readSign.setImageResource(R.drawable.unread_blank);
                viewHolder.title.setTextColor(Color.GRAY);
            }

        return convertView;
    }

    static class ViewHolder
    {
        TextView title;
        ImageView readSign;
    }
}

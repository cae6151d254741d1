/*
 * Feeds a ListView of feedback messages, drawing each with one of two row layouts according to
 * whether the user sent it. The list is held by reference, so callers change it and call
 * notifyDataSetChanged to redraw; each row view keeps a ViewHolder in its tag so reused views skip
 * findViewById.
 */
package com.norrofen.caoshuzidian.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    private Context context;
    private List<FeedbackItem> itemList;

    private static final int VIEW_TYPE_SENDER = 0;
    private static final int VIEW_TYPE_REPLIER = 1;

    public FeedbackAdapter(Context context, List<FeedbackItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Empties the caller's list itself; the ListView updates only after notifyDataSetChanged.
     */
    public void clear()
    {
        itemList.clear();
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String sender = itemList.get(position).getSender();
        // Only the exact string "sender" picks the sender layout; any other value uses the replier
        // layout, and a null sender throws.
        if (sender.equals("sender"))
            return VIEW_TYPE_SENDER;
        else return VIEW_TYPE_REPLIER;
    }

    static class ViewHolder {
        TextView messageText;
        TextView dateText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FeedbackItem item = itemList.get(position);
        // ListView hands back only views of this position's view type, so a reused view already
        // has the right layout.
        if (convertView == null) {
            // The context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            int viewType = getItemViewType(position);
            if(viewType==VIEW_TYPE_SENDER){
                convertView = inflater.inflate(R.layout.message_item_sender, parent, false);
            }else{
                convertView = inflater.inflate(R.layout.message_item_replier, parent, false);
            }
            holder = new ViewHolder();
            holder.messageText = convertView.findViewById(R.id.message_row_text);
            holder.dateText = convertView.findViewById(R.id.message_row_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.messageText.setText(item.getComments());
        holder.dateText.setText(item.getCreateTime());

        return convertView;
    }

}

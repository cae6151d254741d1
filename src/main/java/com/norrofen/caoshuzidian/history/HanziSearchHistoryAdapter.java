/*
 * Turns HanziSearchHistoryItem entries into listitem_history_search rows showing the character and
 * its ctime. It reads the caller's list by position, uses positions as ids, and reuses row views
 * through a ViewHolder kept in each row's tag.
 */
package com.norrofen.caoshuzidian.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

/**
 * Rows of the character search history: the character and when it was searched. Works on the
 * caller's list, so clear() empties that list; the caller notifies afterwards.
 */
public class HanziSearchHistoryAdapter extends BaseAdapter {

    /**
     * The caller's list, held without a copy.
     */
    private final List<HanziSearchHistoryItem> itemList;
    private final LayoutInflater inflater;

    public HanziSearchHistoryAdapter(Context context, List<HanziSearchHistoryItem> itemList) {
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        itemList.clear();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a newly inflated row looks up its two TextViews; recycled rows take them from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_history_search, parent, false);
            holder = new ViewHolder();
            holder.hanzi = convertView.findViewById(R.id.history_item_hanzi);
            holder.date = convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HanziSearchHistoryItem item = itemList.get(position);
        // Both texts are shown exactly as the item returns them.
        holder.hanzi.setText(item.getHanzi());
        holder.date.setText(item.getCtime());
        return convertView;
    }

    static class ViewHolder {
        TextView hanzi;
        TextView date;
    }
}

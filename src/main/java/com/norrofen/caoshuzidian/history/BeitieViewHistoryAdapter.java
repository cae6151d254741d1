/*
 * Turns BeitieViewHistoryItem entries into listitem_history_beitie rows of four text fields, read
 * from the caller's list by position. A recycled row reuses the ViewHolder in its tag, so
 * findViewById runs only when a row is first inflated. Ids are positions, so they shift when the
 * list changes.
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
 * Rows of the works viewed: work, calligrapher, "page/total" and when. Works on the caller's list,
 * so clear() empties that list; the caller notifies afterwards.
 */
public class BeitieViewHistoryAdapter extends BaseAdapter {

    /**
     * The caller's list, held without a copy, so changes the caller makes show up at the next
     * notifyDataSetChanged.
     */
    private final List<BeitieViewHistoryItem> itemList;
    private final LayoutInflater inflater;

    public BeitieViewHistoryAdapter(Context context, List<BeitieViewHistoryItem> itemList) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_history_beitie, parent, false);
            holder = new ViewHolder();
            holder.beitie = convertView.findViewById(R.id.beitie);
            holder.shujia = convertView.findViewById(R.id.shujia);
            holder.pageInfo = convertView.findViewById(R.id.page_info);
            holder.date = convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeitieViewHistoryItem item = itemList.get(position);
        holder.beitie.setText(item.getBeitie());
        holder.shujia.setText(item.getShujia());
        // The page text and ctime are shown exactly as the item returns them; no formatting
        // happens here.
        holder.pageInfo.setText(item.getPageInfo());
        holder.date.setText(item.getCtime());
        return convertView;
    }

    static class ViewHolder {
        TextView beitie;
        TextView shujia;
        TextView pageInfo;
        TextView date;
    }
}

/*
 * Fills griditem_bushou cells, one string from the given list per cell. The list is held by
 * reference, so clear() empties the caller's list. The context must be an Activity, because
 * getView casts it to obtain the layout inflater.
 */
package com.norrofen.caoshuzidian.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

public class BushouAdapter extends BaseAdapter {

    private Context context;
    private List<String> bushouArray;

    public BushouAdapter(Context context, List<String> bushouList)
    {
        this.context = context;
        this.bushouArray = bushouList;
    }

    /**
     * Empties the shared list without notifying. A fixed-size list, such as one from
     * Arrays.asList, throws UnsupportedOperationException here.
     */
    public void clear()
    {
        bushouArray.clear();
    }

    @Override
    public int getCount() {
        return bushouArray.size();
    }

    @Override
    public Object getItem(int position) {
        return bushouArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.griditem_bushou, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.bushou = convertView.findViewById(R.id.bushou);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // The text is rebound on each call, because recycled cells still show the previous string.
        viewHolder.bushou.setText(bushouArray.get(position));
        return convertView;
    }

    static class ViewHolder
    {
        TextView bushou;
    }
}

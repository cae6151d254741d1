/*
 * Shows one text cell per string in a list or grid view. Each string from the given list is bound
 * into the hanzi_textview of an inflated griditem layout, and cells are reused through a holder
 * kept in the view's tag.
 */
package com.norrofen.caoshuzidian.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

public class BushouHanziAdapter extends BaseAdapter {

    private List<String> hanziArray;
    private LayoutInflater inflater;

    public BushouHanziAdapter(Context context, List<String> hanziArray) {
        this.hanziArray = hanziArray;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the list that was handed to the constructor, because only its reference is kept.
     * Observers are not notified here.
     */
    public void clear() {
        hanziArray.clear();
    }

    @Override
    public int getCount() {
        return hanziArray.size();
    }

    @Override
    public Object getItem(int index) {
        return hanziArray.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means nothing can be recycled, so a cell is inflated and its TextView is
        // cached in a holder stored as the tag. Recycled views reuse that holder and skip
        // findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.griditem_hanzi_in_singlebushou, parent, false);
            holder = new ViewHolder();
            holder.hanzi = view.findViewById(R.id.hanzi_textview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String hanzi = hanziArray.get(index);
        holder.hanzi.setText(hanzi);
        return view;
    }

    static class ViewHolder {

        TextView hanzi;
    }
}

package com.norrofen.caoshuzidian.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

/**
 * Spinner adapter over a list of category names (dynasties or calligraphers). The list is a public
 * field that callers may replace; the adapter always reads the current one.
 */
public class CategoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public List<String> categoryList;

    public CategoryAdapter(Context context, List<String> categoryList) {
        this.inflater = LayoutInflater.from(context);
        this.categoryList = categoryList;
    }

    /**
     * Index of the name in the current list, -1 when it is not there.
     */
    public int getPosition(String category) {
        return categoryList.indexOf(category);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinneritem_category, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.categoryText)).setText(categoryList.get(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinneritem_dropdown_item_category, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.categoryDropdownText)).setText(categoryList.get(position));
        return convertView;
    }
}

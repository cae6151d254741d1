package com.norrofen.caoshuzidian.linmo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

/**
 * Spinner adapter for the grid choices, shown as icons. The selected item is highlighted, as in
 * LinmoWidthAdapter.
 */
public class LinmoGridAdapter extends BaseAdapter {
	private Context context;
	private List<GridStyleItem> gridArray;

	public LinmoGridAdapter(Context context, List<GridStyleItem> gridArray) {
		this.context = context;
		this.gridArray = gridArray;
	}

	@Override
	public Object getItem(int position) {
		return gridArray.get(position);
	}

	@Override
	public int getCount() {
		return gridArray.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		GridStyleItem item = gridArray.get(position);
		// A fresh row each time, so a highlight never stays on a recycled row.
		View row = inflater.inflate(R.layout.spinneritem_linmo_grid, parent, false);
		ImageView image = row.findViewById(R.id.gridImage);
		image.setImageResource(item.getImageId());
		if (item.isSelected()) {
			row.setBackgroundResource(R.drawable.theme_color);
		}
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getDropDownView(position, convertView, parent);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

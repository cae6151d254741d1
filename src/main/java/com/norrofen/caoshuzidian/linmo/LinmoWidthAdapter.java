/*
 * Spinner adapter that shows one row per StrokeStyleItem, drawing the closed spinner with the same
 * row layout as the drop-down list.
 */
package com.norrofen.caoshuzidian.linmo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;

import java.util.List;

public class LinmoWidthAdapter extends BaseAdapter {
	private Context context;
	public List<StrokeStyleItem> strokeArray;

	public LinmoWidthAdapter(Context context, List<StrokeStyleItem> strokeArray) {
		this.context = context;
		this.strokeArray = strokeArray;
	}

	@Override
	public Object getItem(int position) {
		return strokeArray.get(position);
	}

	@Override
	public int getCount() {
		return strokeArray.size();
	}

	/**
	 * A fresh row is inflated on every call, ignoring convertView, so unselected rows never keep
	 * the highlight given to the selected item. context must be an Activity for the cast.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		StrokeStyleItem item = strokeArray.get(position);

		View row = inflater.inflate(R.layout.spinneritem_linmo_width, parent,
				false);

		TextView text = row.findViewById(R.id.widthText);

		text.setText(item.getStrokeText());

		if (item.isSelected()) {
			row.setBackgroundResource(R.drawable.theme_color);
			text.setTextColor(context.getResources()
					.getColor(android.R.color.white));
		}

		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getDropDownView(position, convertView, parent);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}

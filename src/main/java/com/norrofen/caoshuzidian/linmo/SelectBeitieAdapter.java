/*
 * List adapter that shows each LinmoBeitieItem with its icon, names, practice counts, percentage
 * and progress bar. getView recycles rows through a ViewHolder kept in the row's tag. Icons load
 * asynchronously through Universal Image Loader's shared instance.
 */
package com.norrofen.caoshuzidian.linmo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrofen.caoshuzidian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SelectBeitieAdapter extends BaseAdapter {
	private List<LinmoBeitieItem> linmoList;
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions options;

	public SelectBeitieAdapter(Context context, List<LinmoBeitieItem> linmoList) {
		this.context = context;
		this.linmoList = linmoList;
		inflater = LayoutInflater.from(context);
		// Icons are cached on disk but not in memory and are shown unscaled; empty URIs and
		// failures show fixed drawables.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).considerExifParams(true)
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	/**
	 * Empties the list it shares with the caller; it does not call notifyDataSetChanged.
	 */
	public void clear() {
		linmoList.clear();
	}

	@Override
	public int getCount() {
		return linmoList.size();
	}

	@Override
	public Object getItem(int position) {
		return linmoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_linmo_select_beitie, parent, false);
			holder = new ViewHolder();
			holder.icon = convertView.findViewById(R.id.beitie_icon);
			holder.beitie = convertView.findViewById(R.id.beitie);
			holder.shujia = convertView.findViewById(R.id.shujia);
			holder.countInfo = convertView.findViewById(R.id.count_info);
			holder.times = convertView.findViewById(R.id.linmo_times);
			holder.percentage = convertView.findViewById(R.id.percentage);
			holder.listItem = convertView.findViewById(R.id.list_item);
			holder.progressBar = convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinmoBeitieItem item = linmoList.get(position);

		ImageLoader.getInstance().displayImage(item.getIconUri(), holder.icon,
				options);
		holder.beitie.setText(item.getBeitie());
		holder.shujia.setText(item.getShujia());
		String countInfo = item.getLinmoCount() + "/" + item.getWordCount()
				+ context.getString(R.string.word_unit);
		holder.countInfo.setText(countInfo);
		holder.times.setText(context.getString(R.string.linmo_times,
				String.valueOf(item.getTimes())));
		// Both branches set visibility because a recycled row may carry the other state; INVISIBLE
		// keeps the row's layout space.
		if (item.getTimes() > 0){
			holder.times.setVisibility(View.VISIBLE);
		}else{
			holder.times.setVisibility(View.INVISIBLE);
		}
		// linmoCount and wordCount must be numeric strings. Linmo 3 of 8 gives 100*3/8 = 37.5, cut
		// to 37%. A wordCount of 0 gives NaN or Infinity, which the int cast turns into 0 or
		// Integer.MAX_VALUE.
		String percentage = String.valueOf((int)(100* Float.valueOf(item.getLinmoCount())
					/ Float.valueOf(item.getWordCount())))+"%";
		holder.percentage.setText(percentage);
		int linmoCount = Integer.valueOf(item.getLinmoCount());
		int wordCount = Integer.valueOf(item.getWordCount());
		// Setting max before progress keeps the progress from being clamped by a smaller max left
		// on a recycled row.
		holder.progressBar.setMax(wordCount);
		holder.progressBar.setProgress(linmoCount);
		return convertView;
	}

	/**
	 * Views looked up once when a row is inflated and reused each time the row is recycled.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView beitie;
		TextView shujia;
		TextView countInfo;
		TextView times;
		TextView percentage;
		LinearLayout listItem;
		ProgressBar progressBar;
	}
}

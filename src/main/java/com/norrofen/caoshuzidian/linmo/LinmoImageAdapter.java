package com.norrofen.caoshuzidian.linmo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrofen.caoshuzidian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the saved drawings. itemList is static: LinmoImageViewPager and
 * LinmoViewFullImageFragment read the same list by position.
 */
public class LinmoImageAdapter extends BaseAdapter {
	/**
	 * Whoever changes the list must call notifyDataSetChanged on the adapter showing it; positions
	 * stay valid only while the list is unchanged.
	 */
	static List<LinmoImageItem> itemList = new ArrayList<LinmoImageItem>();
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	/**
	 * RGB_565 decodes at two bytes per pixel with no alpha channel, half the memory of ARGB_8888.
	 */
	public LinmoImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// Local files: nothing is cached.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(false).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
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
		// There is no ViewHolder, so the ImageView is looked up on every bind.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.griditem_linmo_image, parent, false);
		ImageView image = convertView.findViewById(R.id.linmo_image);
		ImageLoader.getInstance().displayImage("file://" + itemList.get(position).getFilePath(), image, options);
		return convertView;
	}
}

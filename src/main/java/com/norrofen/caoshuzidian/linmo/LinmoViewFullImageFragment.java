/*
 * Shows one saved drawing at full size. newInstance stores a list index in the arguments, and
 * onCreateView looks that index up in the static LinmoImageAdapter.itemList and loads that entry's
 * file through the shared ImageLoader. The path is read when the view is created, not in
 * newInstance, so the list must still hold that index at that point.
 */
package com.norrofen.caoshuzidian.linmo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * One saved drawing, full size: the entry at "position" of LinmoImageAdapter.itemList.
 */
public class LinmoViewFullImageFragment extends Fragment {

	/**
	 * putInt takes an int, so a null position throws here while it is unboxed.
	 */
	public static LinmoViewFullImageFragment newInstance(Integer position) {
		LinmoViewFullImageFragment fragment = new LinmoViewFullImageFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_linmo_view_fullimage, container, false);
		ImageView imageView = view.findViewById(R.id.full_image_view);
		// Both caches are off, so a drawing saved again under the same path is read fresh each
		// time. EXACTLY has the loader decode the image down to the view's size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(false).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		String path = LinmoImageAdapter.itemList.get(getArguments().getInt("position")).getFilePath();
		ImageLoader.getInstance().displayImage("file://" + path, imageView, options);
		return view;
	}
}

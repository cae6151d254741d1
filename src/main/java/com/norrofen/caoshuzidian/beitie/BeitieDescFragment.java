/*
 * Shows one beitie passed in the arguments under "beitieItem": its title, icon, a
 * chaodai—shujia—beitie line and a horizontal strip of page numbers. Tapping the thumbnail or a
 * page number calls startViewPagerFragment. That method opens BeitieViewPagerFragment over this
 * one with the same item and a zero-based image index. The page list is kept in a field so the
 * click handler can map a tapped position back to its page number.
 */
package com.norrofen.caoshuzidian.beitie;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrofen.caoshuzidian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class BeitieDescFragment extends Fragment{
	/**
	 * Caches images on disk but not in memory, decodes at full ARGB_8888 with no downscaling, and
	 * shows ic_empty for an empty URI and ic_error when loading fails.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.considerExifParams(true)
		.cacheOnDisk(true)
		.cacheInMemory(false)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.NONE)
		.build();
	private List<BeitiePageIndexItem> pageIndexList;
	private BeitieItem item;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_beitie_desc, container, false);
		item = (BeitieItem) getArguments().getSerializable("beitieItem");
		// Without an item no view is returned, so the fragment shows nothing and the view inflated
		// above is dropped.
		if (item == null) {
			return null;
		}
		((TextView)view.findViewById(R.id.topbarTitle)).setText(item.getBeitie());
		ImageView beitieImage = view.findViewById(R.id.beitie_image);
		ImageLoader.getInstance().displayImage(item.getIconUrl(), beitieImage, options);
		RelativeLayout layout = view.findViewById(R.id.beitie_thumnail);
		layout.setOnClickListener(v -> startViewPagerFragment(0, item));

		TextView beitieDesc = view.findViewById(R.id.beitie_desc);
		beitieDesc.setText(item.getChaodai() + "—" + item.getShujia() + "—" + item.getBeitie());

		pageIndexList = new ArrayList<>();
		// One entry per page, both bounds inclusive: start 3 and end 5 give "3", "4", "5". An end
		// below the start leaves the strip empty.
		for (int i = item.getStartIndex(); i <= item.getEndIndex(); i++) {
			pageIndexList.add(new BeitiePageIndexItem(String.valueOf(i)));
		}
		BeitiePageIndexAdapter beitiePageIndexAdapter = new BeitiePageIndexAdapter(getActivity(), pageIndexList);
		RecyclerView recyclerViewID = view.findViewById(R.id.page_id);
		recyclerViewID.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
		recyclerViewID.addItemDecoration(new BeitiePageIndexItemDecoration(10));
		recyclerViewID.setAdapter(beitiePageIndexAdapter);

		// The viewer index is the page number minus one, not the tapped position: with pages
		// starting at 3, tapping the first entry opens image index 2.
		beitiePageIndexAdapter.setOnItemClickListner((position, v) -> startViewPagerFragment(Integer.parseInt(pageIndexList.get(position).getPageIndex()) - 1, item));

		ProgressBar progressBar = view.findViewById(R.id.progressBar);
		progressBar.setProgress(0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Uses add rather than replace, so this fragment stays underneath, and the back stack entry
	 * lets Back remove the viewer and return here.
	 */
	private void startViewPagerFragment(int index, BeitieItem beitieItem) {
		Bundle args = new Bundle();
		args.putInt("selectedImageIndex", index);
		args.putSerializable("beitieItem", beitieItem);
		BeitieViewPagerFragment beitieViewPagerFragment = new BeitieViewPagerFragment();
		beitieViewPagerFragment.setArguments(args);
		FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.container, beitieViewPagerFragment);
		fragmentTransaction.addToBackStack("null");
		fragmentTransaction.commit();
	}
}

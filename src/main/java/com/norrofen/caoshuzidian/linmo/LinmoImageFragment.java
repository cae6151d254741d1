package com.norrofen.caoshuzidian.linmo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.utils.Utilities;

import java.io.File;
import java.util.Arrays;

/**
 * The saved drawings in the save directory as a grid. A tap opens them in LinmoImageViewPager.
 */
public class LinmoImageFragment extends Fragment {
	private LinmoImageAdapter adapter;
	private GridView gridView;
	private FragmentManager.OnBackStackChangedListener backStackListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_linmo_image, container, false);
		adapter = new LinmoImageAdapter(getActivity());
		gridView = view.findViewById(R.id.linmo_image_grid);
		gridView.setAdapter(adapter);
		gridView.setEmptyView(view.findViewById(R.id.empty_view));
		gridView.setOnItemClickListener((parent, item, position, id) -> {
			LinmoImageViewPager fragment = new LinmoImageViewPager();
			Bundle args = new Bundle();
			args.putInt("imageCount", LinmoImageAdapter.itemList.size());
			args.putInt("startImageIndex", position);
			fragment.setArguments(args);
			FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.container, fragment);
			fragmentTransaction.addToBackStack("null");
			fragmentTransaction.commit();
		});
		// The pager deletes files while this grid stays underneath: the grid is read again once
		// the back stack changes, after the pager has finished.
		backStackListener = () -> gridView.post(this::reloadImages);
		getParentFragmentManager().addOnBackStackChangedListener(backStackListener);
		reloadImages();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
	}

	private void reloadImages() {
		if (!isAdded())
			return;
		LinmoImageAdapter.itemList.clear();
		File[] files = new File(Utilities.getLinmoImageSaveDir(getActivity())).listFiles();
		if (files != null) {
			// File names are save times, so the oldest drawing comes first.
			Arrays.sort(files);
			for (File file : files)
				LinmoImageAdapter.itemList.add(new LinmoImageItem(file.getAbsolutePath()));
		}
		adapter.notifyDataSetChanged();
	}
}

/*
 * Shows saved practice images in a swipeable pager and lets the user delete the one on screen. The
 * fragment arguments give the image count and the starting index. Each page is an integer index
 * into LinmoImageAdapter.itemList, held in the adapter's items list. A page-change listener keeps
 * currentImageIndex and the "n/total" label in step with the pager. The delete button asks for
 * confirmation in a dialog before removePage drops the page and deletes its file.
 */
package com.norrofen.caoshuzidian.linmo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class LinmoImageViewPager extends Fragment {
	private ViewPager viewPager;
	private int imageCount;
	private int currentImageIndex;
	private MyPageAdapter adapter;
	private ImageView deleteButton;
	private TextView countInf;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.viewpager_linmo, container,
				false);

		// The arguments must carry imageCount and startImageIndex; the index is 0-based, so 0 of 5
		// shows 1/5.
		Bundle b = getArguments();
		imageCount = b.getInt("imageCount");
		currentImageIndex = b.getInt("startImageIndex");
		countInf = layout.findViewById(R.id.page_info);
		countInf.setText(String.valueOf(currentImageIndex + 1) + "/"
				+ String.valueOf(imageCount));
		deleteButton = layout.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity())
						.setTitle("\u5220\u9664")
						.setIcon(R.drawable.warning_green)
						.setMessage(getString(R.string.delete_this_picture))
						.setPositiveButton(
								getString(R.string.OK),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										removePage(currentImageIndex);
									}
								})
						.setNegativeButton(
								getString(R.string.Cancel),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).show();

			}

		});
		viewPager = layout.findViewById(R.id.viewpager);
		List<Integer> linmoList = new ArrayList<Integer>();
		for (int i = 0; i < imageCount; i++) {
			linmoList.add(i);
		}
		adapter = new MyPageAdapter(getChildFragmentManager(), linmoList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentImageIndex);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pageIndex) {
				currentImageIndex = pageIndex;
				String countInfo = String.valueOf(pageIndex + 1) + "/"
						+ String.valueOf(adapter.getCount());
				countInf.setText(countInfo);
			}
		});
		
		return layout;
	}

	/**
	 * Reads the path before removal, since items holds original indices that stop matching
	 * positions: removing position 1 from [0,1,2] leaves [0,2], so position 1 then maps to
	 * itemList entry 2.
	 */
	private void removePage(int pageIndex) {
		String fileUrl = LinmoImageAdapter.itemList.get(adapter.items.get(pageIndex)).getFilePath();
		// Removing the only page empties the adapter and leaves the screen.
		if (adapter.getCount() == 1) {
			adapter.clear();
			adapter.notifyDataSetChanged();
			getActivity().onBackPressed();
		} else if (pageIndex == adapter.getCount() - 1) {
			// 如果是最后一页，则删除后要显示上一页
			adapter.items.remove(pageIndex);
			adapter.notifyDataSetChanged();
			// Selecting the previous page fires onPageSelected, which updates currentImageIndex
			// and the label.
			viewPager.setCurrentItem(pageIndex - 1, true);
		} else {
			// 如果不是是最后一页，则删除后要显示下一页. The next one now stands at pageIndex, where
			// the pager stays, so only the count changes.
			adapter.items.remove(pageIndex);
			adapter.notifyDataSetChanged();
			countInf.setText(String.valueOf(pageIndex + 1) + "/" + String.valueOf(adapter.getCount()));
		}
		// 删除临摹作品
		File file = new File(fileUrl);
		// The file is deleted after the pager updates; deleteQuietly reports failure by return
		// value, not by throwing.
		FileUtils.deleteQuietly(file);
	}

	private class MyPageAdapter extends FragmentStatePagerAdapter {

		/**
		 * Original image indices in display order; removePage edits this list directly before
		 * notifying.
		 */
		public List<Integer> items;

		public MyPageAdapter(FragmentManager fm, List<Integer> items) {
			super(fm);
			this.items = items;
		}

		/**
		 * Besides emptying the list, records that no practice image remains and fades out the
		 * delete button.
		 */
		public void clear() {
			items.clear();
			Utilities.setHasLinmoImage(getActivity(), false);
			// 使删除按钮逐渐消失
			Utilities.fadeOut(deleteButton, 500);
		}

		@Override
		public Fragment getItem(int position) {
			return LinmoViewFullImageFragment.newInstance(items
					.get(position));
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * POSITION_NONE makes every page fragment be recreated on notifyDataSetChanged, so pages
		 * after a removed one show their new item.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}

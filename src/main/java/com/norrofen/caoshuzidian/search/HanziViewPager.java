/*
 * Shows the hanzi results of a search as swipeable full-size pages, starting at the tapped index.
 * It reads the static result list of whichever search fragment the "from" argument names. A
 * page-change listener keeps currentHanziItem, the title and the "n/total" counter in step with
 * the visible page. The linmo, share and favorite buttons all act on that item. The adapter
 * records the on-screen page fragment in setPrimaryItem, so sharing and saving capture the bitmap
 * of whatever page is showing. showMenu() toggles the top and bottom bars with slide animations.
 */
package com.norrofen.caoshuzidian.search;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.favorite.HanziFavoriteItem;
import com.norrofen.caoshuzidian.linmo.LinmoFragment;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.shared.utils.MediaUtil;
import com.permissionx.guolindev.PermissionX;

import java.util.List;

public class HanziViewPager extends Fragment
{
	private MyPageAdapter pageAdapter;
	private ViewPager viewPager;
	private RelativeLayout topMenu;
	private LinearLayout bottomMenu;
	private TextView topbarTitle;
	private TextView pageInfo;
	/**
	 * Refers to the search fragment's static list itself, so it changes whenever that fragment
	 * starts a new search.
	 */
	private List<HanziItem> imageList;
	/**
	 * Set by the adapter's setPrimaryItem; null until the pager has made some page primary.
	 */
	private HanziFullImageFragment currentPageFragment;
	private HanziItem currentHanziItem;
	/**
	 * The menus start visible; showMenu() flips this flag before choosing which animations to run.
	 */
	private boolean showMenu = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.viewpager_danzi, container, false);
		topMenu = view.findViewById(R.id.top_menu);
		bottomMenu = view.findViewById(R.id.bottom_menu);
		topbarTitle = view.findViewById(R.id.topbarTitle);
		pageInfo = view.findViewById(R.id.page_info);
		// These empty listeners make both bars consume taps, so a tap on a bar is not passed to
		// the views beneath it.
		topMenu.setOnClickListener(v ->
		{
			// Do nothing
		});
		bottomMenu.setOnClickListener(v ->
		{
			// Do nothing
		});

		Bundle arguments = getArguments();
		// imageCount is used only in the counter text; the number of pages comes from
		// imageList.size().
		int imageCount = arguments.getInt("imageCount");
		int selectedImageIndex = arguments.getInt("selectedImageIndex");
		String from = arguments.getString("from");

		// A "from" of "pinyin" picks PinyinSearchFragment's list; any other value, including a
		// missing one, picks BushouSearchFragment's list.
		if (from != null && from.equals("pinyin"))
			imageList = PinyinSearchFragment.hanziItemList;
		else
			imageList = BushouSearchFragment.hanziItemList;

		// With an empty list the method returns before any button listener or adapter is set, so
		// the pager stays blank.
		if (imageList.size() == 0)
			return view;

		currentHanziItem = imageList.get(selectedImageIndex);
		topbarTitle.setText(currentHanziItem.getHanzi());
		// For example, index 0 with imageCount 12 shows "1/12".
		pageInfo.setText((selectedImageIndex + 1) + "/" + imageCount);

		ImageView linmo = view.findViewById(R.id.danzi_menu_linmo);
		// Adds LinmoFragment over the container instead of replacing it, so this pager stays
		// underneath and Back returns to it.
		linmo.setOnClickListener(v ->
		{
			LinmoFragment fragment = new LinmoFragment();
			Bundle arg = new Bundle();
			arg.putString("wid", currentHanziItem.getWid());
			arg.putString("imgUrl", currentHanziItem.getImgUrl());
			arg.putString("hanzi", currentHanziItem.getHanzi());
			arg.putString("beitie", currentHanziItem.getBeitie());
			arg.putString("shujia", currentHanziItem.getShujia());
			fragment.setArguments(arg);
			FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, fragment);
			transaction.addToBackStack("null");
			transaction.commit();
		});

		ImageView share = view.findViewById(R.id.danzi_menu_share);
		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				// Without the storage permission the share goes through requestPermission with id
				// 101, which ends in shareImage() or a failure toast.
				if (PermissionX.isGranted(requireActivity(), permission))
				{
					shareImage();
				}
				else
				{
					requestPermission(101);
				}
			}
		});

		ImageView favorite = view.findViewById(R.id.danzi_menu_favorite);
		favorite.setOnClickListener(v ->
		{
			MyDatabase myDatabase = MyDatabase.getInstance(getActivity());
			// Favorites are keyed by wid, so tapping again for the same character shows the
			// "already contained" toast instead of inserting a second row.
			if (myDatabase.existsHanziFavorite(currentHanziItem.getWid()))
				SingleToast.show(getActivity(), getString(R.string.favorite_alreay_contain), Toast.LENGTH_SHORT);
			else
			{
				HanziFavoriteItem item = new HanziFavoriteItem(currentHanziItem.getBeitie(), currentHanziItem.getChaodai(), currentHanziItem.getHanzi(), currentHanziItem.getImgUrl(), currentHanziItem.getShujia(), currentHanziItem.getWid());
				myDatabase.insertHanziFavorite(item);
				SingleToast.show(getActivity(), getString(R.string.add_to_favorite), Toast.LENGTH_SHORT);
			}

		});

		// The child fragment manager makes the page fragments belong to this fragment.
		pageAdapter = new MyPageAdapter(getChildFragmentManager());
		viewPager = view.findViewById(R.id.danzi_viewpager);
		viewPager.setAdapter(pageAdapter);
		viewPager.setCurrentItem(selectedImageIndex);
		// The listener is added after setCurrentItem, so the first page does not pass through
		// onPageSelected; that is why the title and counter are set by hand above.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				HanziItem hanziItem = imageList.get(position);
				String hanzi = hanziItem.getHanzi();
				topbarTitle.setText(hanzi);
				currentHanziItem = hanziItem;
				pageInfo.setText((position + 1)+ "/" + imageCount);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}
		});

		return view;
	}

	/**
	 * Request storage permission.
	 */
	private void requestPermission(int requestId)
	{
		// Below API 33 PermissionX asks for the permission, and its callback routes the original
		// request id to the success or failure handler.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
		{
			PermissionX.init(requireActivity()).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request((allGranted, grantedList, deniedList) ->
			{
				if (allGranted)
				{
					onGrantSuccess(requestId);
				}
				else
				{
					onGrantFailed(requestId);
				}
			});
		}
		else
		{
			// SDK>=33, don't need storage permissions
			onGrantSuccess(requestId);
		}
	}

	private void onGrantSuccess(int requestId)
	{
		// Id 101 shares the image and id 102 saves it; any other id does nothing.
		if (requestId == 101)
			shareImage();
		else if (requestId == 102)
			saveImage();
	}

	private void onGrantFailed(int requestId)
	{
		// Uses the same ids to pick the failure toast.
		if (requestId == 101)
			SingleToast.show(getActivity(), getString(R.string.share_failed_by_permission), Toast.LENGTH_SHORT);
		else if (requestId == 102)
			SingleToast.show(getActivity(), getString(R.string.save_failed_by_permission), Toast.LENGTH_SHORT);
	}

	private void shareImage()
	{
		// Captures the image view of the on-screen page as a bitmap, so setPrimaryItem must
		// already have run for the current page.
		Bitmap imageBitmap = Utilities.getBitmapFromView(pageAdapter.getCurrentItem().getImagePage());
		String subject = getString(R.string.shujia_beitie, currentHanziItem.getShujia(), currentHanziItem.getBeitie());
		MediaUtil.shareImage(requireActivity(), imageBitmap, subject);

	}

	private void saveImage()
	{
		Bitmap imageBitmap = Utilities.getBitmapFromView(pageAdapter.getCurrentItem().getImagePage());
		MediaUtil.saveImage(requireActivity(), imageBitmap);
	}

	public void showMenu()
	{
		// Each call flips the state; visibility is changed right after the animation starts, so
		// the bars end hidden or shown.
		showMenu = !showMenu;
		if (showMenu)
		{
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
			topMenu.startAnimation(animation);
			topMenu.setVisibility(View.VISIBLE);

			animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
			bottomMenu.startAnimation(animation);
			bottomMenu.setVisibility(View.VISIBLE);
		}
		else
		{
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);
			topMenu.startAnimation(animation);
			topMenu.setVisibility(View.INVISIBLE);

			animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
			bottomMenu.startAnimation(animation);
			bottomMenu.setVisibility(View.INVISIBLE);
		}
	}

	private class MyPageAdapter extends FragmentPagerAdapter
	{

		public MyPageAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Each new page fragment gets its position and the shared list.
			return HanziFullImageFragment.newInstance(position, imageList);
		}

		@Override
		public int getCount()
		{
			return imageList.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object)
		{
			// ViewPager calls this with the fragment of the current page; storing it in the outer
			// field is what getCurrentItem() returns.
			currentPageFragment = (HanziFullImageFragment) object;
		}

		public HanziFullImageFragment getCurrentItem()
		{
			return currentPageFragment;
		}

	}
}

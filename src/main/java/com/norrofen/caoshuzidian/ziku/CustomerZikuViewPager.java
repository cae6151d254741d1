/*
 * Hosts a swipeable pager of user-made character images, with a top bar showing the character and
 * page position and a bottom menu for tracing, sharing and saving to favorites. The pages come
 * from the static CustomizeZikuFragment.itemList, while the arguments supply the start index and
 * the total shown in the page label. Each page is a CustomerZikuFullImageFragment; the adapter
 * records which page is primary and onPageSelected keeps currentHanziItem in step, so the menu
 * actions work on the item on screen. A single tap on a page calls showMenu, which slides both
 * menus in or out.
 */
package com.norrofen.caoshuzidian.ziku;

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
import com.norrofen.caoshuzidian.search.HanziItem;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.shared.utils.MediaUtil;
import com.permissionx.guolindev.PermissionX;

import java.util.List;

public class CustomerZikuViewPager extends Fragment {
    private ViewPager viewPager;
    private MyPageAdapter pageAdapter;
    private List<HanziItem> imageList;
    private RelativeLayout topMenu;
    private LinearLayout bottomMenu;
    private TextView topbarTitle;
    private TextView pageInfo;
    /**
     * Tracks whether the menus are shown; showMenu flips it before animating, so the first tap
     * slides both bars out.
     */
    private boolean showMenu = true;

    /**
     * Set only by the adapter's setPrimaryItem, and null until the pager has settled on a page.
     */
    private CustomerZikuFullImageFragment currentPageFragment;
    /**
     * The item the menu buttons act on, set from the start index here and updated by
     * onPageSelected.
     */
    private HanziItem currentHanziItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_customize_ziku, container, false);
        topMenu = view.findViewById(R.id.top_menu);
        bottomMenu = view.findViewById(R.id.bottom_menu);
        topbarTitle = view.findViewById(R.id.topbarTitle);
        pageInfo = view.findViewById(R.id.page_info);
        // Setting a listener makes each bar clickable, so taps on the bars are consumed there
        // rather than passed to views beneath them.
        topMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Bundle bundle = getArguments();
        // The total in the label comes from the caller, not from imageList.size(), so the two only
        // agree if the caller passes the list length.
        final int imageCount = bundle.getInt("imageCount");
        int selectedIndex = bundle.getInt("selectedImageIndex");
        // Shared static list that the adapter and onPageSelected both index into, so it must stay
        // unchanged while this pager is open.
        imageList = CustomizeZikuFragment.itemList;
        HanziItem item = imageList.get(selectedIndex);
        currentHanziItem = item;
        topbarTitle.setText(item.getHanzi());
        // Evaluation runs left to right, so selectedIndex + 1 is added as numbers before it
        // becomes text: index 2 with a count of 10 shows "3/10".
        String currPage = selectedIndex + 1 + "/" + imageCount;
        pageInfo.setText(currPage);

        ImageView linmoImageView = view.findViewById(R.id.danzi_menu_linmo);
        linmoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current item's id, image URL, character, rubbing and calligrapher to
                // the tracing screen, which is added over the activity container with a back-stack
                // entry.
                LinmoFragment linmoFragment = new LinmoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("wid", currentHanziItem.getWid());
                bundle.putString("imgUrl", currentHanziItem.getImgUrl());
                bundle.putString("hanzi", currentHanziItem.getHanzi());
                bundle.putString("beitie", currentHanziItem.getBeitie());
                bundle.putString("shujia", currentHanziItem.getShujia());
                linmoFragment.setArguments(bundle);
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.container, linmoFragment);
                transaction.addToBackStack("null");
                transaction.commit();
            }
        });
        ImageView shareImageView = view.findViewById(R.id.danzi_menu_share);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If storage writing is already granted the share runs at once; otherwise
                // requestPermission with code 101 asks first, except on Android 13 and later,
                // where it shares straight away.
                if (PermissionX.isGranted(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    shareImage();
                } else {
                    requestPermission(101);
                }
            }
        });

        ImageView favoriteImageView = view.findViewById(R.id.danzi_menu_favorite);
        // wid is the key: if it is already among the favorites only a toast appears, and the
        // insert runs only when existsHanziFavorite reports false.
        favoriteImageView.setOnClickListener(v -> {
            MyDatabase dbInstance = MyDatabase.getInstance(getActivity());
            if (dbInstance.existsHanziFavorite(currentHanziItem.getWid())) {
                SingleToast.show(getActivity(), getString(R.string.favorite_alreay_contain), Toast.LENGTH_SHORT);
            } else {
                HanziFavoriteItem favoriteItem = new HanziFavoriteItem(
                        currentHanziItem.getBeitie(),
                        currentHanziItem.getChaodai(),
                        currentHanziItem.getHanzi(),
                        currentHanziItem.getImgUrl(),
                        currentHanziItem.getShujia(),
                        currentHanziItem.getWid()
                );
                dbInstance.insertHanziFavorite(favoriteItem);
                SingleToast.show(getActivity(), getString(R.string.add_to_favorite), Toast.LENGTH_SHORT);
            }
        });

        // The child fragment manager makes each page a child of this fragment, which is how a
        // page's getParentFragment reaches showMenu.
        pageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager = view.findViewById(R.id.danzi_viewpager);
        // 1. set adapter
        viewPager.setAdapter(pageAdapter);
        // Set after the adapter so the index has pages to land on. The listener is added afterward
        // and does not see this jump, which is why the title and label were filled in above.
        viewPager.setCurrentItem(selectedIndex);
        // 2. set page change listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HanziItem item = imageList.get(position);
                topbarTitle.setText(item.getHanzi());
                currentHanziItem = item;
                // Same 1-based label as at start: position 4 with a count of 9 shows "5/9".
                String currPage = String.valueOf(position + 1) + "/" + String.valueOf(imageCount);
                pageInfo.setText(currPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    /**
     * Code 101 means share and 102 means save. Below API 33 the storage permission is requested
     * through PermissionX, and on API 33 and above nothing is asked and the action runs directly.
     */
    private void requestPermission(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(requireActivity())
                    .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            onGrantSuccess(requestCode);
                        } else {
                            onGrantFailed(requestCode);
                        }
                    });
        } else {
            onGrantSuccess(requestCode);
        }
    }

    private void onGrantSuccess(int requestCode) {
        // Any code other than 101 or 102 does nothing.
        switch (requestCode) {
            case 101:
                shareImage();
                break;
            case 102:
                saveImage();
                break;
            default:
        }
    }

    private void onGrantFailed(int requestCode) {
        // A refusal shows only a toast matched to the action, and nothing is shared or saved.
        switch (requestCode) {
            case 101:
                SingleToast.show(getActivity(), getString(R.string.share_failed_by_permission), Toast.LENGTH_SHORT);
                break;
            case 102:
                SingleToast.show(getActivity(), getString(R.string.save_failed_by_permission), Toast.LENGTH_SHORT);
                break;
            default:
        }
    }

    private void shareImage() {
        // Needs setPrimaryItem to have run. The visible page's image container is drawn into a
        // bitmap, so what is shared is the page as shown on screen, not the stored file.
        CustomerZikuFullImageFragment fragment = pageAdapter.getCurrentItem();
        Bitmap imageBitmap = Utilities.getBitmapFromView(fragment.getImagePage());
        String shujia = currentHanziItem.getShujia();
        String beitie = currentHanziItem.getBeitie();
        // The share caption is filled from the current item's calligrapher and rubbing names, in
        // that order.
        String shareText = getString(R.string.shujia_beitie, shujia, beitie);
        MediaUtil.shareImage(requireActivity(), imageBitmap, shareText);
    }

    private void saveImage() {
        // Takes the same on-screen snapshot as shareImage and passes it to MediaUtil to store.
        CustomerZikuFullImageFragment fragment = pageAdapter.getCurrentItem();
        Bitmap imageBitmap = Utilities.getBitmapFromView(fragment.getImagePage());
        MediaUtil.saveImage(requireActivity(), imageBitmap);
    }

    /**
     * Called by a page's single tap. The flag is flipped first; both bars then slide in and become
     * VISIBLE, or slide out and become INVISIBLE, which keeps their layout space.
     */
    public void showMenu() {
        showMenu = !showMenu;
        if (showMenu) {
            Animation topSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
            topMenu.startAnimation(topSlide);
            topMenu.setVisibility(View.VISIBLE);
            Animation bottomSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
            bottomMenu.startAnimation(bottomSlide);
            bottomMenu.setVisibility(View.VISIBLE);
        } else {
            Animation topSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);
            topMenu.startAnimation(topSlide);
            topMenu.setVisibility(View.INVISIBLE);
            Animation bottomSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
            bottomMenu.startAnimation(bottomSlide);
            bottomMenu.setVisibility(View.INVISIBLE);
        }
    }

    private class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh page for the position; FragmentPagerAdapter calls this only when the
            // manager holds no fragment for that position yet.
            return CustomerZikuFullImageFragment.newInstance(position, imageList);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this with the page it treats as current, and it is the only place
            // currentPageFragment is set.
            currentPageFragment = (CustomerZikuFullImageFragment) object;
        }

        public CustomerZikuFullImageFragment getCurrentItem() {
            return currentPageFragment;
        }
    }
}

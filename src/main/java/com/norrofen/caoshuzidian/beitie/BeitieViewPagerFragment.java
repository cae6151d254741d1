/*
 * Shows the pages of one BeitieItem, taken from the fragment arguments with a starting page index,
 * in a swipeable pager with a header, a page counter and a transcription line for each page.
 * onCreateView builds this state once and wires the bookmark, favorite and share buttons. Those
 * buttons share the current page fields pageIndex (0-based) and pid (1-based) with the pager
 * listener, which keeps both up to date. Moving past position 4 without the advanced purchase
 * opens a buy dialog and sends the pager back to position 4. onPause writes the 1-based progress
 * into the view history, and showMenu() lets other code toggle the top and bottom bars.
 */
package com.norrofen.caoshuzidian.beitie;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.bookmark.BookmarkItem;
import com.norrofen.caoshuzidian.buy.BuyFragment;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.favorite.BeitieFavoriteItem;
import com.norrofen.caoshuzidian.history.BeitieViewHistoryItem;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.shared.utils.MediaUtil;
import com.norrofen.shared.utils.PurchaseUtils;
import com.permissionx.guolindev.PermissionX;

public class BeitieViewPagerFragment extends Fragment {
    private String beitieInfo;
    private BeitieItem item;
    private TextView pageInfoTextView;
    private TextView shiwenTextView;
    /**
     * Transcription text split at '@', one piece per page position; it stays an empty array when
     * the item has no text.
     */
    private String[] shiwenPieces;
    private int pageCount;
    private View primaryPageView;
    /**
     * 0-based position of the page on screen; pid holds the same page as a 1-based string.
     */
    private int pageIndex;
    private String pid;
    private LinearLayout bottomMenu;
    private RelativeLayout topMenu;
    /**
     * True means both bars are shown; showMenu() flips it before animating, so the first call
     * hides them.
     */
    private boolean showMenu = true;
    private MyDatabase myDatabase;
    private MyPageAdapter pageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_beitie, container, false);

        myDatabase = MyDatabase.getInstance(getActivity());
        Bundle bundle = getArguments();
        // 0-based index of the page to open first.
        final int selectedIndex = bundle.getInt("selectedImageIndex");
        item = (BeitieItem) bundle.getSerializable("beitieItem");
        // Both ends are inclusive, so startIndex 1 and endIndex 20 give 20 pages.
        pageCount = item.getEndIndex() - item.getStartIndex() + 1;
        // This local shadows the field and is 1-based; the field gets the 0-based index on the
        // next lines.
        int pageIndex = selectedIndex + 1;
        pid = String.valueOf(pageIndex);
        this.pageIndex = selectedIndex;
        final String bid = item.getBid();
        String chaodai = item.getChaodai();
        String shujia = item.getShujia();
        String beitie = item.getBeitie();
        String shiwen = item.getShiwen();
        if (shiwen == null) {
            shiwen = "";
        }

        DBUtilities dbUtilities = DBUtilities.getInstance(getActivity());
        String shiwenString = dbUtilities.getStringByLocale(shiwen);
        shiwenPieces = new String[0];
        // Java's split drops trailing empty strings, so "a@b@" gives two pieces and the third page
        // has no transcription.
        if (shiwenString != null && !shiwenString.equals("")) {
            shiwenPieces = shiwenString.split("@");
        }

        TextView beitieInfoTextView = rootView.findViewById(R.id.beitie_info);
        beitieInfo = chaodai + "—" + shujia + "—" + beitie;
        beitieInfoTextView.setText(beitieInfo);

        pageInfoTextView = rootView.findViewById(R.id.page_info);
        // The labels count from 1, here and in the swipe handler, as the saved progress does.
        pageInfoTextView.setText(pageIndex + "/" + pageCount);

        shiwenTextView = rootView.findViewById(R.id.shiwen);
        // Guards pages that have no piece, such as a start index beyond the split result.
        if (shiwenPieces.length > selectedIndex) {
            // '#' marks are stripped from every piece before display.
            shiwenTextView.setText(shiwenPieces[selectedIndex].replace("#", ""));
        } else {
            shiwenTextView.setText("");
        }

        topMenu = rootView.findViewById(R.id.top_menu);
        // An empty listener makes the bar clickable, so taps on it are consumed instead of
        // reaching the pager beneath.
        topMenu.setOnClickListener(v -> {
        });
        bottomMenu = rootView.findViewById(R.id.bottom_menu);
        bottomMenu.setOnClickListener(v -> {
        });

        ImageView pageMenuBookmark = rootView.findViewById(R.id.page_menu_bookmark);
        pageMenuBookmark.setOnClickListener(v -> {
            // Bookmarks are keyed by bid plus the 1-based pid of the page shown, so a page can be
            // bookmarked only once.
            if (myDatabase.hasBookmark(bid, pid)) {
                SingleToast.show(getActivity(), getString(R.string.bookmark_exists), Toast.LENGTH_SHORT);
            } else {
                String pageCountString = String.valueOf(pageCount);
                String timeString = Utilities.getDataString();
                BookmarkItem bookmarkItem = new BookmarkItem(bid, beitie, shujia, pageCountString, pid, timeString);
                if (myDatabase.insertBookmark(bookmarkItem)) {
                    SingleToast.show(getActivity(), getString(R.string.add_bookmark_success), Toast.LENGTH_SHORT);
                } else {
                    SingleToast.show(getActivity(), getString(R.string.add_bookmark_failed), Toast.LENGTH_SHORT);
                }

            }
        });

        ImageView pageMenuFavorite = rootView.findViewById(R.id.page_menu_favorite);
        pageMenuFavorite.setOnClickListener(v -> {
            // At most one favorite per bid, whatever the page.
            if (myDatabase.existsBeitieFavorite(bid)) {
                SingleToast.show(getActivity(), getString(R.string.favorite_alreay_contain), Toast.LENGTH_SHORT);
            } else {
                String imageUrl = getString(R.string.beitie_cover_url_prifix) + bid + ".jpg";
                // Stores the field pageIndex, which is the 0-based position, whereas the bookmark
                // above stores the 1-based pid.
                BeitieFavoriteItem beitieFavoriteItem = new BeitieFavoriteItem(bid, beitie, String.valueOf(this.pageIndex), beitie, imageUrl);
                myDatabase.insertBeitieFavorite(beitieFavoriteItem);
                SingleToast.show(getActivity(), getString(R.string.add_to_favorite), Toast.LENGTH_SHORT);
            }
        });

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pageAdapter = new MyPageAdapter(getChildFragmentManager());
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Pages beyond the free preview require the advanced version
                if (position > 4 && !PurchaseUtils.getAdvancedVersionPurchased(requireActivity())) {
                    beitieNotAviliable();
                    // Going to the last free page (position 4) fires onPageSelected again, which
                    // refreshes the labels; the dialog shows once.
                    viewPager.setCurrentItem(4);
                } else {
                    // pid and the field are updated together, so bookmark, favorite and onPause
                    // all see the newly selected page.
                    pid = String.valueOf(position + 1);
                    BeitieViewPagerFragment.this.pageIndex = position;
                    pageInfoTextView.setText((position + 1) + "/" + pageCount);

                    // The 600 ms fade-in runs only when a piece exists; the not-found text appears
                    // without animation.
                    Animation alphaAni = new AlphaAnimation(0.0F, 1.0F);
                    alphaAni.setDuration(600);
                    if (position < shiwenPieces.length) {
                        String shiwenText = shiwenPieces[position].replace("#", "");
                        shiwenTextView.startAnimation(alphaAni);
                        shiwenTextView.setText(shiwenText);
                    } else {
                        shiwenTextView.setText(getString(R.string.shiwen_not_found));
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        // Set after the listener, so the opening page passes the same check as a swipe. Page 0
        // fires no onPageSelected: the header and transcription set above cover it.
        viewPager.setCurrentItem(selectedIndex);
        ImageView pageMenuShare = rootView.findViewById(R.id.page_menu_share);
        pageMenuShare.setOnClickListener(v -> {
            // Command 101 means share; without the permission, requestPermission runs the share
            // after a grant.
            if (PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                shareImage();
            } else {
                requestPermission(101);
            }
        });

        return rootView;
    }

    /**
     * Both buttons close the dialog; "buy" also opens BuyFragment.
     */
    private void beitieNotAviliable() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getString(R.string.warning));
        builder.setMessage(getString(R.string.buy_beitie_message));
        builder.setPositiveButton(getString(R.string.buy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BuyFragment fragmentToShow = new BuyFragment();
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // add rather than replace keeps this pager underneath, and the back stack entry
                // returns to it.
                transaction.add(R.id.container, fragmentToShow);
                transaction.addToBackStack(null);
                // Commit the transaction
                transaction.commit();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * cmd selects the action to run after the grant: 101 shares, 102 saves. On API 33 and later
     * the storage permission is not requested and the action runs at once.
     */
    private void requestPermission(final int cmd) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(requireActivity())
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            onGrantSuccess(cmd);
                        } else {
                            onGrantFailed(cmd);
                        }
                    });
        } else {
            onGrantSuccess(cmd);
        }
    }

    private void onGrantSuccess(final int cmd) {
        if (cmd == 101) {
            shareImage();
        } else if (cmd == 102) {
            saveImage();
        }
    }

    private void onGrantFailed(final int cmd) {
        if (cmd == 101) {
            SingleToast.show(getActivity(), getString(R.string.share_failed_by_permission), Toast.LENGTH_SHORT);
        } else if (cmd == 102) {
            SingleToast.show(getActivity(), getString(R.string.save_failed_by_permission), Toast.LENGTH_SHORT);
        }
    }

    private void shareImage() {
        // Captures whichever page the adapter last reported as primary through setPrimaryItem.
        View primaryPageView = pageAdapter.getPrimaryPageView();
        Bitmap bitmap = Utilities.getBitmapFromView(primaryPageView);
        String appName = Utilities.getAppName(requireActivity());
        String shareText = beitieInfo + " 来自" + appName;
        MediaUtil.shareImage(requireActivity(), bitmap, shareText);
    }

    private void saveImage() {
        View primaryPageView = pageAdapter.getPrimaryPageView();
        Bitmap bitmap = Utilities.getBitmapFromView(primaryPageView);
        MediaUtil.saveImage(requireActivity(), bitmap);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is 1-based, so pageIndex 4 of 20 pages is saved as "5/20".
        int totalPageCount = item.getEndIndex() - item.getStartIndex() + 1;
        String progress = (pageIndex + 1) + "/" + totalPageCount;
        String timeString = Utilities.getCurrentTimeString();
        // if don't have bid, insert one into BeitieViewHistory table else update the progress column
        if (!myDatabase.existsBeitieViewHistory(item.getBid())) {
            BeitieViewHistoryItem historyItem = new BeitieViewHistoryItem(item.getBid(), item.getBeitie(), item.getShujia(), progress, timeString);
            myDatabase.insertBeitieViewHistory(historyItem);
        } else {
            myDatabase.updateBietieViewHistory(item.getBid(), progress);
        }
    }

    public void showMenu() {
        showMenu = !showMenu;
        if (showMenu) {
            topMenu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top));
            topMenu.setVisibility(View.VISIBLE);

            bottomMenu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
            bottomMenu.setVisibility(View.VISIBLE);
        } else {
            topMenu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top));
            // INVISIBLE rather than GONE keeps the bars' space, so the pager does not resize when
            // they slide out.
            topMenu.setVisibility(View.INVISIBLE);
            bottomMenu.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom));
            bottomMenu.setVisibility(View.INVISIBLE);
        }
    }

    private class MyPageAdapter extends FragmentStatePagerAdapter {

        MyPageAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page fragments receive 1-based page numbers.
            return BeitiePageFragment.newInstance(position + 1, item);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Keeps the view of the page now in front in the outer primaryPageView field, for
            // shareImage and saveImage to capture.
            primaryPageView = ((BeitiePageFragment) object).getView();
        }

        View getPrimaryPageView() {
            return primaryPageView;
        }
    }
}

/*
 * Shows one favourite character full size, with its dynasty, calligrapher, beitie and a page
 * number, all taken from the HanziFavoriteItem and indexes passed in the arguments. Each label or
 * icon pushes another fragment onto the container with a back stack entry: tracing practice in
 * LinmoFragment, BeitieFragment by dynasty or by dynasty and calligrapher, or the beitie's pages
 * in BeitieViewPagerFragment. Removing the favourite deletes it by wid and goes back. Sharing
 * needs storage permission below Android 13. Requests go through PermissionX and return to
 * onGrantSuccess or onGrantFailed keyed by request code: 101 for share and 102 for save.
 */
package com.norrofen.caoshuzidian.favorite;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieFragment;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.linmo.LinmoFragment;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.shared.utils.MediaUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.permissionx.guolindev.PermissionX;

import java.util.List;

public class HanziFavoriteFullImageFragment extends Fragment {

    private ImageView imageView;
    /**
     * 当前页，0-n
     */
    private int position;
    /**
     * The favourite shown here, read from the "imageItem" argument. Every handler below reads its
     * fields, so the arguments have to supply it.
     */
    private HanziFavoriteItem item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays -1 when no arguments are given. With position still at its default of 0, the page
        // label then reads "1 / -1".
        int pageCount = -1;
        Bundle args = getArguments();
        if (args != null) {
            // Current page n of n
            position = args.getInt("imgIndex");
            // Total number of pages
            pageCount = args.getInt("pageCount");
            item = (HanziFavoriteItem) args.getSerializable("imageItem");
        }

        View view = inflater.inflate(R.layout.fragment_favorite_fullimage, container, false);
        imageView = view.findViewById(R.id.full_image_view);
        // ----------------------------------
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // The loading, empty-URI and error drawables stand in until the image arrives, and
        // decoding uses full-colour ARGB_8888. shareImage and saveImage later read whatever
        // drawable this call has placed in imageView.
        ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView, options);

        // -------------------- 临摹 ----------------------------------------
        ImageView shouxie = view.findViewById(R.id.danzi_menu_linmo);
        shouxie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinmoFragment linmoFragment = new LinmoFragment();
                FragmentTransaction fragmentTransaction = requireActivity().
                        getSupportFragmentManager().beginTransaction();

                Bundle args = new Bundle();
                // LinmoFragment shows a single character only when "wid" is given, as HanziViewPager passes it.
                args.putString("wid", item.getWid());
                args.putString("imgUrl", item.getImageUrl());
                args.putString("hanzi", item.getHanzi());
                args.putString("beitie", item.getBeitie());
                args.putString("shujia", item.getShujia());
                linmoFragment.setArguments(args);

                fragmentTransaction.add(R.id.container, linmoFragment);
                fragmentTransaction.addToBackStack("null");
                fragmentTransaction.commit();
            }
        });

        // ----------------- 分享 -------------------------------------
        ImageView shareIcon = view.findViewById(R.id.danzi_menu_share);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission is already granted, sharing starts at once. Otherwise the
                // request carries code 101, so a later grant also ends in shareImage.
                if (PermissionX.isGranted(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    shareImage();
                } else {
                    requestPermission(101);
                }
            }
        });

        // ----------------- 取消收藏 -------------------------------------
        ImageView cancelFavoriteIcon = view.findViewById(R.id.danzi_menu_remove_favorite);
        cancelFavoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by wid, shows a toast and goes back. Going back changes the back stack,
                // and HanziFavoriteFragment's listener reloads its grid on that change.
                MyDatabase.getInstance(getActivity()).deleteHanziFavorite(item.getWid());

                SingleToast.show(getActivity(), getString(R.string.delete_from_favorite), Toast.LENGTH_SHORT);
                getActivity().onBackPressed();
            }
        });

        // ----------------- 朝代 -------------------------------------
        final TextView chaodai = view.findViewById(R.id.chaodai);
        // mChaodai and the other label values are captured by the click handlers, so they keep the
        // values read when the view was created.
        String mChaodai = item.getChaodai();
        chaodai.setText(mChaodai);
        chaodai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeitieFragment beitieFragment = new BeitieFragment();
                Bundle args = new Bundle();
                // Only the dynasty is passed here; the calligrapher label below passes both the
                // dynasty and the calligrapher.
                args.putString("chaodai", mChaodai);
                beitieFragment.setArguments(args);

                FragmentTransaction fragmentTransaction = requireActivity().
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.container, beitieFragment);
                fragmentTransaction.addToBackStack("null");
                fragmentTransaction.commit();
            }
        });
        // ----------------- 书家 -------------------------------------
        final TextView shuJia = view.findViewById(R.id.shujia);
        String mShuJia = item.getShujia();
        shuJia.setText(mShuJia);
        shuJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeitieFragment beitieFragment = new BeitieFragment();
                Bundle args = new Bundle();
                args.putString("chaodai", mChaodai);
                args.putString("shujia", mShuJia);
                beitieFragment.setArguments(args);

                FragmentTransaction fragmentTransaction = requireActivity().
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.container, beitieFragment);
                fragmentTransaction.addToBackStack("null");
                fragmentTransaction.commit();
            }
        });

        // ----------------- 碑帖 -------------------------------------
        final TextView beitie = view.findViewById(R.id.beitie);
        String mBeiTie = item.getBeitie();
        beitie.setText(mBeiTie);
        beitie.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            MyDatabase db = MyDatabase.getInstance(getActivity());
            // The beitie is looked up by calligrapher and beitie name.
            List<BeitieItem> list = db.queryBeitie(mShuJia, mBeiTie);

            // It should only have one result
            if (list.size() > 0) {
                // If several rows match, each pass overwrites the same keys, so the last row is
                // the one shown. The pager always opens at page 0.
                for (BeitieItem beitieItem : list) {
                    bundle.putSerializable("beitieItem", beitieItem);
                    bundle.putInt("selectedImageIndex", 0);
                }

                BeitieViewPagerFragment pagerFragment = new BeitieViewPagerFragment();
                pagerFragment.setArguments(bundle);

                FragmentTransaction fragmentTransaction = requireActivity().
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.container, pagerFragment);
                fragmentTransaction.addToBackStack("null");
                fragmentTransaction.commit();

            } else {
                SingleToast.show(getActivity(), getString(R.string.not_have_yet), Toast.LENGTH_SHORT);
            }
        });

        TextView pageNumberTextView = view.findViewById(R.id.page_number);
        // position is zero-based and the label is one-based: imgIndex 2 with pageCount 5 shows "3
        // / 5".
        pageNumberTextView.setText((position + 1) + " / " + pageCount);

        return view;
    }

    /**
     * Request storage permission; not needed from Android 13 on
     */
    private void requestPermission(int requestCode) {
        // From Android 13 (TIRAMISU) on, this permission is not requested and the action goes
        // ahead as if it had been granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init(requireActivity())
                    .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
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

    /**
     * @param requestCode Request Permission Code
     */
    private void onGrantSuccess(int requestCode) {
        // Codes other than 101 and 102 are ignored, here and in onGrantFailed.
        if (requestCode == 101) {
            shareImage();
        } else if (requestCode == 102) {
            saveImage();
        }
    }

    /**
     * @param requestCode Request Permission Code
     */
    private void onGrantFailed(int requestCode) {
        if (requestCode == 101) {
            SingleToast.show(getActivity(), getString(R.string.share_failed_by_permission), Toast.LENGTH_SHORT);
        } else if (requestCode == 102) {
            SingleToast.show(getActivity(), getString(R.string.save_failed_by_permission), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Share the current Image
     */
    private void shareImage() {
        // The cast requires imageView to hold a BitmapDrawable at the time of the call.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        String hanzi = item.getHanzi();
        String calligraphyInfo = item.getShujia() + "-" + item.getBeitie();
        // For hanzi "A", shujia "B" and beitie "C", the title becomes "A(B-C)".
        String imageTitle = hanzi + "(" + calligraphyInfo + ")";
        MediaUtil.shareImage(requireActivity(), bitmap, imageTitle);
    }

    /**
     * Save the current Image to gallery
     */
    private void saveImage() {
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        MediaUtil.saveImage(requireActivity(), bitmap);
    }

}

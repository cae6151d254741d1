/*
 * Shows one HanziItem full-screen. The image is loaded with Universal Image Loader, and the item's
 * chaodai, shujia and beitie texts become links that add BeitieFragment or BeitieViewPagerFragment
 * onto R.id.container. The item arrives through the arguments Bundle set by newInstance. A single
 * tap on the root view goes through a GestureDetector to the parent HanziViewPager's showMenu, so
 * this fragment has to be a child of that pager.
 */
package com.norrofen.caoshuzidian.search;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieFragment;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HanziFullImageFragment extends Fragment {

    private GestureDetector gestureDetector;
    private HanziItem hanziItem;
    private ImageView imageView;
    private RelativeLayout imagePage;
    private LinearLayout imageDesc;
    private boolean showShiwen = true;

    /**
     * Serializes the item at index into the arguments so the fragment can be rebuilt from its
     * Bundle. index must lie within the list, or get throws.
     */
    public static HanziFullImageFragment newInstance(int index, List<HanziItem> hanziItemList) {
        HanziFullImageFragment hanziFullImageFragment = new HanziFullImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("imageItem", hanziItemList.get(index));
        hanziFullImageFragment.setArguments(bundle);
        return hanziFullImageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            hanziItem = (HanziItem) bundle.getSerializable("imageItem");
        }
        // The detector must exist before the touch listener below forwards events to it.
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        View view = inflater.inflate(R.layout.fragment_danzi_fullimage, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        imagePage = view.findViewById(R.id.image_container);
        imageView = view.findViewById(R.id.full_image_view);
        imageDesc = view.findViewById(R.id.image_desc);
        // Placeholders cover loading, an empty URI and a failed load. EXIF orientation is
        // honoured, and the bitmap is decoded as ARGB_8888 at exact scale.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        ImageLoader.getInstance().displayImage(hanziItem.getImgUrl(), imageView, options);

        TextView chaodaiTV = view.findViewById(R.id.chaodai);
        final String chaodai = hanziItem.getChaodai();
        chaodaiTV.setText(chaodai);
        chaodaiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeitieFragment beitieFragment = new BeitieFragment();
                Bundle bundle = new Bundle();
                bundle.putString("chaodai", chaodai);
                beitieFragment.setArguments(bundle);
                requireActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, beitieFragment).addToBackStack("null").commit();
            }
        });

        TextView shujiaTV = view.findViewById(R.id.shujia);
        final String shujia = hanziItem.getShujia();
        shujiaTV.setText(shujia);
        shujiaTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeitieFragment beitieFragment = new BeitieFragment();
                Bundle bundle = new Bundle();
                // Unlike the chaodai link, this one passes both chaodai and shujia to
                // BeitieFragment.
                bundle.putString("chaodai", chaodai);
                bundle.putString("shujia", shujia);
                beitieFragment.setArguments(bundle);
                requireActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, beitieFragment).addToBackStack("null").commit();
            }
        });

        TextView beitieTV = view.findViewById(R.id.beitie);
        final String beitie = hanziItem.getBeitie();
        beitieTV.setText(beitie);
        beitieTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                MyDatabase myDatabase = MyDatabase.getInstance(getActivity());
                // Looks up matching entries by shujia and beitie. An empty result shows the
                // not_have_yet toast and opens nothing.
                List<BeitieItem> beitieItemList = myDatabase.queryBeitie(shujia, beitie);
                if (beitieItemList.size() > 0) {
                    // Every pass writes the same two keys, so the Bundle ends up holding only the
                    // last item, opened at index 0.
                    for (BeitieItem beitieItem : beitieItemList) {
                        bundle.putSerializable("beitieItem", beitieItem);
                        bundle.putInt("selectedImageIndex", 0);
                    }
                    BeitieViewPagerFragment beitieViewPagerFragment = new BeitieViewPagerFragment();
                    beitieViewPagerFragment.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, beitieViewPagerFragment).addToBackStack("null").commit();
                } else {
                    SingleToast.show(getActivity(), getString(R.string.not_have_yet), Toast.LENGTH_SHORT);
                }
            }
        });

        return view;
    }

    /**
     * Toggles showShiwen and sets imageDesc's visibility to match. Because the flag starts true,
     * the first call hides the description.
     */
    private void hideShiwen() {
        showShiwen = !showShiwen;
        if (showShiwen)
            imageDesc.setVisibility(View.VISIBLE);
        else
            imageDesc.setVisibility(View.GONE);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true from onDown lets the detector go on to report the tap. Without it, the
         * later gesture callbacks would not fire.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * A confirmed single tap, meaning one not followed by a second tap, asks the parent pager
         * to show its menu. The cast needs the parent to be a HanziViewPager.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ((HanziViewPager) getParentFragment()).showMenu();
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the drawable so the view no longer references the loaded bitmap once the fragment
        // is destroyed.
        if (imageView != null)
            imageView.setImageDrawable(null);
    }

    /**
     * findViewById checks the view itself first, and imagePage was found by this same id, so this
     * returns imagePage itself.
     */
    public View getImagePage() {
        return imagePage.findViewById(R.id.image_container);
    }
}

/*
 * Shows one user-made character image full-screen as a single page of a pager, with dynasty,
 * calligrapher and rubbing labels under it. newInstance serializes the chosen HanziItem into the
 * arguments, and onCreateView reads it back, loads its image URL through Universal Image Loader,
 * and wires each label to open another fragment. That fragment is added on the activity's
 * R.id.container with a back-stack entry. Touches on the root view go to a GestureDetector, and a
 * confirmed single tap asks the parent CustomerZikuViewPager to toggle its menus, so this fragment
 * has to be that pager's child.
 */
package com.norrofen.caoshuzidian.ziku;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieFragment;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.search.HanziItem;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CustomerZikuFullImageFragment extends Fragment {
    /**
     * Set from the arguments in onCreateView; the image and every label read it there, so if the
     * argument is missing it stays null and those getter calls throw NullPointerException.
     */
    private HanziItem hanziItem;
    private GestureDetector gestureDetector;
    private RelativeLayout imagePage;
    private ImageView imageView;

    public CustomerZikuFullImageFragment() {
        // required empty constructor
    }

    /**
     * Only the item at position goes into the arguments, not the whole list, so the fragment can
     * be rebuilt from its Bundle alone; position must be a valid index into itemList.
     */
    public static CustomerZikuFullImageFragment newInstance(int position, List<HanziItem> itemList) {
        CustomerZikuFullImageFragment fragment = new CustomerZikuFullImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("imageItem", itemList.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            hanziItem = (HanziItem) args.getSerializable("imageItem");
        }
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        View view = inflater.inflate(R.layout.fragment_danzi_fullimage, container, false);
        // Returning the detector's result matters: because GestureListener.onDown returns true,
        // the view claims the whole touch sequence and later taps can reach onSingleTapConfirmed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        imagePage = view.findViewById(R.id.image_container);
        imageView = view.findViewById(R.id.full_image_view);
        // EXACTLY scaling with ARGB_8888 keeps full color at the view's size, and the three
        // drawables cover loading, a null or empty URL, and a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        ImageLoader.getInstance().displayImage(hanziItem.getImgUrl(), imageView, options);

        TextView chaodaiTextView = view.findViewById(R.id.chaodai);
        // Kept final so the click listeners below can capture it; the calligrapher listener also
        // passes it along.
        final String chaodai = hanziItem.getChaodai();
        chaodaiTextView.setText(chaodai);
        chaodaiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stele list filtered by dynasty alone; add rather than replace keeps
                // this pager underneath, so Back returns to it.
                BeitieFragment beitieFragment = new BeitieFragment();
                Bundle bundle = new Bundle();
                bundle.putString("chaodai", chaodai);
                beitieFragment.setArguments(bundle);
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.container, beitieFragment);
                transaction.addToBackStack("null");
                transaction.commit();
            }
        });

        TextView shujiaTextView = view.findViewById(R.id.shujia);
        final String shujia = hanziItem.getShujia();
        shujiaTextView.setText(shujia);
        shujiaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeitieFragment beitieFragment = new BeitieFragment();
                Bundle bundle = new Bundle();
                // Sends both dynasty and calligrapher, so the list is narrowed to this writer
                // within that dynasty.
                bundle.putString("chaodai", chaodai);
                bundle.putString("shujia", shujia);
                beitieFragment.setArguments(bundle);
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.container, beitieFragment);
                transaction.addToBackStack("null");
                transaction.commit();
            }
        });

        TextView beitieTextView = view.findViewById(R.id.beitie);
        final String beitie = hanziItem.getBeitie();
        beitieTextView.setText(beitie);
        beitieTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Each pass of the loop writes the same two keys, so the viewer gets the last
                // BeitieItem the query returned, opened at image index 0.
                List<BeitieItem> beitieItemList = MyDatabase.getInstance(getActivity()).queryBeitie(shujia, beitie);
                if (beitieItemList.size() > 0) {
                    for (BeitieItem item : beitieItemList) {
                        bundle.putSerializable("beitieItem", item);
                        bundle.putInt("selectedImageIndex", 0);
                    }
                    BeitieViewPagerFragment beitieViewPagerFragment = new BeitieViewPagerFragment();
                    beitieViewPagerFragment.setArguments(bundle);
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.container, beitieViewPagerFragment);
                    transaction.addToBackStack("null");
                    transaction.commit();
                } else {
                    // With no match, nothing is pushed on the back stack; only a short toast
                    // appears.
                    SingleToast.show(getActivity(), getString(R.string.not_have_yet), Toast.LENGTH_SHORT);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the drawable releases the view's hold on the loaded bitmap when the fragment
        // goes away; the null check covers a fragment destroyed before its view was built.
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Used by the pager's share and save to render the page into a bitmap. imagePage already
     * carries id image_container, and findViewById matches the view itself first, so this returns
     * imagePage; it needs onCreateView to have run.
     */
    public View getImagePage() {
        return imagePage.findViewById(R.id.image_container);
    }

    /**
     * onDown must return true, or GestureDetector drops the gesture and never reports the single
     * tap that follows.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Fires only after the double-tap timeout passes with no second tap; the cast needs the
         * parent fragment to be a CustomerZikuViewPager, or it throws ClassCastException.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ((CustomerZikuViewPager) getParentFragment()).showMenu();
            return super.onSingleTapConfirmed(e);
        }
    }
}

/*
 * Shows one page image of an item in a zoomable TouchImageView, loaded from a URL made of a string
 * resource and the path stored in the fragment arguments. The arguments must come from
 * newInstance, because onCreateView reads the imagePath entry it stores. A touch on the image asks
 * the parent fragment, cast to BeitieViewPagerFragment, to show its menu. While the image loads a
 * placeholder drawable is shown, and a failed load is reported as a short toast chosen by failure
 * type.
 */
package com.norrofen.caoshuzidian.beitie;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.main.TouchImageView;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BeitiePageFragment extends Fragment {

    private TouchImageView touchImageView;
    /**
     * Built in onCreateView with the same settings as the grid thumbnails: disk cache only,
     * full-size ARGB_8888 decode, ic_empty for an empty URI and ic_error on failure.
     */
    private DisplayImageOptions options;

    /**
     * Only the image path is stored, not the item; onCreateView puts the page URL setting before it.
     * The path is bid/pageNumber.jpg, so bid "12" with page 3 gives 12/3.jpg.
     */
    public static BeitiePageFragment newInstance(int pageNumber, BeitieItem beitieItem) {
        BeitiePageFragment pageFragment = new BeitiePageFragment();
        String bid = beitieItem.getBid();
        Bundle args = new Bundle();
        args.putString("imagePath", bid + "/" + pageNumber + ".jpg");
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_beitiepage, container, false);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE)
                .build();

        touchImageView = rootView.findViewById(R.id.full_image_view);
        // The cast expects this fragment to be added as a child of a BeitieViewPagerFragment; the
        // parent is looked up on each touch.
        touchImageView.setOnMyTouchListener(() -> {
            BeitieViewPagerFragment beitieViewPagerFragment = (BeitieViewPagerFragment) getParentFragment();
            assert beitieViewPagerFragment != null;
            beitieViewPagerFragment.showMenu();
        });
        // No separator is inserted, so the resource value itself supplies anything that must come
        // before a path such as 12/3.jpg.
        String url = getString(R.string.get_beitie_url) + getArguments().getString("imagePath");
        ImageLoader.getInstance().displayImage(url, touchImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Clearing first drops any earlier bitmap before the loading placeholder is set.
                touchImageView.setImageDrawable(null);
                touchImageView.setImageResource(R.drawable.beitie_loading);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Guarded because getString and getActivity depend on the fragment still being
                // attached when the load fails; any exception is only printed.
                try {
                    String message = null;
                    // Only an IO error uses a localized string; the other failure types use fixed
                    // English text.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = getString(R.string.no_network_connection);
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    SingleToast.show(getActivity(), message, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.i("zdd", "Beitie page destroyed!");
        super.onDestroy();
        // Dropping the drawable releases the view's hold on the page bitmap, which the options
        // keep out of the memory cache.
        if (touchImageView != null) touchImageView.setImageDrawable(null);
    }
}

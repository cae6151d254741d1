/*
 * Shows favourite characters as full-size images, one per page, in a swipeable pager that opens at
 * the page the caller chose. onCreateView reads the page count and start index from its arguments,
 * builds one HanziFavoriteFullImageFragment per entry of the static HanziFavoriteFragment.list,
 * and keeps the top-bar title set to the character on screen. A touch listener notes where a touch
 * starts and, on release, briefly toasts when the user tries to swipe past either end or there is
 * only one page.
 */
package com.norrofen.caoshuzidian.favorite;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.main.DepthPageTransformer;

import java.util.ArrayList;

public class HanziFavoriteViewPager extends Fragment {
    /**
     * X of the latest ACTION_DOWN, compared with the release X to tell which way the finger moved.
     */
    private float startSwipeX;
    private static class MyPageAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm,ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.viewpager_favorite_danzi, container, false);
        // getArguments() must be set; imageCount may not exceed the size of
        // HanziFavoriteFragment.list, or get(i) throws, and selectedImageIndex must lie inside
        // both.
        int count = getArguments().getInt("imageCount");
        int selectedIndex = getArguments().getInt("selectedImageIndex");
        ArrayList<Fragment> list = new ArrayList<>(count);
        for(int i=0; i<count; i++){
            Fragment fragment = new HanziFavoriteFullImageFragment();
            Bundle args = new Bundle();
            args.putInt("pageCount", count);
            args.putInt("imgIndex", i);
            args.putSerializable("imageItem", HanziFavoriteFragment.list.get(i));
            fragment.setArguments(args);
            list.add(fragment);
        }
        final TextView danzi = root.findViewById(R.id.topbarTitle);
        // The title names the character of the page shown, here and after each swipe.
        danzi.setText(HanziFavoriteFragment.list.get(selectedIndex).getHanzi());
        MyPageAdapter pagerAdapter = new MyPageAdapter(getChildFragmentManager(), list);
        final ViewPager viewPager = root.findViewById(R.id.favorite_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                danzi.setText(HanziFavoriteFragment.list.get(position).getHanzi());
            }
        });
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        //Touch screen
                        startSwipeX = x;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        //Release screen
                        if(viewPager.getAdapter().getCount()==1){
                            showMessage(getString(R.string.only_one_image),500);
                        }else if(startSwipeX < x && viewPager.getCurrentItem()==0){
                            showMessage(getString(R.string.already_first_one),500);
                        }else if (startSwipeX > x && viewPager.getCurrentItem()==viewPager.getAdapter().getCount()-1){
                            showMessage(getString(R.string.already_last_one),500);
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed so the ViewPager still scrolls.
                return false;
            }
        });
        return root;
    }

    /**
     * Cuts the toast off after millis ms, 500 from the touch handler, rather than letting
     * LENGTH_SHORT run out; Handler() posts to the looper of the calling thread, here the main
     * one.
     */
    private void showMessage(String msg, int millis){
        final Toast mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        mToast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.cancel();
            }
        }, millis);
    }

}

/*
 * Builds the favorites screen: a ViewPager holding two child fragments with their tab titles,
 * linked to a TabLayout, plus a delete button. The fragments and titles sit in parallel lists, so
 * index 0 of each belongs together. The delete click reads the pager's current page to choose both
 * the confirmation message and which child's delete method runs on OK.
 */
package com.norrofen.caoshuzidian.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrofen.caoshuzidian.R;

import java.util.ArrayList;

/**
 * Holds the two favorite tabs: characters (HanziFavoriteFragment, page 0) and works
 * (BeitieFavoriteFragment, page 1). The delete button asks, then clears the shown tab.
 */
public class FavoriteFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        // Both instances are created on each onCreateView and captured by the click lambda below,
        // which calls them directly rather than looking them up.
        final HanziFavoriteFragment hanziFavoriteFragment = new HanziFavoriteFragment();
        final BeitieFavoriteFragment beitieFavoriteFragment = new BeitieFavoriteFragment();
        final ArrayList<Fragment> pageFragments = new ArrayList<>();
        pageFragments.add(hanziFavoriteFragment);
        pageFragments.add(beitieFavoriteFragment);
        final ArrayList<String> pageTitles = new ArrayList<>();
        pageTitles.add(getString(R.string.danzi_favorite));
        pageTitles.add(getString(R.string.beitie_favorite));

        final ViewPager viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new FavoritePageAdapter(getChildFragmentManager(), pageFragments, pageTitles));
        TabLayout tabLayout = view.findViewById(R.id.sliding_tabs);
        // This creates one tab per page, titled from getPageTitle, and keeps the selected tab and
        // page in step.
        tabLayout.setupWithViewPager(viewPager);

        view.findViewById(R.id.delete_image).setOnClickListener(v -> {
            // The page is read once, at the tap, and captured for both the message and the OK
            // action.
            final boolean hanziPage = viewPager.getCurrentItem() == 0;
            new AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.delete_all_favorite_title))
                    .setMessage(getString(hanziPage ? R.string.delete_all_danzi_favorite : R.string.delete_all_beitie_favorite))
                    .setPositiveButton(getString(R.string.OK), (dialog, which) -> {
                        // Page 0 is the characters tab; any other page counts as the works tab.
                        if (hanziPage) {
                            hanziFavoriteFragment.onDeleteAllFavorites();
                        } else {
                            beitieFavoriteFragment.onDeleteAllFavorite();
                        }
                    })
                    .setNegativeButton(getString(R.string.Cancel), (dialog, which) -> dialog.cancel())
                    .show();
        });
        return view;
    }

    /**
     * Serves the prebuilt fragments and titles by index. getCount follows the fragment list, so
     * the title list needs at least as many entries, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    private static class FavoritePageAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final ArrayList<String> pageTitles;

        FavoritePageAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> pageTitles) {
            super(fm);
            this.fragments = fragments;
            this.pageTitles = pageTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance rather than creating one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}

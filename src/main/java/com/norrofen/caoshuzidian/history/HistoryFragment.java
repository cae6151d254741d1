/*
 * Hosts the three history pages in a ViewPager with tabs and drives one delete button that they
 * share. The button is shown or hidden from MyDatabase's emptiness check on the table of the
 * selected page. A tap asks for confirmation before calling deleteAllHistory on that page's
 * fragment. Page position is the only link between the pager, the table checked and the fragment
 * called, so the three if/else chains and the two page lists must agree. HistoryPageAdapter keeps
 * pageFragments pointing at the attached page instances, so the delete dialog reaches the pages on
 * screen.
 */
package com.norrofen.caoshuzidian.history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.caoshuzidian.utils.Utilities;

import java.util.ArrayList;

/**
 *
 * The HistoryFragment is a container to hold other three history fragments:
 * HanziSearchHistoryFragment, BeitieViewHistoryFragment and LinmoHistoryFragment.
 *
 */
public class HistoryFragment extends Fragment {

    private MyDatabase myDatabase;
    private ViewPager viewPager;
    private ImageView deleteButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        myDatabase = MyDatabase.getInstance(getActivity());

        viewPager = view.findViewById(R.id.view_pager);
        deleteButton = view.findViewById(R.id.delete_image);
        // The pager opens on position 0, so only the search table decides the first state; when it
        // is empty, the button keeps the visibility the layout gives it.
        if (!myDatabase.hanziSearchHistoryTableEmtpy()) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // This order fixes the page positions: 0 search, 1 beitie view, 2 linmo. The position
        // checks below and the casts in the delete dialog depend on it, and pageTitles must follow
        // the same order. The adapter puts in their place the ones the pager attaches (those the
        // child FragmentManager still holds when the view is made again, or restores after the
        // activity is made again), and the delete dialog must call those.
        final ArrayList<Fragment> pageFragments = new ArrayList<>();
        pageFragments.add(new HanziSearchHistoryFragment());
        pageFragments.add(new BeitieViewHistoryFragment());
        pageFragments.add(new LinmoHistoryFragment());

        final ArrayList<String> pageTitles = new ArrayList<>();
        pageTitles.add(getString(R.string.search_history_tab));
        pageTitles.add(getString(R.string.beitie_history_tab));
        pageTitles.add(getString(R.string.linmo_history_tab));

        // The child FragmentManager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        HistoryPageAdapter historyPageAdapter =
                new HistoryPageAdapter(getChildFragmentManager(), pageFragments, pageTitles);

        viewPager.setAdapter(historyPageAdapter);
        TabLayout tabLayout = view.findViewById(R.id.sliding_tabs);
        // Tab labels come from the adapter's getPageTitle, which reads pageTitles by position.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection queries the table for the new page again, since rows may have
                // been added or deleted while another page was shown.
                if (position == 0) {
                    if (myDatabase.hanziSearchHistoryTableEmtpy()) {
                        deleteButton.setVisibility(View.INVISIBLE);
                    } else {
                        // The fade runs only when the button is not already visible, so swiping
                        // between two pages that both have rows does not replay it.
                        if (deleteButton.getVisibility() != View.VISIBLE)
                            Utilities.fadeIn(deleteButton);
                    }
                } else if (position == 1) {
                    if (myDatabase.beitieViewHistoryTableEmpty()) {
                        deleteButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (deleteButton.getVisibility() != View.VISIBLE)
                            Utilities.fadeIn(deleteButton);
                    }
                } else {
                    // Every position other than 0 and 1 is treated as the linmo page.
                    if (myDatabase.beitieLinmoHistoryTableEmpty()) {
                        deleteButton.setVisibility(View.INVISIBLE);
                    } else {
                        if (deleteButton.getVisibility() != View.VISIBLE)
                            Utilities.fadeIn(deleteButton);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /*
         * 删除所有历史
         */
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // When the current page's table is empty, the tap ends without a dialog.
                if (viewPager.getCurrentItem() == 0) {
                    if (myDatabase.hanziSearchHistoryTableEmtpy()) {
                        return;
                    }
                    builder.setTitle(getString(R.string.delete_all_search_history_title));
                    builder.setMessage(getString(R.string.delete_all_search_history));
                } else if (viewPager.getCurrentItem() == 1) {
                    if (myDatabase.beitieViewHistoryTableEmpty()) {
                        return;
                    }
                    builder.setTitle(getString(R.string.delete_all_beitie_view_history_title));
                    builder.setMessage(getString(R.string.delete_all_beitie_view_history));
                } else {
                    if (myDatabase.beitieLinmoHistoryTableEmpty()) {
                        return;
                    }
                    builder.setTitle(getString(R.string.delete_all_linmo_history_title));
                    builder.setMessage(getString(R.string.delete_all_linmo_history));
                }

                builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The current page is read again when OK is pressed, so the delete goes to
                        // whichever page is showing at that moment.
                        if (viewPager.getCurrentItem() == 0) {
                            HanziSearchHistoryFragment hshf = (HanziSearchHistoryFragment) pageFragments.get(0);
                            hshf.deleteAllHistory();
                            // The button is hidden without querying again, since the table was
                            // just emptied.
                            deleteButton.setVisibility(View.INVISIBLE);
                            SingleToast.show(getActivity(), getString(R.string.all_search_history_deleted), Toast.LENGTH_SHORT);
                        } else if (viewPager.getCurrentItem() == 1) {
                            BeitieViewHistoryFragment bvhf = (BeitieViewHistoryFragment) pageFragments.get(1);
                            bvhf.deleteAllHistory();
                            deleteButton.setVisibility(View.INVISIBLE);
                            SingleToast.show(getActivity(), getString(R.string.all_beitie_view_history_deleted), Toast.LENGTH_SHORT);
                        } else {
                            LinmoHistoryFragment lhf = (LinmoHistoryFragment) pageFragments.get(2);
                            lhf.deleteAllHistory();
                            deleteButton.setVisibility(View.INVISIBLE);
                            SingleToast.show(getActivity(), getString(R.string.all_linmo_history_deleted), Toast.LENGTH_SHORT);
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog and deletes nothing.
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        return view;
    }

    /**
     * Serves the fragment instances built in onCreateView, and keeps in fragments the instance the
     * pager attaches at each position. getCount comes from fragments, so pageTitles needs at least
     * as many entries or getPageTitle throws.
     */
    private static class HistoryPageAdapter extends FragmentPagerAdapter {
        /**
         * Same list object as pageFragments in onCreateView, so the set in instantiateItem is seen
         * by the delete dialog.
         */
        private ArrayList<Fragment> fragments;
        private ArrayList<String> pageTitles;

        public HistoryPageAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> pageTitles) {
            super(fm);
            this.fragments = fragments;
            this.pageTitles = pageTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount() - 1, and each maps to the entry at the same
            // index.
            return fragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fragment the child FragmentManager already holds is returned without getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public String getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}

/*
 * Shows the "mine" menu. It builds a fixed list of eight MineItem rows: six named entries and two
 * from the no-argument constructor. These are shown in a ListView through MineAdapter. A tap
 * ignores type 3 rows and matches the item's name against the same string resources used to build
 * the list. The matching fragment replaces R.id.container, tagged with that name and added to the
 * back stack.
 */
package com.norrofen.caoshuzidian.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieFragment;
import com.norrofen.caoshuzidian.bookmark.BookmarkFragment;
import com.norrofen.caoshuzidian.buy.BuyFragment;
import com.norrofen.caoshuzidian.favorite.FavoriteFragment;
import com.norrofen.caoshuzidian.history.HistoryFragment;
import com.norrofen.caoshuzidian.more.MoreFragment;
import com.norrofen.caoshuzidian.settings.SettingsFragment;

import java.util.ArrayList;

public class MineFragment extends Fragment {

    private MineAdapter mineAdapter;
    private ListView listView;

    public MineFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ArrayList<MineItem> mineList = new ArrayList<>();
        mineList.add(new MineItem(R.drawable.buy, getString(R.string.buy)));
        mineList.add(new MineItem(R.drawable.mine_moreapps, getString(R.string.more_apps)));
        mineList.add(new MineItem());
        mineList.add(new MineItem(R.drawable.mine_history, getString(R.string.history)));
        mineList.add(new MineItem(R.drawable.mine_bookmark, getString(R.string.bookmark)));
        mineList.add(new MineItem(R.drawable.mine_favorite, getString(R.string.favorite)));
        mineList.add(new MineItem());
        // The extra argument 2 makes settings use the extendable layout in MineAdapter; the other
        // named rows use the two-argument constructor.
        mineList.add(new MineItem(R.drawable.mine_settings, getString(R.string.settings), 2));

        mineAdapter = new MineAdapter(getActivity(), mineList);
        listView = view.findViewById(R.id.option_list);
        listView.setAdapter(mineAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            MineItem section = mineAdapter.getItem(position);
            // Type 3 rows return here before getName is used, so tapping them opens nothing.
            if (section.getType() == 3) {
                return;
            }

            String name = section.getName();
            Fragment fragment = null;
            // Rows are matched by their display text, so each branch must use the same string
            // resource as the row built above; if two rows shared a text, both would open the
            // first matching fragment.
            if (name.equals(getString(R.string.buy))) { //Go to purchase
                fragment = new BuyFragment();
            } else if (name.equals(getString(R.string.more_apps))) { //Go to recommandations
                fragment = new MoreFragment();
            } else if (name.equals(getString(R.string.bookmark))) {
                //Go to my bookmark
                fragment = new BookmarkFragment();
            } else if (name.equals(getString(R.string.favorite))) { //Go to my favorite
                fragment = new FavoriteFragment();
            } else if (name.equals(getString(R.string.history))) {//Go to my history
                fragment = new HistoryFragment();
            } else if (name.equals(getString(R.string.settings))) {//Go to settings
                fragment = new SettingsFragment();
            } else { //never go here.
                // Any name not matched above falls back to BeitieFragment.
                fragment = new BeitieFragment();

            }

            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            // The row's display name is reused as the fragment tag.
            transaction.replace(R.id.container, fragment, name);
            // Adding the replace to the back stack lets the back button return to this menu.
            transaction.addToBackStack(null);
            transaction.commit();
        });

        return view;
    }
}

/*
 * Builds a settings menu of MineItem rows in a ListView and opens the matching screen on a tap.
 * reloadListItem fills the list once per view. The click handler matches the tapped row's name
 * against string resources to pick FeedbackFragment or AboutFragment, or to launch the market
 * rating flow.
 */
package com.norrofen.caoshuzidian.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.about.AboutFragment;
import com.norrofen.caoshuzidian.feedback.FeedbackFragment;
import com.norrofen.caoshuzidian.market.MarketUtils;
import com.norrofen.caoshuzidian.mine.MineAdapter;
import com.norrofen.caoshuzidian.mine.MineItem;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {

    public SettingsFragment() {
        // empty default constructor, every fragment should have one.
    }

    private MineAdapter mineAdapter;
    ArrayList<MineItem> settingsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        settingsList = new ArrayList<MineItem>();
        mineAdapter = new MineAdapter(this.getActivity(), settingsList);
        ListView listView = v.findViewById(R.id.settings_list);
        listView.setAdapter(mineAdapter);

        // Must come after mineAdapter is created, since reloadListItem calls clear and
        // notifyDataSetChanged on it.
        reloadListItem();

        listView.setOnItemClickListener((parent, view, position, id) -> {
            MineItem item = mineAdapter.getItem(position);

            //Do nothing if the item is separator(type=3)
            if (item.getType() == 3)
                return;

            //other wise
            Fragment newFragment = null;
            //3 options to choose
            if (item.getName().equals(getString(R.string.rating))) {
                //rating
                MarketUtils.launchMarketAppForRating(getActivity());
                // The rating option hands off to the market app, so no fragment is pushed;
                // reloadListItem adds no row with this name.
                newFragment = null;
            } else if (item.getName().equals(getString(R.string.feedback))) {
                //feedback
                newFragment = new FeedbackFragment();
            } else if (item.getName().equals(getString(R.string.about))) {
                //about
                newFragment = new AboutFragment();
            }

            // Matching is by displayed name, so a name that matches no branch leaves newFragment
            // null and the tap does nothing.
            if (newFragment != null) {
                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                // replace swaps out whatever fragment is in the container, and the item name
                // becomes the new fragment's tag.
                transaction.replace(R.id.container, newFragment,
                        item.getName());

                //add to the stack so it can press back button to return
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return v;
    }

    private void reloadListItem() {
        // Clears the adapter, then appends feedback, a separator and about in display order,
        // notifying once at the end.
        mineAdapter.clear();

        MineItem feedback = new MineItem(R.drawable.mine_feedback, getString(R.string.feedback));
        settingsList.add(feedback);
        MineItem separator = new MineItem();
        settingsList.add(separator);
        MineItem about = new MineItem(R.drawable.mine_about, getString(R.string.about));
        settingsList.add(about);
        mineAdapter.notifyDataSetChanged();
    }

}

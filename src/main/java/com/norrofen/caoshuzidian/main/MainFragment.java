/*
 * Home screen. It inflates fragment_main and registers itself as the click listener on five views:
 * the search box and the beitie, bushou, linmo and mine buttons. On a click, onClick picks the
 * fragment for the clicked id and a tag from a string resource. It then replaces the activity's
 * R.id.container with that fragment and adds the change to the back stack. A Bundle with "Where"
 * and "Element" entries is also filled for each click.
 */
package com.norrofen.caoshuzidian.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieFragment;
import com.norrofen.caoshuzidian.linmo.LinmoFragment;
import com.norrofen.caoshuzidian.mine.MineFragment;
import com.norrofen.caoshuzidian.search.BushouFragment;
import com.norrofen.caoshuzidian.search.PinyinSearchFragment;

public class MainFragment extends Fragment implements View.OnClickListener {
    public MainFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Each id registered here needs a matching branch in onClick; without one, fragment stays
        // null and the click does nothing.
        view.findViewById(R.id.search_box).setOnClickListener(this);
        view.findViewById(R.id.beitie_button).setOnClickListener(this);
        view.findViewById(R.id.bushou_button).setOnClickListener(this);
        view.findViewById(R.id.linmo_button).setOnClickListener(this);
        view.findViewById(R.id.mine_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String tagString = "";
        Fragment fragment = null;
        Bundle args = new Bundle();
        args.putString("Where", "主页");
        // For example, tapping the bushou button sets fragment to a new BushouFragment, Element to
        // 部首 and the tag to the main_menu_bushou string.
        if (view.getId() == R.id.search_box) {//search
            fragment = new PinyinSearchFragment();
            tagString = getString(R.string.search_title);
            args.putString("Element", "搜索框");
        } else if (view.getId() == R.id.bushou_button) {
            fragment = new BushouFragment();
            args.putString("Element", "部首");
            tagString = getString(R.string.main_menu_bushou);
        } else if (view.getId() == R.id.beitie_button) {
            fragment = new BeitieFragment();
            args.putString("Element", "碑帖");
            tagString = getString(R.string.main_menu_beitie);
        } else if (view.getId() == R.id.linmo_button) {
            fragment = new LinmoFragment();
            args.putString("Element", "临摹");
            tagString = getString(R.string.main_menu_linmo);
        } else if (view.getId() == R.id.mine_button) {
            fragment = new MineFragment();
            args.putString("Element", "我的");
            tagString = getString(R.string.main_menu_mine);
        }
        // Only an unmatched view id leaves fragment null, and then no transaction is started.
        if (fragment != null) {
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment R.id.container currently holds and tags the new
            // one with the localized title, so it can be looked up by that tag.
            transaction.replace(R.id.container, fragment, tagString);
            // Adding the replace to the back stack lets the back button restore this home
            // fragment.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}

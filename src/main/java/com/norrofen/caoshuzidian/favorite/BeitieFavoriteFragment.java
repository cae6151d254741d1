/*
 * Shows favourite beitie entries from MyDatabase in a grid, with an empty view when there are
 * none. Tapping a tile looks up the full BeitieItem by the tile's bid and adds BeitieDescFragment
 * on top of the container, on the back stack, so that going back returns to the grid.
 * onDeleteAllFavorite empties the favourites table and reloads. reloadBeitieFavorite refills the
 * list the adapter was built on and then redraws the grid.
 */
package com.norrofen.caoshuzidian.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieDescFragment;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.database.MyDatabase;

import java.util.ArrayList;
import java.util.List;

public class BeitieFavoriteFragment extends Fragment {

    private MyDatabase myDatabase;
    private BeitieFavoriteAdapter adapter;
    private GridView gridView;
    /**
     * The backing list handed to the adapter. Reloads append into this same instance rather than
     * replacing it, so the adapter keeps seeing the current data.
     */
    private List<BeitieFavoriteItem> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorite_beitie, container, false);
        myDatabase = MyDatabase.getInstance(getActivity());

        gridView = v.findViewById(R.id.beitie_grid_view);
        list = new ArrayList<BeitieFavoriteItem>();
        adapter = new BeitieFavoriteAdapter(getActivity(), list);
        gridView.setAdapter(adapter);

        //If GridView is Empty, the view of empty_view will be displayed.
        gridView.setEmptyView(v.findViewById(R.id.empty_view));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Obtain Item
                BeitieFavoriteItem favoriteItem = adapter.getItem(position);
                String selectedBid = favoriteItem.getBid();
                // Obtain Beitie Info by bid
                BeitieItem item = myDatabase.queryBeitieByBid(selectedBid);
                // A bid with no matching beitie gives null, and the tap then does nothing.
                if (item != null) {
                    BeitieDescFragment fragment = new BeitieDescFragment();

                    Bundle args = new Bundle();
                    args.putSerializable("beitieItem", item);
                    fragment.setArguments(args);

                    FragmentTransaction fragmentTransaction = requireActivity().
                            getSupportFragmentManager().beginTransaction();
                    // add rather than replace, so the grid stays underneath the description page.
                    fragmentTransaction.add(R.id.container, fragment);
                    fragmentTransaction.addToBackStack("null");
                    fragmentTransaction.commit();
                }
            }
        });

        reloadBeitieFavorite();
        return v;
    }

    public void onDeleteAllFavorite() {
        myDatabase.deleteAllBeitieFavorite();
        reloadBeitieFavorite();
    }

    private void reloadBeitieFavorite() {
        // The adapter is cleared first, so a reload does not repeat earlier tiles.
        adapter.clear();
        // Reload data from database
        List<BeitieFavoriteItem> list = myDatabase.queryAllBeitieFavorite();
        if (list.size() != 0) {
            for (BeitieFavoriteItem item : list) {
                // The local list above shadows this field, which is why the field is reached
                // through this.list.
                this.list.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        gridView.invalidate();
    }
}

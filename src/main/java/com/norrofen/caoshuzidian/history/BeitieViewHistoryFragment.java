/*
 * Shows the beitie view history rows read from MyDatabase in a list, and opens the viewer for a
 * tapped row. onCreateView builds the list, adapter and click handler, registers a back stack
 * listener on the activity's FragmentManager and does the first load. loadHistoryFromDB refills
 * historyItemList, the list the adapter was given, and notifies the adapter. The back stack
 * listener and deleteAllHistory both reload through that same method, and onDestroyView
 * unregisters the listener.
 */
package com.norrofen.caoshuzidian.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * The BeitieViewHistoryFragment displays the view beitie history.
 *
 */
public class BeitieViewHistoryFragment extends Fragment {
    private MyDatabase myDatabase;
    private BeitieViewHistoryAdapter adapter;
    /**
     * Backing list handed to the adapter; the click handler uses the tapped position as an index
     * into it, so its order must match the rows shown.
     */
    private List<BeitieViewHistoryItem> historyItemList;
    private ListView listView;
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_beitie, container, false);

        myDatabase = MyDatabase.getInstance(getActivity());
        // 准备数据列表data
        historyItemList = new ArrayList<>();

        // 为ListView准备Adapter
        adapter = new BeitieViewHistoryAdapter(getActivity(), historyItemList);

        // 为ListView绑定Adapter
        listView = view.findViewById(R.id.beitie_list);
        listView.setAdapter(adapter);
        View emptyView = view.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bid is the key for fetching the full beitie; when the database has no match, the
                // tap does nothing.
                String bid = historyItemList.get(position).getBid();
                BeitieItem beitieItem = myDatabase.queryBeitieByBid(bid);
                if (beitieItem != null) {
                    BeitieViewPagerFragment bvpf = new BeitieViewPagerFragment();

                    Bundle bundle = new Bundle();
                    // The text before the first '/' in pageInfo is read as a 1-based page number
                    // and turned into a 0-based index: "3/12" gives 2. If that text is not an
                    // integer, parseInt throws.
                    bundle.putInt("selectedImageIndex", Integer.parseInt(historyItemList.get(position).getPageInfo().split("/")[0]) - 1);
                    bundle.putSerializable("beitieItem", beitieItem);
                    bvpf.setArguments(bundle);
                    FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                    // add keeps this page and its list under the viewer, and the back stack entry
                    // lets Back remove the viewer again.
                    transaction.add(R.id.container, bvpf);
                    transaction.addToBackStack("null");
                    transaction.commit();
                }
            }
        });
        // The viewer is added on top and keeps its page when it closes: the rows are read again
        // once the back stack changes.
        backStackListener = this::loadHistoryFromDB;
        requireActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        // 加载数据
        loadHistoryFromDB();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is held by the activity's FragmentManager, which outlives this view;
        // without removing it, each new view would register another listener and the old ones
        // would reload an adapter that is no longer shown.
        requireActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    public void deleteAllHistory() {
        myDatabase.deleteAllBeitieViewHistory();
        loadHistoryFromDB();
    }

    private void loadHistoryFromDB() {
        // The adapter is cleared before the query rows are appended, and a single notify at the
        // end redraws the list.
        adapter.clear();
        List<BeitieViewHistoryItem> itemList = myDatabase.queryAllBeitieViewHistory();
        if (itemList.size() != 0) {
            for (BeitieViewHistoryItem item : itemList) {
                historyItemList.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}

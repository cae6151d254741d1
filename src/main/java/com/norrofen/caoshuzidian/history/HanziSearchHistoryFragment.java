/*
 * Lists the hanzi search history from MyDatabase and runs a tapped search again in
 * PinyinSearchFragment. onCreateView wires up the list, adapter, empty view and click handler,
 * then loads the rows once. deleteAllHistory clears the table and reloads through the same
 * loadHistoryFromDB. No back stack listener is registered, so rows are read only when the view is
 * created and after deleteAllHistory.
 */
package com.norrofen.caoshuzidian.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.search.PinyinSearchFragment;
import com.norrofen.caoshuzidian.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * The HanziSearchHistoryFragment displays the hanzi search history, including words searched by Pinyin or strokes.
 *
 */

public class HanziSearchHistoryFragment extends Fragment {
    private MyDatabase myDatabase;
    private ListView listView;
    private HanziSearchHistoryAdapter adapter;
    /**
     * Backing list handed to the adapter; click positions index into it.
     */
    private ArrayList<HanziSearchHistoryItem> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_search, container, false);

        myDatabase = MyDatabase.getInstance(getActivity());

        listView = view.findViewById(R.id.search_list);

        // 准备数据列表data
        list = new ArrayList<>();

        // 为ListView准备Adapter
        adapter = new HanziSearchHistoryAdapter(getActivity(), list);

        // 为ListView绑定Adapter
        listView.setAdapter(adapter);

        View emptyView = view.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String searchWords = list.get(position).getHanzi();

                // Without a network connection the tap only shows a toast, and no search page is
                // opened.
                if (!Utilities.isNetworkAvailable(getActivity()))
                    Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                else {
                    PinyinSearchFragment psf = new PinyinSearchFragment();

                    Bundle bundle = new Bundle();
                    // The stored hanzi text goes to the search page as its "searchWords" argument.
                    bundle.putString("searchWords", searchWords);
                    psf.setArguments(bundle);
                    FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                    // Added over the activity's container with a back stack entry, so Back returns
                    // to this list as it was.
                    transaction.add(R.id.container, psf);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });
        // 加载数据
        loadHistoryFromDB();
        return view;
    }

    public void deleteAllHistory() {
        myDatabase.deleteAllHanziSearchHistory();
        loadHistoryFromDB();
    }

    private void loadHistoryFromDB() {
        adapter.clear();
        // Rows come from query24HanziSearchHistory and are appended after the adapter is cleared;
        // an empty result leaves the list empty and the empty view showing.
        List<HanziSearchHistoryItem> itemList = myDatabase.query24HanziSearchHistory();

        if (itemList.size() != 0) {
            for (HanziSearchHistoryItem item : itemList) {
                list.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}

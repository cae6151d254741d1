/*
 * Lists the beitie that have linmo practice records, and lets the user open one again in
 * LinmoFragment or delete entries. Rows come from MyDatabase into itemList, the list the
 * SelectBeitieAdapter was built with. A tap passes the tapped LinmoBeitieItem as the
 * "selectBeitie" argument, and a long press shows a context menu whose delete action removes one
 * row. deleteAllHistory empties the table and reloads through reloadHistoryFromDB.
 */
package com.norrofen.caoshuzidian.history;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.linmo.LinmoBeitieItem;
import com.norrofen.caoshuzidian.linmo.LinmoFragment;
import com.norrofen.caoshuzidian.linmo.SelectBeitieAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * The LinmoHistoryFragment displays all the beiite have been linmoed.
 *
 */
public class LinmoHistoryFragment extends Fragment {

    private MyDatabase myDatabase;
    private SelectBeitieAdapter adapter;
    private List<LinmoBeitieItem> itemList;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_linmo, container, false);

        myDatabase = MyDatabase.getInstance(getActivity());

        itemList = new ArrayList<>();
        adapter = new SelectBeitieAdapter(getActivity(), itemList);

        listView = view.findViewById(R.id.linmo_list);
        listView.setAdapter(adapter);
        View emptyView = view.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinmoFragment linmoFragment = new LinmoFragment();

                Bundle linmoBundle = new Bundle();
                linmoBundle.putSerializable("selectBeitie", itemList.get(position));
                linmoFragment.setArguments(linmoBundle);
                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                // Unlike the add used by the other two history pages, replace removes whatever the
                // activity's FragmentManager holds in R.id.container until the back stack entry is
                // popped.
                transaction.replace(R.id.container, linmoFragment);
                transaction.addToBackStack("null");
                transaction.commit();
            }
        });

        // Registering the list makes a long press on it call onCreateContextMenu with the list as
        // the view.
        registerForContextMenu(listView);
        // 重新去数据库加载临摹过的碑帖
        reloadHistoryFromDB();
        return view;
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.linmo_list)
            // 如果是长按在ListView上
            // 把menu这个xml加载进去
            getActivity().getMenuInflater().inflate(R.menu.download_list_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // 因为listview上的上下文不止一个地方使用（其他地方的上下文可能没有这个选项），所以要判断是不是这个地方
        // info.position就是你选中的哪项的下标
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        LinmoBeitieItem selectBeitie = itemList.get(info.position);

        if (item.getItemId() == R.id.delete) {
            deleteLinmoBeitieItem(selectBeitie, info.position);
            return true;
        }
        // Any item other than delete goes to the default handling, which reports it as not handled
        // here.
        return super.onContextItemSelected(item);
    }

    /**
     * Removes one row from the database by bid and from the shown list at the same position, then
     * notifies the adapter without a reload.
     */
    private void deleteLinmoBeitieItem(LinmoBeitieItem item, int position) {
        // The database row is removed by bid first; the local removal then drops the same row
        // without a full reload, so the other rows keep their order.
        myDatabase.deleteBeitieLinmoHistory(item.getBid());
        itemList.remove(position);
        adapter.notifyDataSetChanged();
    }

    public void deleteAllHistory() {
        myDatabase.deleteAllBeitieLinmoHistory();
        reloadHistoryFromDB();
    }

    private void reloadHistoryFromDB() {
        adapter.clear();
        // No size check is needed here, because an empty result just leaves the list empty and the
        // empty view showing.
        List<LinmoBeitieItem> linmoedItems = myDatabase.queryAllBeitieHasBeenLinmoed();
        for (LinmoBeitieItem item : linmoedItems) {
            itemList.add(item);
        }
        adapter.notifyDataSetChanged();
    }
}

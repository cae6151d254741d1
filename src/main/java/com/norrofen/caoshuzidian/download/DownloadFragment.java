/*
 * Lists downloaded items read from MyDatabase in a ListView, with an empty view shown when there
 * are none. A long press opens a context menu whose delete entry removes the item's local
 * directory, its database row and its list entry, then refreshes the adapter, so the screen, the
 * disk and the database stay in step.
 */
package com.norrofen.caoshuzidian.download;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends Fragment {

    private List<DownloadItem> itemList;
    private DownloadListAdapter adapter;
    private ListView listView;
    private MyDatabase myDatabase;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);

        TextView emptyView = view.findViewById(R.id.empty_download_view);
        myDatabase = MyDatabase.getInstance(getActivity());

        listView = view.findViewById(R.id.listView);
        listView.setEmptyView(emptyView);
        // Long-pressing a row opens the menu built in onCreateContextMenu, and the choice is
        // handled in onContextItemSelected.
        registerForContextMenu(listView);
        itemList = new ArrayList<>();
        adapter = new DownloadListAdapter(getActivity(), itemList);
        listView.setAdapter(adapter);

        // Load download items from the local database
        loadDownloadItemFromDB();

        return view;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Only the download list gets this menu; any other view keeps the default behaviour.
        if (v.getId() == R.id.listView) {
            getActivity().getMenuInflater().inflate(R.menu.download_list_menu, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // info.position indexes itemList, the list the adapter was built on, so the menu acts on
        // the row that was pressed.
        DownloadItem current = itemList.get(info.position);
        if (item.getItemId() == R.id.delete) {
            deleteDownloadItem(current, info.position);
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Files go first, then the database row, then the list entry. position must still point at the
     * same item when it is removed from itemList, followed by the adapter refresh.
     */
    private void deleteDownloadItem(DownloadItem item, int position) {
        // 1. 文件
        Utilities.deleteDir(new File(item.getLocalPath()));
        // 2. 数据库
        myDatabase.deleteDownloadItem(item.getId());
        itemList.remove(position);
        adapter.notifyDataSetChanged();
    }

    private void loadDownloadItemFromDB() {
        // The adapter is emptied before the rows from queryDownloadItem are appended to itemList,
        // the list it was built on.
        adapter.clear();

        List<DownloadItem> list = myDatabase.queryDownloadItem();
        for (DownloadItem item : list) {
            itemList.add(item);
        }
        adapter.notifyDataSetChanged();
    }


}

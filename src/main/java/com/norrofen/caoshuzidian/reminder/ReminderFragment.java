/*
 * Lists every stored reminder and opens a detail screen when one is tapped. onCreateView builds an
 * empty list shared with a ReminderAdapter, then posts the database load so it runs later on the
 * UI thread. The load clears and refills that same list and notifies the adapter. A tap marks the
 * reminder read in MyDatabase, passes its type and message to ReminderDetailsFragment, and
 * replaces the container with that fragment on the back stack.
 */
package com.norrofen.caoshuzidian.reminder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;

import java.util.ArrayList;
import java.util.List;

public class ReminderFragment extends Fragment {

    private ReminderAdapter reminderAdapter;
    private MyDatabase myDatabase;
    private List<ReminderItem> reminderList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);
        myDatabase = MyDatabase.getInstance(getActivity());
        // The same list object is handed to the adapter, so loadReminderFromDB fills the adapter's
        // data by mutating this list.
        reminderList = new ArrayList<>();
        reminderAdapter = new ReminderAdapter(getActivity(), reminderList);
        ListView listView = view.findViewById(R.id.message_list);
        listView.setAdapter(reminderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes reminderList directly, because the adapter renders that
                // same list in order.
                ReminderItem item = reminderList.get(position);
                int messageId = item.getId();
                // The read mark is stored before navigating. Replacing this fragment destroys its
                // view, so returning via back runs onCreateView again and reloads the row as read.
                myDatabase.markReminderAsRead(messageId);
                Bundle bundle = new Bundle();
                // The detail fragment reads this int as a ReminderType ordinal.
                bundle.putInt("type", item.getType());
                bundle.putString("message", item.getMessage());
                ReminderDetailsFragment fragment = new ReminderDetailsFragment();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Posting defers the query until the view's message queue runs it, after onCreateView has
        // returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                loadReminderFromDB();
            }
        });
        return view;
    }

    private void loadReminderFromDB()
    {
        // This clears reminderList, since the adapter holds that same list, so a reload never
        // duplicates rows.
        reminderAdapter.clear();
        List<ReminderItem> reminderItemList = myDatabase.queryAllReminder();
        // An empty query result leaves the list empty, and the adapter is still notified so the
        // view is cleared.
        if(reminderItemList.size() != 0)
        {
            for(ReminderItem reminderItem : reminderItemList)
                reminderList.add(reminderItem);
        }
        reminderAdapter.notifyDataSetChanged();
    }
}

/*
 * Lists saved bookmarks from the database and opens the pager viewer at a bookmarked page when a
 * row is tapped. One ArrayList is shared with the adapter: loadBookmarkFromDB fills it and the
 * delete-all dialog clears it through the adapter. A delete icon is shown only while the bookmark
 * table has rows, and hidden again once everything is deleted.
 */
package com.norrofen.caoshuzidian.bookmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.beitie.BeitieItem;
import com.norrofen.caoshuzidian.beitie.BeitieViewPagerFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends Fragment {
    private MyDatabase myDatabase;
    private ListView listView;
    private List<BookmarkItem> list;
    private BookmarkAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);
        myDatabase = MyDatabase.getInstance(getActivity());
        // This list instance is handed to the adapter and read by the click listener, so both
        // always see the same rows.
        list = new ArrayList<>();
        adapter = new BookmarkAdapter(getActivity(), list);
        listView = rootView.findViewById(R.id.bookmark_list);
        listView.setAdapter(adapter);
        // The ListView shows empty_view in place of the list whenever the adapter has no rows.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        loadBookmarkFromDB();

        listView.setOnItemClickListener((parent, view, position, id) -> {
            final String bid = list.get(position).getBid();
            // If the bid no longer matches a stored item, the tap does nothing.
            final BeitieItem beitieItem = myDatabase.queryBeitieByBid(bid);
            if (beitieItem != null) {
                BeitieViewPagerFragment viewPagerFragment = new BeitieViewPagerFragment();
                Bundle bundle = new Bundle();
                // Bookmarks store 1-based pages, but the pager expects a 0-based index, so a
                // stored "5" opens position 4.
                bundle.putInt("selectedImageIndex", Integer.parseInt(list.get(position).getPageIndex()) - 1);
                bundle.putSerializable("beitieItem", beitieItem);
                viewPagerFragment.setArguments(bundle);
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.container, viewPagerFragment);
                transaction.addToBackStack("null");
                transaction.commit();
            }
        });

        ImageView deleteImage = rootView.findViewById(R.id.delete_image);
        // The icon's visibility is set only here and after a delete-all, so it reflects the table
        // as it was when the view was created.
        if (myDatabase.bookmarkTableEmpty()) {
            deleteImage.setVisibility(View.GONE);
        } else {
            deleteImage.setVisibility(View.VISIBLE);
        }
        deleteImage.setOnClickListener(v -> {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(getString(R.string.delete_all_bookmark_title))
                    .setMessage(getString(R.string.delete_all_bookmark))
                    .setPositiveButton(getString(R.string.OK), (dialog, which) -> {
                        // Database rows are removed first, then the shared list is cleared and the
                        // adapter refreshed, which brings up the empty view.
                        myDatabase.deleteAllBookmark();
                        SingleToast.show(getActivity(), getString(R.string.all_bookmark_deleted), Toast.LENGTH_SHORT);
                        deleteImage.setVisibility(View.GONE);
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel()).show();
        });
        return rootView;
    }

    private void loadBookmarkFromDB() {
        // Clearing first means a reload replaces the rows rather than appending duplicates.
        adapter.clear();
        List<BookmarkItem> items = myDatabase.queryAllBookmark();
        if (items.size() != 0) {
            list.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }
}

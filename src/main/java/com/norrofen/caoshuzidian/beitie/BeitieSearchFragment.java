/*
 * Searches items by text in the local database, shows matches in a grid and shows earlier keywords
 * as tappable tags. Pressing Enter in the search box and tapping a history tag both reach
 * searchBeitieInDB. That method empties the list the grid shares, queries the database and, on a
 * hit, records the keyword in history and refills the list. Tapping a grid cell opens a
 * BeitieDescFragment for that item on top of this screen with a back stack entry. The history
 * panel is hidden when the history table is empty and after any search that finds results.
 */
package com.norrofen.caoshuzidian.beitie;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.search.ClearableEditText;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.caoshuzidian.utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BeitieSearchFragment extends Fragment {

    private MyDatabase myDatabase;
    private FlowLayout searchHistory;
    private ClearableEditText searchBox;
    private GridView gridView;
    /**
     * The same list object is handed to the adapter, so filling it here changes the grid after
     * notifyDataSetChanged.
     */
    private List<BeitieItem> itemList;
    private BeitieGridAdapter adapter;
    private RelativeLayout searchHistoryLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_beitie_search, container, false);
        myDatabase = MyDatabase.getInstance(getActivity());
        searchHistoryLayout = rootView.findViewById(R.id.beitie_search_history);
        searchHistory = rootView.findViewById(R.id.history_flow);
        gridView = rootView.findViewById(R.id.grid_view);
        itemList = new ArrayList<>();
        adapter = new BeitieGridAdapter(getActivity(), itemList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            // The item travels in the arguments bundle as a Serializable under the key beitieItem.
            bundle.putSerializable("beitieItem", itemList.get(position));
            BeitieDescFragment beitieDescFragment = new BeitieDescFragment();
            beitieDescFragment.setArguments(bundle);
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // add rather than replace keeps this fragment underneath, and the back stack entry
            // lets Back remove the description screen.
            ft.add(R.id.container, beitieDescFragment);
            ft.addToBackStack("null");
            ft.commit();

        });
        if (this.myDatabase.beitieSearchHistoryTableEmpty()) {
            searchHistoryLayout.setVisibility(View.GONE);
        } else {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            this.loadSearchHistoryFromDB();
        }
        searchBox = rootView.findViewById(R.id.searchBox);
        // The keyboard request is posted so it runs after the focus change has been processed.
        searchBox.setOnFocusChangeListener((view, b) -> {
            if (b) {
                searchBox.post(() -> ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT));
            }
        });
        // Requesting focus right away triggers the listener above, so the keyboard opens when the
        // screen appears.
        searchBox.requestFocus();
        searchBox.setOnKeyListener((view, keyCode, event) -> {
            // Only the key-down of Enter starts a search, and returning true consumes it so the
            // box does not also handle it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                searchBeitie();
                return true;
            }
            return false;
        });
        return rootView;
    }

    private void searchBeitie() {
        String word = Objects.requireNonNull(searchBox.getText()).toString();
        // An empty box only shows a prompt toast; no query runs, so the grid keeps its previous
        // results.
        if (TextUtils.isEmpty(word)) {
            SingleToast.show(getActivity(), getString(R.string.input_word_to_search), Toast.LENGTH_SHORT);
        } else {
            searchBeitieInDB(word);
        }
    }

    private void hideKeyboard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void searchBeitieInDB(final String word) {
        // The grid is emptied before the query, so a search with no hits leaves it blank with only
        // a toast.
        adapter.clear();
        List<BeitieItem> resultList = myDatabase.queryBeitieByText(word);
        if (resultList.size() > 0) {
            hideKeyboard();
            searchHistoryLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            BeitieSearchHistoryItem beitieSearchHistoryItem = new BeitieSearchHistoryItem(word, Utilities.getCurrentTimeString());
            // A repeated keyword updates its existing history row instead of inserting a second
            // one.
            if (this.myDatabase.existsBeitieSearchHistory(word)) {
                this.myDatabase.updateBeitieSearchHistory(word);
            } else {
                this.myDatabase.insertBeitieSearchHistory(word);
            }
            itemList.addAll(resultList);
        } else {
            SingleToast.show(getActivity(), getString(R.string.no_result_founded), Toast.LENGTH_SHORT);
        }
        // Called on both branches so the grid redraws after clear() even when nothing was found.
        adapter.notifyDataSetChanged();
    }

    private void loadSearchHistoryFromDB() {
        List<String> items = this.myDatabase.queryAllBeitieSearchHistory();
        // Tags are added in the order the database returns them; each one captures its own keyword
        // and runs the same search path as the box.
        for (final String keyword : items) {
            TextView tagView = new TextView(getActivity());
            tagView.setText(keyword);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tagView.setBackgroundResource(R.drawable.tag_text);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBeitieInDB(keyword);
                }
            });
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Right and bottom margins of 15 pixels separate the tags inside the flow layout.
            layoutParams.setMargins(0, 0, 15, 15);
            tagView.setLayoutParams(layoutParams);
            searchHistory.addView(tagView);
        }
    }
}

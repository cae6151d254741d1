/*
 * Shows favourite characters from MyDatabase in a grid; a tap either opens a paged viewer or
 * deletes that favourite, depending on deleteMode. The grid's data lives in the static list, which
 * onCreateView replaces and reloadFavorite refills from queryAllHanziFavorite; the adapter and the
 * viewer both take items from it by position. A back stack listener, added in onCreateView and
 * removed in onDestroyView, reloads the grid whenever fragments are pushed or popped. Deleting
 * asks for confirmation unless a do-not-show-again flag is already stored.
 */
package com.norrofen.caoshuzidian.favorite;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;

import java.util.ArrayList;
import java.util.List;

public class HanziFavoriteFragment extends Fragment {

    /**
     * Static, so every instance shares it. onResume resets it to false, so each return to the
     * screen starts in viewing mode.
     */
    private static boolean deleteMode = false;

    private HanziFavoriteImageAdapter imageAdapter;
    private GridView gridView;
    private TextView deleteButton;
    private TextView deleteAllButton;
    private MyDatabase myDatabase;
    private FragmentManager.OnBackStackChangedListener backStackListener;

    //used to hold corresponding data from database
    public static List<HanziFavoriteItem> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_danzi, container, false);
        myDatabase = MyDatabase.getInstance(getActivity());

        list = new ArrayList<HanziFavoriteItem>();
        imageAdapter = new HanziFavoriteImageAdapter(getActivity(), list);
        gridView = view.findViewById(R.id.favorite_gridview);
        gridView.setAdapter(imageAdapter);

        //If GridView is Empty, the view of empty_view will be displayed.
        gridView.setEmptyView(view.findViewById(R.id.empty_view));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In delete mode a tap removes the favourite instead of opening it.
                if (deleteMode) {
                    deleteFavorite(position);
                } else {
                    HanziFavoriteViewPager hfvpFragment = new HanziFavoriteViewPager();
                    Bundle args = new Bundle();
                    // The viewer gets the tapped index and the current size: the third of eight
                    // favourites gives selectedImageIndex 2 and imageCount 8.
                    args.putInt("selectedImageIndex", position);
                    args.putInt("imageCount", list.size());
                    args.putSerializable("imageItem", list.get(position));
                    hfvpFragment.setArguments(args);

                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container, hfvpFragment);
                    fragmentTransaction.addToBackStack("null");
                    fragmentTransaction.commit();
                }
            }
        });
        // The viewer is added on top and may remove a favourite: the grid is read again once the
        // back stack changes.
        backStackListener = this::reloadFavorite;
        requireActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        reloadFavorite();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal, the activity's fragment manager would keep calling reloadFavorite
        // on this fragment after its grid and adapter are gone.
        requireActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        deleteMode = false;
        // Clears the delete marks on the tiles to match deleteMode being false.
        imageAdapter.setHideDeleteSign();
    }

    /**
     * Empties the favourites table, then redraws the grid from the now empty query result.
     */
    public void onDeleteAllFavorites() {
        myDatabase.deleteAllHanziFavorite();
        reloadFavorite();
    }

    public void deleteFavorite(int position) {
        // wid is read now, while position still refers to the tapped item. The dialog callbacks
        // below run later, by which time the list may have been reloaded.
        final String wid = list.get(position).getWid();

        View checkBoxView = View.inflate(getActivity(), R.layout.checkbox_alertdialog_history, null);
        CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                if (isChecked) {
                    // Ticking the box stores the flag at once, before OK or Cancel is pressed. The
                    // dialog is then skipped next time even if this deletion is cancelled, and
                    // unticking the box does not remove the flag.
                    if (!sharedPreferences.contains("delete_favorite_do_not_show_again")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("delete_favorite_do_not_show_again", true);
                        editor.apply();
                    }
                }
            }
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Only the presence of the key is checked, not its stored value.
        if (!(sharedPreferences.contains("delete_favorite_do_not_show_again"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getString(R.string.delete_current_favorite_title))
                    .setMessage(getString(R.string.delete_current_favoriete_message))
                    .setView(checkBoxView)
                    .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            myDatabase.deleteHanziFavorite(wid);
                            reloadFavorite();
                            // Once the last favourite is gone, the delete buttons are hidden,
                            // since nothing is left to delete.
                            if (myDatabase.hanziFavoriteTableEmpty()) {
                                hideDeleteButtons();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        } else {
            myDatabase.deleteHanziFavorite(wid);
            reloadFavorite();
            if (myDatabase.hanziFavoriteTableEmpty()) {
                hideDeleteButtons();
            }
        }
    }

    // The delete buttons may not have been bound to any view
    private void hideDeleteButtons() {
        if (deleteButton != null) {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        if (deleteAllButton != null) {
            deleteAllButton.setVisibility(View.INVISIBLE);
        }
    }

    private void reloadFavorite() {
        // The adapter is emptied first. The rows are then appended to the static list it was built
        // on, and notifyDataSetChanged redraws the grid.
        imageAdapter.clear();
        // Reload data from database
        List<HanziFavoriteItem> list = myDatabase.queryAllHanziFavorite();
        if (list.size() != 0) {
            for (HanziFavoriteItem item : list) {
                // The local list in this method shadows the static field, hence the
                // class-qualified name here.
                HanziFavoriteFragment.list.add(item);
            }
        }
        imageAdapter.notifyDataSetChanged();
        gridView.invalidate();
    }


}

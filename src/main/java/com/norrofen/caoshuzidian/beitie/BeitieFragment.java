/*
 * Lists beitie in a grid filtered by a chaodai spinner and a shujia spinner, both filled from
 * MyDatabase with a default entry added. The filter lives in selectedChaodai and selectedShujia.
 * These are seeded from the optional "chaodai" and "shujia" arguments or the default strings, and
 * each spinner change updates them and calls loadBeitieDataFromDB. Tapping a free item, or any
 * item once the advanced version is bought, opens BeitieDescFragment. Other items raise a dialog
 * offering purchase, cancel or a trial.
 */
package com.norrofen.caoshuzidian.beitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.buy.BuyFragment;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.main.CategoryAdapter;
import com.norrofen.shared.utils.PurchaseUtils;

import java.util.ArrayList;
import java.util.List;

public class BeitieFragment extends Fragment {
	private BeitieGridAdapter beitieGridAdapter;
	/**
	 * Handed to the grid adapter at creation; loadBeitieDataFromDB appends query results here, and
	 * the grid click handler reads the tapped item from it by position.
	 */
	private List<BeitieItem> beitieList;
	private MyDatabase myDatabase;
	private String selectedShujia;
	private String selectedChaodai;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_beitie, container, false);
		myDatabase = MyDatabase.getInstance(getActivity());

        beitieList = new ArrayList<>();

		beitieGridAdapter = new BeitieGridAdapter(getActivity(), beitieList);
		beitieGridAdapter.clear();

		final ImageView searchButton = view.findViewById(R.id.beitie_search_button);
		// Adds the search screen over this one with a back stack entry, so Back returns to the
		// grid.
		searchButton.setOnClickListener(v -> {
				BeitieSearchFragment beitieSearchFragment = new BeitieSearchFragment();
				FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(R.id.container, beitieSearchFragment);
				fragmentTransaction.addToBackStack("null");
				fragmentTransaction.commit();
			}
		);

		// Each argument is optional; a missing key or a null Bundle falls back to the default
		// string resource.
		Bundle args = getArguments();
		if (args != null && args.containsKey("chaodai")) {
			this.selectedChaodai = args.getString("chaodai");
		}
		else {
			this.selectedChaodai = getString(R.string.default_chaodai);
		}
		if (args != null && args.containsKey("shujia")) {
			this.selectedShujia = args.getString("shujia");
		}
		else {
			this.selectedShujia = getString(R.string.default_shujia);
		}

        GridView beitieGrid = view.findViewById(R.id.beitie_grid);
        beitieGrid.setAdapter(beitieGridAdapter);
        beitieGrid.setOnItemClickListener((parent, itemView, position, id) -> {
	        BeitieItem beitieItem = beitieList.get(position);
	        // Only an isFree value of exactly 1 counts as free. For any other value the purchase
	        // state is checked, and the dialog appears only when it is false.
	        if (beitieItem.getIsFree() != 1 && !PurchaseUtils.getAdvancedVersionPurchased(requireActivity())) {
		        beitieNotAviliable(beitieItem);
            }
            else {
		        Bundle descArgs = new Bundle();
		        descArgs.putSerializable("beitieItem", beitieItem);
		        BeitieDescFragment beitieDescFragment = new BeitieDescFragment();
		        beitieDescFragment.setArguments(descArgs);
		        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
		        fragmentTransaction.add(R.id.container, beitieDescFragment);
		        fragmentTransaction.addToBackStack("null");
		        fragmentTransaction.commit();
            }
        });

        final Spinner shujia = view.findViewById(R.id.shujia);
        List<String> shujiaList = myDatabase.queryAllShujia();
	    // The default shujia entry is appended after the database entries, so it sits last; the
	    // spinner starts on it whatever shujia came in the arguments.
	    shujiaList.add(getString(R.string.default_shujia));

        CategoryAdapter shujiaAdapter = new CategoryAdapter(getActivity(), shujiaList);
        shujia.setAdapter(shujiaAdapter);
        shujia.setSelection(shujiaAdapter.getPosition(getString(R.string.default_shujia)));
        shujia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Reads from the adapter's current categoryList rather than shujiaList, because
				// the chaodai listener replaces that list.
				selectedShujia = shujiaAdapter.categoryList.get(pos);
				loadBeitieDataFromDB(selectedChaodai, selectedShujia);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Falls back to the first entry but does not reload the grid.
				selectedShujia = shujia.getItemAtPosition(0).toString();
			}

		});
        final Spinner chaodai = view.findViewById(R.id.chaodai);
	    List<String> chaodaiList = myDatabase.queryAllChaodai();
	    chaodaiList.add(getString(R.string.default_chaodai));
        CategoryAdapter chaodaiAdapter = new CategoryAdapter(getActivity(), chaodaiList);
        chaodai.setAdapter(chaodaiAdapter);
        // Unlike shujia, the chaodai spinner starts on selectedChaodai, which may come from the
        // arguments.
        chaodai.setSelection(chaodaiAdapter.getPosition(selectedChaodai));
        chaodai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				selectedChaodai = chaodaiAdapter.categoryList.get(pos);

				// Changing chaodai replaces the shujia list with that chaodai's shujia. When there
				// is more than one, the default entry is appended, and the shujia chosen before
				// stays when present, else the default entry. Otherwise the first entry is used.
				// The filter is the entry the spinner shows.
				shujiaAdapter.categoryList = myDatabase.queryShujia(selectedChaodai);
				if (shujiaAdapter.categoryList.size() > 1) {
					shujiaAdapter.categoryList.add(getString(R.string.default_shujia));
					// Example: shujia [A, B] becomes [A, B, default]. A previous choice B keeps
					// index 1, while a previous choice C gives -1 and so index 2, the default
					// entry.
					int selectIndex = shujiaAdapter.categoryList.indexOf(selectedShujia);
					if (selectIndex < 0) selectIndex = shujiaAdapter.categoryList.size() - 1;
					shujia.setSelection(selectIndex);
					selectedShujia = shujiaAdapter.categoryList.get(selectIndex);
				}
				else {
					// With one shujia no default entry is added, so the filter becomes that single
					// shujia.
					shujia.setSelection(0);
					selectedShujia = shujia.getItemAtPosition(0).toString();
				}
				shujiaAdapter.notifyDataSetChanged();

				loadBeitieDataFromDB(selectedChaodai, selectedShujia);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// Defers the first load until after onCreateView returns; the Runnable reads the fields
		// when it runs, so it uses whatever filter is current then.
		view.post(new Runnable(){
			@Override
			public void run() {
				loadBeitieDataFromDB(selectedChaodai, selectedShujia);
			}
		});

		return view;
		
	}

    /**
     * The parameters shadow the fields of the same names. The method clears the adapter, appends
     * the new rows to beitieList and notifies the grid once. An empty result appends nothing.
     */
    private void loadBeitieDataFromDB(String selectedChaodai, String selectedShujia) {
        beitieGridAdapter.clear();

        List<BeitieItem> beitieItemList = myDatabase.queryBeitieByCondition(selectedChaodai, selectedShujia);
        if (beitieItemList.size() != 0) {
            for (BeitieItem beitieItem : beitieItemList) {
                beitieList.add(beitieItem);
            }
        }
        beitieGridAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Buy adds BuyFragment over this screen with a back stack entry, and Cancel only dismisses.
	 * Try opens BeitieDescFragment for the item exactly as the free path does, with no purchase
	 * check.
	 */
	private void beitieNotAviliable(final BeitieItem beitieItem){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
		dialogBuilder.setTitle(getString(R.string.warning));
		dialogBuilder.setMessage(getString(R.string.buy_beitie_message));
		dialogBuilder.setPositiveButton(getString(R.string.buy), (dialog, which) -> {
			BuyFragment buyFragment = new BuyFragment();
			FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.container, buyFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		});
		dialogBuilder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
		dialogBuilder.setNeutralButton(getString(R.string.try_it), (dialog, which) -> {
			Bundle args = new Bundle();
			args.putSerializable("beitieItem", beitieItem);
			BeitieDescFragment beitieDescFragment = new BeitieDescFragment();
			beitieDescFragment.setArguments(args);
			FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();		
			fragmentTransaction.add(R.id.container, beitieDescFragment);
			fragmentTransaction.addToBackStack("null");
			fragmentTransaction.commit();
		});
		dialogBuilder.show();					
	}
}

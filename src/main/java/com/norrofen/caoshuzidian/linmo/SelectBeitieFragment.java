package com.norrofen.caoshuzidian.linmo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;

import java.util.List;

/**
 * List of works to practise. Choosing one hands it to the LinmoFragment underneath and closes the
 * list.
 */
public class SelectBeitieFragment extends Fragment {
	private List<LinmoBeitieItem> itemList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_linmo_select_beitie, container, false);
		itemList = MyDatabase.getInstance(getActivity()).queryAllBeitieLinmoHistory();
		ListView listView = view.findViewById(R.id.beitie_list);
		listView.setAdapter(new SelectBeitieAdapter(getActivity(), itemList));
		listView.setEmptyView(view.findViewById(R.id.empty_view));
		listView.setOnItemClickListener((parent, row, position, id) -> {
			// The LinmoFragment that opened this list is the last one added to the container.
			FragmentManager fragmentManager = getParentFragmentManager();
			LinmoFragment linmoFragment = null;
			for (Fragment fragment : fragmentManager.getFragments()) {
				if (fragment instanceof LinmoFragment)
					linmoFragment = (LinmoFragment) fragment;
			}
			fragmentManager.popBackStack();
			linmoFragment.onBeitieSelected(itemList.get(position));
		});
		return view;
	}
}

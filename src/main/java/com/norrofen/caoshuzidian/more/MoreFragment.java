/*
 * Lists the maker's other apps. onCreateView binds an empty list to the adapter and sends one POST
 * through CallServer's queue. The listener shows the progress bar while the request runs, then
 * either appends one item per JSON object and refreshes the adapter, or shows a no-network toast.
 * Each new view starts with a fresh list, adapter and request, because both onCreateView and the
 * callbacks use these fields.
 */
package com.norrofen.caoshuzidian.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.main.CallServer;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's other apps, fetched from moreapps_url as a JSON array of
 * {name, version, simpleDesc, size (KB), iconUrl}.
 */
public class MoreFragment extends Fragment {

    private List<MoreAppItem> itemList;
    private MoreAdapter moreAdapter;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        progressBar = view.findViewById(R.id.more_progressbar);
        itemList = new ArrayList<>();
        moreAdapter = new MoreAdapter(getActivity(), itemList);
        ListView listView = view.findViewById(R.id.more_list);
        listView.setAdapter(moreAdapter);

        getMoreApps();
        return view;
    }

    private void getMoreApps() {
        Request<JSONArray> request = NoHttp.createJsonArrayRequest(getString(R.string.moreapps_url), RequestMethod.POST);
        CallServer.getInstance().add(0, request, new OnResponseListener<JSONArray>() {
            @Override
            public void onStart(int what) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSucceed(int what, Response<JSONArray> response) {
                // The reply can arrive after the fragment has left its activity. The result is
                // then dropped before anything needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                JSONArray jsonArray = response.get();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Missing keys in an object come back as empty text or 0 rather than throwing.
                    JSONObject app = jsonArray.optJSONObject(i);
                    itemList.add(new MoreAppItem(app.optString("name"), app.optString("version"),
                            app.optString("simpleDesc"), app.optInt("size"), app.optString("iconUrl")));
                }
                moreAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<JSONArray> response) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            }

            // onFinish runs after both success and failure, so the bar is hidden either way.
            @Override
            public void onFinish(int what) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}

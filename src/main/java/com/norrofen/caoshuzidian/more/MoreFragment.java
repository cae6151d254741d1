package com.norrofen.caoshuzidian.more;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.utils.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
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

        new GetMoreApps().execute(getString(R.string.moreapps_url));
        return view;
    }

    private class GetMoreApps extends AsyncTask<String, Void, JSONArray> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONArray doInBackground(String... params) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return new JSONArray(Utilities.convertStreamToString(conn.getInputStream()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONArray jsonArray) {
            if (!isAdded()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (jsonArray == null) {
                Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject app = jsonArray.optJSONObject(i);
                itemList.add(new MoreAppItem(app.optString("name"), app.optString("version"),
                        app.optString("simpleDesc"), app.optInt("size"), app.optString("iconUrl")));
            }
            moreAdapter.notifyDataSetChanged();
        }
    }
}

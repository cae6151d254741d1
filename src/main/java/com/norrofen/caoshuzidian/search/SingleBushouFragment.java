/*
 * Shows the hanzi that belong to the radical passed in the "bushou" argument. onCreateView sets
 * the title and grid, then starts GetHanziByBushou, which POSTs the radical on a background
 * thread. Back on the main thread, it appends each returned "hanzi" to hanziList and refreshes the
 * grid adapter. Tapping a cell opens a BushouSearchFragment for that character on top of this one.
 * getHanziByBushou handles the same response shape through the NoHttp queue, showing a
 * ProgressDialog instead of the progress bar.
 */
package com.norrofen.caoshuzidian.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.main.CallServer;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleBushouFragment extends Fragment {

    /**
     * Backing data for the grid; it is filled only after the request returns, and the click
     * handler reads it by position.
     */
    private List<String> hanziList;
    private String bushou;
    private BushouHanziAdapter bushouHanziAdapter;
    private ProgressBar progressBar;

    public SingleBushouFragment() {
        // empty default constructor, every Fragment should have one.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_singlebushou, container, false);

        Bundle args = this.getArguments();
        // Without the argument, bushou stays null, and null is what both the title and the request
        // receive.
        if (args != null && args.containsKey("bushou")) {
            bushou = args.getString("bushou");
        }

        hanziList = new ArrayList<>();
        progressBar =v.findViewById(R.id.singlebushou_progressbar);

        String top_bar_title=getResources().getString(R.string.main_menu_bushou)+" - "+bushou;
        TextView topbar_title=v.findViewById(R.id.topbarTitle);
        topbar_title.setText(top_bar_title);

        GridView mGridView = v.findViewById(R.id.grid_view);
        bushouHanziAdapter = new BushouHanziAdapter(getActivity(), hanziList);
        mGridView.setAdapter(bushouHanziAdapter);

        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            String word= hanziList.get(position);

            Bundle result = new Bundle();
            result.putString("searchWords", word);
            BushouSearchFragment fragment = new BushouSearchFragment();
            fragment.setArguments(result);
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            // Using add rather than replace keeps this fragment under the search one, and the
            // back-stack entry lets Back pop the search fragment to return here.
            transaction.add(R.id.container, fragment);
            transaction.addToBackStack("null");
            transaction.commit();
        });

        // The request runs on each onCreateView; hanziList is recreated above, so a recreated view
        // starts empty and refills.
        GetHanziByBushou searchByBushou=new GetHanziByBushou(getActivity());
        searchByBushou.execute(bushou);

        return v;
    }

    /**
     * Sends the radical as a POST field through CallServer's queue with
     * NONE_CACHE_REQUEST_NETWORK, keyed by url plus radical. onStart and onFinish show and dismiss
     * a ProgressDialog around the call, and onSucceed appends hanzi the same way onPostExecute
     * does.
     */
    private void getHanziByBushou(String url, String bushou) {
        Request<JSONArray> request = NoHttp.createJsonArrayRequest(url, RequestMethod.POST);
        request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        request.setCacheKey(url+bushou);
        request.add("bushou",bushou);
        final ProgressDialog loadHanzi = new ProgressDialog(getActivity());

        OnResponseListener<JSONArray> responseListener = new OnResponseListener<JSONArray>() {

            @Override
            public void onStart(int what) {
                loadHanzi.setMessage(getActivity().getString(R.string.fetching));
                loadHanzi.show();
            }

            @Override
            public void onSucceed(int what, Response<JSONArray> response) {
                JSONArray jgArray=response.get();
                // A JSONException stops the loop at the bad element, so the hanzi already added
                // stay in the list but the adapter is not notified.
                try {
                    for (int i = 0; i < jgArray.length(); i++) {
                        JSONObject ob = jgArray.getJSONObject(i);
                        String hanzi = ob.getString("hanzi");
                        hanziList.add(hanzi);
                    }
                    bushouHanziAdapter.notifyDataSetChanged();
                } catch (JSONException Js) {
                    Log.d("zdd",Js.getLocalizedMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<JSONArray> response) {
            }

            @Override
            public void onFinish(int what) {
                loadHanzi.dismiss();
            }
        };

        CallServer.getInstance().add(1,request, responseListener);
    }

    private class GetHanziByBushou extends AsyncTask<String, Void, Void> {

        /**
         * Stays null when the server answers with a non-200 status, since neither branch sets it
         * there.
         */
        private Boolean hasResult;
        JSONArray jsonArray;

        GetHanziByBushou(Context c) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE); //To Show ProgressBar
        }

        @Override
        protected Void doInBackground(String... param) {
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(getString(R.string.get_hanzi_by_bushou_url));
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                String bushou = param[0];

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("bushou", bushou);

                // Encodes the radical as a single form field, which is the body the POST sends.
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, StandardCharsets.UTF_8));

                // The body has to be written and closed before getResponseCode, which completes
                // the request and reads the reply.
                writer.write(query);

                writer.flush();
                writer.close();
                os.close();

                int response_code = conn.getResponseCode();

                if (response_code == HttpURLConnection.HTTP_OK) {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    // Only newlines are stripped, so a reply made of nothing but newlines compares
                    // equal to the empty string below.
                    String result = Utilities.convertStreamToString(input).replace("\n", "");
                    // An empty response means no hanzi were found
                    if(result.equals("")){
                        hasResult=false;
                    }else{
                        hasResult=true;
                        // Parsing here keeps the JSON work off the main thread; a malformed body
                        // throws into the catch below and sets hasResult to false.
                        jsonArray = new JSONArray(result);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a bad URL, a timeout or a parse error, ends in the no-word
                // toast.
                hasResult=false;
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE); //To Hide ProgressBar
            // Only an explicit true parses the array; null (non-200) and false (empty reply or
            // exception) both show the no-word toast.
            if (Boolean.TRUE.equals(hasResult)) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject ob = jsonArray.getJSONObject(i);
                        String hanzi = ob.getString("hanzi");
                        hanziList.add(hanzi);
                    }
                    bushouHanziAdapter.notifyDataSetChanged();
                } catch (JSONException Js) {
                    Log.d("zdd",Js.getLocalizedMessage());
                }
            }
            else{
                // Errors raised while building or showing the toast are logged instead of escaping
                // onPostExecute.
                try{
                    Toast.makeText(getActivity(), getString(R.string.no_word_found),
                            Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    Log.d("zdd",e.getLocalizedMessage());
                }

            }
        }
    }
}

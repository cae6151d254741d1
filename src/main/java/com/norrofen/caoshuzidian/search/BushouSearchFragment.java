/*
 * Shows the results of a search passed in as the searchWords argument. onCreateView sets up a
 * three-column staggered grid over the static hanziItemList. startSearch then posts the query to a
 * server on a background task, and the JSON reply is turned into HanziItem entries that are
 * appended to that list. Search history is written to MyDatabase both in the background step and
 * after it finishes. Unless ads were removed by purchase, an interstitial is loaded on each
 * creation and again on every tenth creation counted in shared preferences. Tapping a result opens
 * HanziViewPager at that position.
 */
package com.norrofen.caoshuzidian.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.DBUtilities;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.shared.utils.PurchaseUtils;

import java.io.BufferedWriter;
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

public class BushouSearchFragment extends Fragment {

    private ProgressBar progressBar;
    private SearchResultAdapter imageAdapter;
    /**
     * Static, so one list is shared by every instance of this fragment. Each onCreateView replaces
     * it with a fresh list before the adapter is built on it, and GetImageUrl appends to it.
     */
    public static List<HanziItem> hanziItemList;
    private AdRequest adRequest;
    private InterstitialAd interstitial;
    private MyDatabase myDatabase;

    private String searchWords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bushousearch, container, false);
        RecyclerView resultList = view.findViewById(R.id.search_result);
        myDatabase = MyDatabase.getInstance(getActivity());
        // adRequest is built only inside this branch, and loadAdEvery10Times checks the same
        // purchase flag before it uses adRequest.
        if(!PurchaseUtils.getRemoveAds(requireActivity())) {
            adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(requireActivity(),getString(R.string.interstitial_ad_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            interstitial = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            interstitial = ad;
                            displayInterstitial();
                        }
                    });
        }
        progressBar = view.findViewById(R.id.bushousearch_progressbar);
        hanziItemList = new ArrayList<>();
        imageAdapter = new SearchResultAdapter(getActivity(), hanziItemList);
        // The pager receives the tapped position, the current item count and a from value of
        // bushou. Adding it on R.id.container with a back stack entry keeps this fragment
        // underneath, so Back returns to the results.
        imageAdapter.setOnItemClickListener((position, v) -> {
            HanziViewPager danziViewPager = new HanziViewPager();
            Bundle args = new Bundle();
            args.putInt("selectedImageIndex", position);
            args.putInt("imageCount", imageAdapter.getItemCount());
            args.putString("from", "bushou");
            danziViewPager.setArguments(args);
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, danziViewPager).addToBackStack("null").commit();
        });
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        resultList.setLayoutManager(gridLayoutManager);
        resultList.setAdapter(imageAdapter);
        resultList.addItemDecoration(new SearchResultDecorator(2));

        // The search starts only after the adapter and list exist, because the task appends to
        // hanziItemList. Without a searchWords argument no search runs and the title is set to
        // null text.
        Bundle searchWordsBundle = getArguments();
        if (searchWordsBundle != null && searchWordsBundle.containsKey("searchWords")) {
            searchWords = getArguments().getString("searchWords");
            startSearch(searchWords);
        }
        TextView title = view.findViewById(R.id.topbarTitle);
        title.setText(searchWords);
        // Counts this creation toward the every-tenth interstitial load.
        loadAdEvery10Times(10);
        return view;
    }
    /**
     * Runs one search request: onPreExecute shows the progress bar, doInBackground posts the query
     * and parses the reply, and onPostExecute builds items on the main thread. hasResult is true
     * only when an OK reply is non-empty and parses as a JSON array.
     */
    private class GetImageUrl extends AsyncTask<String, Void, Void> {

        private final Context context;
        private Boolean hasResult;
        JSONArray jsonArray;

        GetImageUrl(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(getString(R.string.fetch_image_url));
                conn = (HttpURLConnection) url.openConnection();
                // Read timeout is 10 s and connect timeout is 15 s. A timeout throws, and the
                // catch turns that into hasResult false.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                String hanzi = params[0];
                String platform = Utilities.getPlatform();
                String deviceModel = Utilities.getDeviceModel();
                String appVersion = Utilities.getAppVersionName(getActivity());
                // The parameters are form-encoded through Uri.Builder and sent as the POST body in
                // UTF-8. They are the search string, a fixed searchType, and the platform, device
                // model and app version.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("hanzi", hanzi)
                        .appendQueryParameter("searchType", "部首")
                        .appendQueryParameter("platform", platform)
                        .appendQueryParameter("deviceModel", deviceModel)
                        .appendQueryParameter("appVersion", appVersion);
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Newlines are stripped before the empty check, so a reply holding only line
                    // breaks counts as no result.
                    String result = Utilities.convertStreamToString(conn.getInputStream()).replace("\n", "");
                    if (result.equals("")) {
                        hasResult = false;
                    } else {
                        hasResult = true;
                        jsonArray = new JSONArray(result);
                        // Records the converted search string here with flag "0". onPostExecute
                        // records the unconverted searchWords with flag "1", so two history rows
                        // can result when the strings differ.
                        if (myDatabase.existsHanziSearchHistory(hanzi))
                            myDatabase.updateHanziSearchHistory(hanzi);
                        else
                            myDatabase.insertHanziSearchHistory(hanzi, "0");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasResult = false;
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            // hasResult stays null when the server answers with a non-OK status
            if (Boolean.TRUE.equals(hasResult)) {
                if (myDatabase.existsHanziSearchHistory(searchWords))
                    myDatabase.updateHanziSearchHistory(searchWords);
                else
                    myDatabase.insertHanziSearchHistory(searchWords, "1");
                // getString and the adapter need an attached fragment. If the fragment was removed
                // while the request ran, the reply is dropped after the history write.
                if (!isAdded())
                    return;
                try {
                    // Each object must carry wid, hanzi, shujia, chaodai and beitie. A missing key
                    // throws JSONException, which leaves the earlier items in the list but skips
                    // notifyDataSetChanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String wid = jsonObj.getString("wid");
                        String hanzi = jsonObj.getString("hanzi");
                        hanzi = DBUtilities.getInstance(context).getStringByLocale(hanzi);
                        String shujia = jsonObj.getString("shujia");
                        shujia = DBUtilities.getInstance(context).getStringByLocale(shujia);
                        String chaodai = jsonObj.getString("chaodai");
                        chaodai = DBUtilities.getInstance(context).getStringByLocale(chaodai);
                        String beitie = jsonObj.getString("beitie");
                        beitie = DBUtilities.getInstance(context).getStringByLocale(beitie);
                        // The image address is the prefix resource followed by wid and .jpg. For
                        // example, wid 1234 gives prefix + 1234.jpg.
                        String imageUrl = getString(R.string.image_url_prefix) + wid + ".jpg";
                        HanziItem hanziItem = new HanziItem(wid, hanzi, shujia, chaodai, beitie, imageUrl);
                        hanziItemList.add(hanziItem);
                    }
                    imageAdapter.notifyDataSetChanged();
                } catch (JSONException ex) {
                    Log.d("zdd", ex.getLocalizedMessage());
                }

            } else if (isAdded()) {
                // Reached for a false or null hasResult, including a non-OK status, but only while
                // the fragment is attached.
                Toast.makeText(getActivity(), getString(R.string.no_word_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Converts the input through fanTojianString before sending, while searchWords keeps the
     * unconverted text. Without a network, only a toast is shown and no task starts.
     */
    private void startSearch(String hanzi) {
        hanzi = DBUtilities.getInstance(getActivity()).fanTojianString(hanzi);
        imageAdapter.clear();
        if (Utilities.isNetworkAvailable(getActivity())) {
            new GetImageUrl(getActivity()).execute(hanzi);
        } else
            Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
    }

    private void displayInterstitial() {
        // A loaded ad is shown only when Utilities.dateReady() is true and this fragment is still
        // added. Otherwise it stays in interstitial unused.
        if (interstitial != null && Utilities.dateReady() && isAdded()) {
            interstitial.show(requireActivity());
        }
    }

    /**
     * Counts creations in the search_count preference. The first call ever stores 1, and later
     * calls add one. When the count reaches modulus, an interstitial load starts and the count
     * resets to 0. With modulus 10, a stored 9 becomes 10, triggers a load and is saved as 0, so
     * the next load comes ten calls later.
     */
    private void loadAdEvery10Times(int modulus) {
        if(!PurchaseUtils.getRemoveAds(requireActivity())) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor prefsEdit = prefs.edit();
            if (!prefs.contains("search_count")) {
                prefsEdit.putInt("search_count", 1);
            } else {
                int count = prefs.getInt("search_count", 0);
                count++;
                if (count == modulus) {
                    // The loaded ad goes straight to displayInterstitial, and a failed load clears
                    // interstitial.
                    InterstitialAd.load(requireActivity(),getString(R.string.interstitial_ad_unit_id), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    interstitial = null;
                                }

                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd ad) {
                                    super.onAdLoaded(ad);
                                    interstitial = ad;
                                    displayInterstitial();
                                }
                            });
                    count = 0;
                }
                prefsEdit.putInt("search_count", count);
            }
            // apply writes asynchronously and commits the put from whichever branch ran.
            prefsEdit.apply();
        }
    }
}

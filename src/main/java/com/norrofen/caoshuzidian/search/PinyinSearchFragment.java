/*
 * Searches for one Chinese character online and shows the returned calligraphy images in a
 * three-column grid, with a grid of recent searches above it. Input can come from the search box
 * (Enter or the button), a history cell, or a "searchWords" argument. It is converted with
 * fanTojianString and passed to onSearchButtonClick, which clears the results and runs
 * GetImageUrl. That task POSTs to a server, records the search in history and, back on the main
 * thread, fills the static hanziItemList. Tapping a result opens HanziViewPager, which reads that
 * same static list. Unless ads are removed, an interstitial loads at creation and another on every
 * tenth search, counted in shared preferences.
 */
package com.norrofen.caoshuzidian.search;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import com.norrofen.caoshuzidian.history.HanziSearchHistoryItem;
import com.norrofen.caoshuzidian.history.HistoryFragment;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.shared.utils.PurchaseUtils;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinyinSearchFragment extends Fragment
{
  /**
   * Static, and rebuilt on each onCreateView; HanziViewPager reads it directly, and imageAdapter
   * holds the same list, so rows added in onPostExecute appear after notifyDataSetChanged.
   */
  public static List<HanziItem> hanziItemList;
  private ClearableEditText searchBox;
  private RecyclerView searchResultView;
  private SearchResultAdapter imageAdapter;
  private RelativeLayout searchHistory;
  private SearchHistoryAdapter historyAdapter;
  private MyDatabase myDatabase;
  /**
   * The most recently loaded interstitial; null before a load completes or after a load fails.
   */
  private InterstitialAd interstitial;
  private AdRequest adRequest;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_pinyin_search, container, false);

    myDatabase = MyDatabase.getInstance(getActivity());

		// The interstitial loaded here is passed to displayInterstitial as soon as it arrives.
		if(!PurchaseUtils.getRemoveAds(requireActivity()))
		{
			adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(requireActivity(), getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback()
			{
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd)
				{
					interstitial = interstitialAd;
					Log.i("Ads", "onAdLoaded");
					displayInterstitial();
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError)
				{
					Log.i("Ads", loadAdError.getMessage());
					interstitial = null;
				}
			});
		}

    searchBox = view.findViewById(R.id.searchBox);
    searchResultView = view.findViewById(R.id.search_result);
    hanziItemList = new ArrayList<>();
    imageAdapter = new SearchResultAdapter(getActivity(), hanziItemList);
    // The "from" value makes the pager read this fragment's list, and the count feeds its
    // "n/total" counter.
    imageAdapter.setOnItemClickListener((pos, v) ->
    {
      HanziViewPager danziViewPager = new HanziViewPager();
      Bundle bundle = new Bundle();
      bundle.putInt("selectedImageIndex", pos);
      bundle.putInt("imageCount", imageAdapter.getItemCount());
      bundle.putString("from", "pinyin");
      danziViewPager.setArguments(bundle);
      FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
      ft.add(R.id.container, danziViewPager);
      ft.addToBackStack("null");
      ft.commit();
    });

    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
        StaggeredGridLayoutManager.VERTICAL);
    searchResultView.setLayoutManager(layoutManager);
    searchResultView.setAdapter(imageAdapter);
    SearchResultDecorator itemDecoration = new SearchResultDecorator(2);
    searchResultView.addItemDecoration(itemDecoration);

    searchHistory = view.findViewById(R.id.search_history);
    // The history panel is hidden while the history table has no rows.
    if(myDatabase.hanziSearchHistoryTableEmtpy())
      searchHistory.setVisibility(View.GONE);
    else
      searchHistory.setVisibility(View.VISIBLE);

    GridView history_gridview = view.findViewById(R.id.history_gridview);
    historyAdapter = new SearchHistoryAdapter(getActivity());
    // The adapter is cleared before reloadHistory() refills it from the database.
    historyAdapter.clear();
    history_gridview.setAdapter(historyAdapter);
    history_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        String fanWord = historyAdapter.getWord(position);
        // The cell holding the more_mark string opens HistoryFragment; any other cell searches its
        // own word.
        if(fanWord.equals(getString(R.string.more_mark)))
        {
          hideKeyboard();
          FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
          ft.replace(R.id.container, new HistoryFragment());
          ft.addToBackStack(null);
          ft.commit();
        }
        else
        {
					if(!Utilities.isNetworkAvailable(requireActivity()))
					{
						Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
						return;
					}

          DBUtilities dbUtil = DBUtilities.getInstance(getActivity());
          // History words are converted with fanTojianString before the search, as typed input is.
          String jianWord = dbUtil.fanTojianString(fanWord);
          searchHistory.setVisibility(View.GONE);
          searchResultView.setVisibility(View.VISIBLE);
          onSearchButtonClick(jianWord);
          // Every search counts toward the interstitial counter in loadAdEvery10Times.
          loadAdEvery10Times(10);
        }
      }
    });

    reloadHistory();

    // A word passed in as an argument is searched straight away, converted as the history cells
    // are. It skips the empty, Chinese and length checks in search(). The keyboard-on-focus setup
    // only happens when there are no arguments.
    Bundle arg = getArguments();
    if(arg != null)
    {
      if(arg.containsKey("searchWords"))
      {
        String searchWords = getArguments().getString("searchWords");
        searchBox.setText(searchWords);
        if(!Utilities.isNetworkAvailable(requireActivity()))
        {
          Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
        }
        else
        {
          searchHistory.setVisibility(View.GONE);
          searchResultView.setVisibility(View.VISIBLE);
          onSearchButtonClick(DBUtilities.getInstance(getActivity()).fanTojianString(searchWords));
          loadAdEvery10Times(10);
        }
      }
    }
    else
    {
      searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
          if(hasFocus)
          {
            // Showing the keyboard is posted so it runs after the focus change has finished.
            searchBox.post(new Runnable()
            {
              public void run()
              {
                //弹出软键盘
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
              }
            });
          }
        }
      });

      searchBox.requestFocus();
    }

    searchBox.setOnKeyListener((v, keyCode, event) ->
    {
      // Acting only on ACTION_DOWN means one Enter press triggers one search; returning true
      // consumes the key.
      if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
      {
        search();
        return true;
      }
      return false;
    });

    TextView search_click = view.findViewById(R.id.search_button);
    search_click.setOnClickListener(v -> search());

    return view;
  }

  /**
   * Checks run in order: empty input, input that Utilities.isChinese rejects, more than one
   * character, then no network. For example, a two-character word fails the length check and shows
   * the "one word" toast.
   */
  private void search()
  {
    // requireNonNull throws if the box returns null text instead of passing null on.
    String keyword = Objects.requireNonNull(searchBox.getText()).toString();
    DBUtilities dbUtil = DBUtilities.getInstance(getActivity());
    keyword = dbUtil.fanTojianString(keyword);
    if(keyword.equals(""))
    {
      Toast.makeText(getActivity(), getString(R.string.input_word_to_search), Toast.LENGTH_SHORT).show();
    }
    else if(!Utilities.isChinese(keyword))
    {
      Toast.makeText(getActivity(), getString(R.string.input_Chinese_word), Toast.LENGTH_SHORT).show();
    }
    else if(keyword.length() > 1)
    {
      Toast.makeText(getActivity(), getString(R.string.please_intput_one_word), Toast.LENGTH_SHORT).show();
    }
    else
    {
			if(!Utilities.isNetworkAvailable(requireActivity()))
			{
				Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
				return;
			}

      searchHistory.setVisibility(View.GONE);
      searchResultView.setVisibility(View.VISIBLE);
      onSearchButtonClick(keyword);
      loadAdEvery10Times(10);
    }
  }

  @SuppressLint("StaticFieldLeak")
  private class GetImageUrl extends AsyncTask<String, Void, Void>
  {
    /**
     * Stays false unless the server returns HTTP 200 with a non-empty body that parses as a JSON
     * array.
     */
    private Boolean hasResult = false;
    private final Context context;
    private final ProgressDialog progressDialog;
    JSONArray jsonArray;

    public GetImageUrl(Context context)
    {
      this.context = context;
      progressDialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute()
    {
      super.onPreExecute();
      // Disabled while fetching so no second search can start; onPostExecute enables it again.
      searchBox.setEnabled(false);
      progressDialog.setMessage(context.getString(R.string.fetching));
      progressDialog.show();
    }

    @Override
    protected Void doInBackground(String... params)
    {
      HttpURLConnection conn = null;
      try
      {
        URL url = new URL(getString(R.string.fetch_image_url));
        conn = (HttpURLConnection) url.openConnection();
        // Reads time out after 10 seconds and connects after 15 seconds; either throws into the
        // catch below.
        conn.setReadTimeout(10000);
        conn.setConnectTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);

        String hanzi = params[0];
        String searchType = "拼音";
        String platform = Utilities.getPlatform();
        String model = Utilities.getDeviceModel();
        String appVersion = Utilities.getAppVersionName(getActivity());

        // Sent as a form-encoded POST body: the character, the fixed search type "拼音", the
        // platform, device model and app version.
        Uri.Builder builder = new Uri.Builder()
            .appendQueryParameter("hanzi", hanzi)
            .appendQueryParameter("searchType", searchType)
            .appendQueryParameter("platform", platform)
            .appendQueryParameter("deviceModel", model)
            .appendQueryParameter("appVersion", appVersion);
        String query = builder.build().getEncodedQuery();

        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
        writer.write(query);
        writer.flush();
        writer.close();
        os.close();
        // Any other status leaves hasResult false, so onPostExecute shows the "no word found"
        // toast.
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
        {
          InputStream inputStream = conn.getInputStream();
          // Newlines are removed first, so a body made only of newlines counts as no result.
          String result = Utilities.convertStreamToString(inputStream).replace("\n", "");
          if(result.equals(""))
            hasResult = false;
          else
          {
            hasResult = true;
            jsonArray = new JSONArray(result);
            // History is written from the background thread and only for a non-empty response: an
            // existing entry is updated, otherwise a new one is inserted with "0".
            if(myDatabase.existsHanziSearchHistory(hanzi))
              myDatabase.updateHanziSearchHistory(hanzi);
            else
              myDatabase.insertHanziSearchHistory(hanzi, "0");
          }
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
        hasResult = false;
      }
      finally
      {
        if(conn != null)
          conn.disconnect();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void unused)
    {
      super.onPostExecute(unused);
      // The dialog is dismissed before the isAdded check, so it never stays open after the
      // fragment has been removed.
      progressDialog.dismiss();
      if(!isAdded())
        return;
      if(hasResult)
      {
        try
        {
          // Each object must have wid, hanzi, shujia, chaodai and beitie; the text fields go
          // through getStringByLocale, and the image URL is the image_url_prefix string followed
          // by wid and ".jpg", so wid "123" ends in "123.jpg".
          for(int i = 0; i < jsonArray.length(); i++)
          {
            JSONObject json = jsonArray.getJSONObject(i);
            FragmentActivity activity = getActivity();
            if(activity == null)
              return;
            String wid = json.getString("wid");
            String hanzi = json.getString("hanzi");
            hanzi = DBUtilities.getInstance(activity).getStringByLocale(hanzi);
            String shujia = json.getString("shujia");
            shujia = DBUtilities.getInstance(activity).getStringByLocale(shujia);
            String chaodai = json.getString("chaodai");
            chaodai = DBUtilities.getInstance(activity).getStringByLocale(chaodai);
            String beitie = json.getString("beitie");
            beitie = DBUtilities.getInstance(activity).getStringByLocale(beitie);
            String imgUrl = getString(R.string.image_url_prefix) + wid + ".jpg";
            HanziItem hanziItem = new HanziItem(wid, hanzi, shujia, chaodai, beitie, imgUrl);
            hanziItemList.add(hanziItem);
          }
          imageAdapter.notifyDataSetChanged();
        }
        catch(JSONException e)
        {
          Log.d("zdd", e.getLocalizedMessage());
        }
      }
      else
      {
        Toast.makeText(getActivity(), getString(R.string.no_word_found), Toast.LENGTH_SHORT).show();
      }

      searchBox.setEnabled(true);
    }
  }


  /**
   * The old results are cleared before a new AsyncTask starts, so results from different searches
   * don't mix.
   */
  private void onSearchButtonClick(String keyword)
  {
    hideKeyboard();
    imageAdapter.clear();
    GetImageUrl getImageUrl = new GetImageUrl(getActivity());
    getImageUrl.execute(keyword);
  }

  private void reloadHistory()
  {
    // An empty history returns early, so no "more" cell is added; otherwise the last cell becomes
    // the more_mark string, which the history click listener treats as the link to
    // HistoryFragment.
    List<HanziSearchHistoryItem> items = myDatabase.query24HanziSearchHistory();
    if(items.size() == 0)
      return;
    for(HanziSearchHistoryItem item : items)
    {
      String word = item.getHanzi();
      historyAdapter.addWord(word);
    }
    historyAdapter.updateLastWord(getString(R.string.more_mark));
    historyAdapter.notifyDataSetChanged();
  }

  private void hideKeyboard()
  {
    // Hides the keyboard of whichever view has focus; with no focused view it does nothing.
    View view = requireActivity().getCurrentFocus();
    if(view != null)
    {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

	private void displayInterstitial()
	{
		// Nothing is shown until an ad has loaded, Utilities.dateReady() allows it and this fragment
		// is still added.
		if(interstitial != null && Utilities.dateReady() && isAdded())
		{
			interstitial.show(requireActivity());
		}
	}

	/**
	 * The first call stores 1; later calls add one, and when the count reaches times it loads an
	 * interstitial and stores 0. With times 10, ads load on the 10th, 20th and later searches.
	 */
	private void loadAdEvery10Times(int times) {

		FragmentActivity activity = getActivity();
		if(activity == null)
		{
			return;
		}

		if(!PurchaseUtils.getRemoveAds(activity)) {
			// The counter lives in the default shared preferences, so it carries over between app
			// runs.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor editor = prefs.edit();
			if (!prefs.contains("search_count")) {
				editor.putInt("search_count", 1);
			} else {
				int search_count = prefs.getInt("search_count", 0);
				search_count++;
				if (search_count == times) {
					InterstitialAd.load(activity, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							// Shown as soon as it loads, as the first interstitial is.
							interstitial = interstitialAd;
							displayInterstitial();
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							interstitial = null;
						}
					});
					search_count = 0;
				}
				editor.putInt("search_count", search_count);
			}
			editor.apply();
		}
	}
}

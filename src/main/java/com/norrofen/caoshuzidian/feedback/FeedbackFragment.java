/*
 * Shows a chat-style feedback screen: stored messages load from the local database, and Send posts
 * the typed text to a server URL on a background AsyncTask, saving it locally only when the server
 * answers HTTP 200. The text joins the on-screen list as soon as the post starts, before its
 * outcome is known. A send needs 5 seconds since the previous non-empty tap, and the back arrow
 * broadcasts "updateFeedbackIcon" and hides the keyboard before going back. itemList is the
 * adapter's own list, so adding to it and calling notifyDataSetChanged redraws the rows.
 */
package com.norrofen.caoshuzidian.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.database.MyDatabase;
import com.norrofen.caoshuzidian.utils.SingleToast;
import com.norrofen.caoshuzidian.utils.Utilities;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends Fragment {

    private ListView listView;
    private EditText inputBox;
    private List<FeedbackItem> itemList;
    /**
     * Time of the last tap with non-empty text, from elapsedRealtime; starting at 0, the first
     * tap's gap is the whole time since boot.
     */
    private long lastClickTime = 0;
    FeedbackAdapter feedbackAdapter;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_feedback, container, false);
        listView = root.findViewById(R.id.message_list);
        itemList = new ArrayList<>();
        feedbackAdapter = new FeedbackAdapter(getActivity(),itemList);
        listView.setAdapter(feedbackAdapter);

        // Must follow the adapter's creation, since loading ends with
        // feedbackAdapter.notifyDataSetChanged().
        loadFeedbackMessageFromDB();


        inputBox = root.findViewById(R.id.comments);
        TextView pleaseAddWeichat = root.findViewById(R.id.please_add_weichat);
        String pleaseStr = getString(R.string.please_add_weichat_to_get_quick_response, getString(R.string.weichat_account));
        pleaseAddWeichat.setText(pleaseStr);
        // Colours only the account name inside the sentence.
        setColor(pleaseAddWeichat,pleaseStr, getString(R.string.weichat_account), getResources().getColor(R.color.primaryColor));

        Button button = root.findViewById(R.id.send_feedback_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is not trimmed, so input of only spaces passes this check.
                if(TextUtils.isEmpty(getInputMessage()))
                    SingleToast.show(getActivity(),getString(R.string.empty_comments), Toast.LENGTH_SHORT);
                else {
                    // Example: a non-empty tap at 10,000 ms and the next at 13,000 ms give 3,000 <
                    // 5,000, so the second only gets a toast.
                    if(SystemClock.elapsedRealtime() - lastClickTime < 5000)
                    {
                        SingleToast.show(getActivity(),getString(R.string.please_try_after_5_seconds), Toast.LENGTH_SHORT);
                    }
                    else{

                        if (Utilities.isNetworkAvailable(requireActivity())) {
                            // The message joins the list before posting, so it stays on screen
                            // even if the post fails.
                            showMessage();
                            String postUrl = getString(R.string.send_feedback_url);
                            // doInBackground reads these as strings[0] and strings[1].
                            new SendFeedback().execute(postUrl, getInputMessage());
                        } else {
                            SingleToast.show(getActivity(),getString(R.string.no_network_connection), Toast.LENGTH_SHORT);
                        }
                    }
                    // Set on every non-empty tap, including refused and offline ones, so tapping
                    // again within 5 seconds restarts the wait.
                    lastClickTime = SystemClock.elapsedRealtime();
                }
            }
        });

        ImageView backIcon = root.findViewById(R.id.back_arrow);
        backIcon.setOnClickListener(v -> {
            requireActivity().sendBroadcast(new Intent("updateFeedbackIcon"));
            hideKeyboard();
            requireActivity().onBackPressed();
        });


        return root;
    }

    private void setColor(TextView view, String fullText, String subText, int color) {
        view.setText(fullText, TextView.BufferType.SPANNABLE);
        Spannable str = (Spannable) view.getText();
        int i = fullText.indexOf(subText);
        // If subText is absent, i is -1 and setSpan throws. Example: fullText "abcXYZ" with
        // subText "XYZ" colours 3..6.
        str.setSpan(new ForegroundColorSpan(color), i, i + subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void hideKeyboard()
    {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    private String getInputMessage() {
        return inputBox.getText().toString();
    }

    private void showMessage() {
        String message = getInputMessage();
        String timestamp = Utilities.getCurrentTimeString();
        FeedbackItem item = new FeedbackItem(message, "sender", timestamp);
        itemList.add(item);
        feedbackAdapter.notifyDataSetChanged();
        listView.setSelection(feedbackAdapter.getCount()-1);

    }

    /**
     * Runs on the AsyncTask's background thread. Returns true only for an HTTP 200 reply; a
     * detached fragment, any exception including a 15 s connect or 10 s read timeout, or any other
     * status gives false.
     */
    private boolean postMessage(String postUrl, String message)
    {
        Context context = getActivity();
        if (context == null)
            return false;
        String appName = Utilities.getAppName(context);
        String platform = Utilities.getPlatform();
        String appVersion = Utilities.getAppVersionName(context);

        boolean success = false;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(postUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("comments",message)
                    .appendQueryParameter("appName", appName)
                    .appendQueryParameter("platform", platform)
                    .appendQueryParameter("appVersion", appVersion);
            // Yields form-encoded pairs such as comments=...&appName=..., with values
            // percent-encoded, written as the POST body.
            String parameter = builder.build().getEncodedQuery();
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(parameter);
            writer.flush();
            writer.close();
            os.close();
            // getResponseCode sends the body and blocks until the server replies or the read
            // timeout passes.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                success = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released on success and failure alike.
            if (conn != null)
                conn.disconnect();
        }
        return success;

    }

    /**
     * The timestamp is taken here, after the post succeeds, so it can differ from the one shown on
     * screen at tap time.
     */
    private void storeFeedbackToLocalDB(String message){
        String timestamp = Utilities.getCurrentTimeString();
        FeedbackItem item = new FeedbackItem(message, "sender", timestamp);
        MyDatabase db = MyDatabase.getInstance(getActivity());
        db.insertFeedback(item);
    }

    private void loadFeedbackMessageFromDB(){
        MyDatabase db = MyDatabase.getInstance(getActivity());
        // Appended to whatever the on-screen list already holds; nothing is cleared, so a second
        // call would list each entry twice.
        List<FeedbackItem> itemList = db.queryAllFeedback();
        for (FeedbackItem item: itemList) {
            this.itemList.add(item);
        }
        feedbackAdapter.notifyDataSetChanged();
    }

    /**
     * Being an inner class, the task refers to this fragment and may finish after it has left its
     * activity.
     */
    class SendFeedback extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            if(postMessage(strings[0], strings[1])){
                // Stores the message as it was sent, read from the input box at the tap.
                storeFeedbackToLocalDB(strings[1]);
                return true;
            }else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result){
            super.onPostExecute(result);
            // Cleared before the isAdded check, after success or failure alike, so a failed
            // message must be typed again.
            inputBox.setText("");
            if (!isAdded())
                return;
            // Only failure is reported; success adds nothing further, as the row was shown at tap
            // time.
            if(!result) Toast.makeText(getActivity(),getString(R.string.feedback_failed),Toast.LENGTH_SHORT).show();
        }
    }
}

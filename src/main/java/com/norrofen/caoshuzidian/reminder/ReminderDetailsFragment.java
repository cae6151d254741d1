/*
 * Shows one reminder's content in a WebView, taking "type" (a ReminderType ordinal) and "message"
 * from the fragment arguments. For HTML, the message is treated as a URL to load; for PLAIN_TEXT,
 * the message string itself is rendered as HTML markup. A non-cancelable progress dialog stays up
 * until the WebViewClient reports that the page has finished.
 */
package com.norrofen.caoshuzidian.reminder;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.norrofen.caoshuzidian.R;

public class ReminderDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_messagedetails,container,false);
        WebView webView = view.findViewById(R.id.message_html);
        // The arguments must be set before the fragment is shown; getInt on a null bundle throws
        // NullPointerException.
        Bundle bundle = getArguments();
        Integer typeId = bundle.getInt("type");
        String message = bundle.getString("message");
        // The type is an ordinal: 0 gives PLAIN_TEXT and 1 gives HTML. Any other value throws
        // ArrayIndexOutOfBoundsException.
        ReminderType type = ReminderType.values()[typeId];
        showHtml(webView, type, message);
        return view;
    }

    private void showHtml(WebView webView, ReminderType type, String content)
    {
        // The user cannot cancel the dialog, so only onPageFinished removes it.
        final ProgressDialog progDailog = new ProgressDialog(getActivity());
        progDailog.setMessage(getString(R.string.loading));
        progDailog.setCancelable(false);
        progDailog.show();
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
               progDailog.dismiss();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }
        });

        switch (type)
        {
            case HTML:
                webView.loadUrl(content);
                break;
            // The content is passed as data with a UTF-8 HTML mime type, so markup in the message
            // is rendered.
            case PLAIN_TEXT:
                webView.loadData(content, "text/html; charset=utf-8", "UTF-8");
                break;
        }
    }
}

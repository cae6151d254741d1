/*
 * Lets the user unlock the advanced version by entering a registration code. Tapping the button or
 * pressing Enter in the input box calls onRegisterApp. That method refuses an empty code or an app
 * that is already unlocked, then hides the keyboard and hands off to registerApp. registerApp
 * sends the code as JSON through DataManager, together with app details and a stored device UUID.
 * On a response code of 0 it records the purchase with PurchaseUtils and hides the ad view; while
 * this screen is shown it sets its own title and empties the options menu, and onDestroy puts the
 * app name back as title.
 */
package com.norrofen.caoshuzidian.buy;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.utils.AppInfoUtils;
import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.repository.CommonObserver;
import com.norrofen.shared.repository.DataManager;
import com.norrofen.shared.utils.PurchaseUtils;
import com.norrofen.shared.utils.StringUtil;
import com.norrofen.shared.utils.ToastUtil;
import com.norrofen.shared.utils.storage.StorageUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ActiveAppFragment extends Fragment {

    /**
     * Read from the input box on each attempt and read again by registerApp when it builds the
     * request, so onRegisterApp must set it first.
     */
    private String registerCode;
    private EditText registerInputbox;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_active, container, false);
        // Needed so that onPrepareOptionsMenu is called and can clear the host's menu items.
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.active);
        }

        registerInputbox = view.findViewById(R.id.register_code);

        Button activeButton = view.findViewById(R.id.active_button);
        activeButton.setOnClickListener(v -> {
            onRegisterApp(getActivity());
        });

        // Enter takes the same path as the button, but only on key down, so one press sends a
        // single request rather than one for the down event and one for the up event. Returning
        // false leaves the key to the EditText's own handling.
        registerInputbox.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onRegisterApp(getActivity());
                }
            }
            return false;
        });

        TextView howToGetRegisterCodeTextView = view.findViewById(R.id.how_to_get_register_code);
        // The account name is put into the formatted instruction here and then looked up again in
        // setColor, so that only that part is tinted.
        String message = getString(R.string.get_active_code, getString(R.string.weichat_account));
        howToGetRegisterCodeTextView.setText(message);
        String coloredText = getString(R.string.weichat_account);
        setColor(howToGetRegisterCodeTextView, message, coloredText, getResources().getColor(R.color.primaryColor));

        return view;
    }

    /**
     * Sets the text again as spannable so its buffer can be cast to Spannable, then colors the
     * first occurrence of coloredText. For example, message "contact ABC now" with coloredText
     * "ABC" gives start 8 and a span from 8 to 11. The span relies on coloredText appearing in
     * message, which holds for the one call here because message is built from it.
     */
    private void setColor(TextView textView, String message, String coloredText, int colorValue) {
        textView.setText(message, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        int start = message.indexOf(coloredText);
        spannable.setSpan(new ForegroundColorSpan(colorValue), start, start + coloredText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Uses whichever view has focus in the activity; when nothing has focus there is no window
     * token to hide the keyboard from, and the call is skipped.
     */
    private void hideKeyboard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //menu
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes every item so the host activity's menu does not show while this screen is open.
        menu.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The title set in onCreateView gives way to the app's name again.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }
    }

    private void onRegisterApp(Context context) {
        registerCode = registerInputbox.getText().toString();
        // An empty code is refused before any network call; whitespace-only text is not trimmed
        // and still goes through.
        if (registerCode.equals("")) {
            ToastUtil.show(getActivity(), getString(R.string.please_input_register_code));
            return;
        }
        // An app that is already unlocked is not registered again.
        boolean alreadyPurchased = PurchaseUtils.getAdvancedVersionPurchased(requireActivity());
        if (alreadyPurchased) {
            ToastUtil.show(getActivity(), getString(R.string.already_purchased));
            return;
        }

        hideKeyboard();
        registerApp(context);
    }

    private void registerApp(Context context) {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("appName", AppInfoUtils.getName(context));
        requestJson.addProperty("appVersion", AppInfoUtils.getVersionName(context));
        requestJson.addProperty("packageName", AppInfoUtils.getPackageName(context));
        requestJson.addProperty("registerCode", registerCode);
        // The UUID is created and stored only the first time, so every later registration from
        // this install sends the same value.
        String impeiUUID = StorageUtil.getUUID(context);
        if (StringUtil.isEmpty(impeiUUID)) {
            impeiUUID = StringUtil.UUID();
            Log.e("set UUID", impeiUUID);
            StorageUtil.setUUID(context, impeiUUID);
        }
        requestJson.addProperty("uuid", impeiUUID);
        Gson gson = new Gson();
        String json = gson.toJson(requestJson);
        // This JSON body is posted by DataManager.register, and the observer below receives the
        // result in onNext.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        DataManager instance = DataManager.getInstance(context);
        instance.register(requestBody).subscribe(new CommonObserver<HttpResponse<Boolean>>() {

            @Override
            public void onNext(@NonNull HttpResponse<Boolean> booleanHttpResponse) {
                super.onNext(booleanHttpResponse);
                // Code 0 means the server accepted the code. Any other code shows the server's
                // message text as is and leaves the stored flags unchanged.
                if (booleanHttpResponse.code == 0) {
                    //register success
                    PurchaseUtils.setAdvancedVersionPurchased(context, true);
                    PurchaseUtils.setAdvancedVersionPurchased(requireActivity(), true);
                    ToastUtil.show(context, context.getString(R.string.register_success));
                    hideAdsView();
                } else {
                    ToastUtil.show(context, booleanHttpResponse.message);
                }
            }
        });
    }

    /**
     * Searches the whole window from the decor view, so an ad view placed in the host activity's
     * layout is found. Layouts without one are left as they are.
     */
    private void hideAdsView() {
        View decorView = requireActivity().getWindow().getDecorView();
        View adView = decorView.findViewById(R.id.adView);
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

}

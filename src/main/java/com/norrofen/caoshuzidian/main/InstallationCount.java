/*
 * Sends a one-time installation report to a remote service. insertInstallRecord checks a stored
 * install flag and only calls updateRemoteDB while it is unset. updateRemoteDB posts app, device
 * and build fields to a URL taken from string resources and runs the request asynchronously. The
 * flag is set only when the response succeeds, so a failed post is sent again on a later
 * insertInstallRecord call.
 */
package com.norrofen.caoshuzidian.main;

import android.content.Context;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.AsyncRequestExecutor;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class InstallationCount {
    private Context context;
    public InstallationCount(Context _context) {
        context = _context;
    }

    public void insertInstallRecord() {
        if (!Utilities.getInstallFlag(context)) {
            updateRemoteDB();
        }
    }


    private void updateRemoteDB() {
        Request<String> request = new StringRequest(context.getString(R.string.insert_install_count_url), RequestMethod.POST);
        request
                .add("appName", Utilities.getAppName(context))
                .add("appVersion", Utilities.getAppVersionName(context))
                .add("platform", Utilities.getPlatform())
                .add("packageName", context.getPackageName())
                .add("deviceModel", Utilities.getDeviceModel())
                .add("flavor", Utilities.getFlavor());
        // The first argument, 0, is the request id that comes back as `what` in both callbacks.
        AsyncRequestExecutor.INSTANCE.execute(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);

                // Setting the flag here, and not in onFailed, is what makes a failed report retry
                // on the next call.
                Utilities.setInstallFlag(context, true);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }


        });
    }

}

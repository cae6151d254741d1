/*
 * Logs an installation once per stored install flag. track calls insertLog only while the flag is
 * unset. insertLog builds an InstallLogBean from the OS release, the device name and the app's
 * name, package, version and flavor. It serializes the bean to JSON with Gson and posts it through
 * DataManager. A response whose data is false is only logged.
 */
package com.norrofen.caoshuzidian.main;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.norrofen.caoshuzidian.utils.AppInfoUtils;
import com.norrofen.caoshuzidian.utils.Utilities;
import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.repository.CommonObserver;
import com.norrofen.shared.repository.DataManager;
import com.norrofen.shared.repository.bean.InstallLogBean;
import com.norrofen.shared.utils.DeviceUtil;
import com.norrofen.shared.utils.LogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InstallationTrack {
    public void track(Context context) {
        if (!Utilities.getInstallFlag(context)) {
            insertLog(context);
        }
        // The flag is set whether or not the post succeeds, so a later track call never resends a
        // failed log.
        Utilities.setInstallFlag(context, true);
    }

    private void insertLog(Context context) {
        String os = "android " + Build.VERSION.RELEASE;
        String deviceModel = DeviceUtil.getDeviceName();
        String app = AppInfoUtils.getName(context);
        String packageName = AppInfoUtils.getPackageName(context);
        String versionName = AppInfoUtils.getVersionName(context);
        String flavor = AppInfoUtils.getFlavor(context);
        InstallLogBean installLogBean = new InstallLogBean(packageName, app, versionName, os, deviceModel, flavor);
        String jsonString = new Gson().toJson(installLogBean);
        // The bean goes out as a UTF-8 JSON request body, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        DataManager.getInstance(context)
                .install(body)
                .subscribe(new CommonObserver<HttpResponse<Boolean>>() {
                    @Override
                    public void onNext(HttpResponse<Boolean> response) {
                        // A rejected insert is only reported to the log; nothing is retried or
                        // reset.
                        if (!response.data) {
                            LogUtil.error("insert install log failed!");
                        }
                    }
                });
    }

}

/*
 * At startup, sets up two HTTP client libraries. The com.yanzhenjie NoHttp uses its defaults. The
 * com.yolanda NoHttp gets 30-second connect and read timeouts and an enabled database cache store.
 */
package com.norrofen.caoshuzidian.main;

import androidx.multidex.MultiDexApplication;

import com.yanzhenjie.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;

public class MainApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        NoHttp.initialize(this);

        // 30 * 1000 milliseconds gives the 30-second timeouts.
        com.yolanda.nohttp.NoHttp.Config config = new com.yolanda.nohttp.NoHttp.Config()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setCacheStore(
                        new DBCacheStore(this)
                                .setEnable(true)
                );

        com.yolanda.nohttp.NoHttp.initialize(this, config);
    }
}

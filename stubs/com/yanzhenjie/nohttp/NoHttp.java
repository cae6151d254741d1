// Stand-in for com.yanzhenjie.nohttp.NoHttp (the NoHttp library, which no registry serves here):
// initialize(context), which must come before any request. Own code.
package com.yanzhenjie.nohttp;

import android.content.Context;

public final class NoHttp {
    private static Context context;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        NoHttp.context = context.getApplicationContext();
    }

    /** The application context given to initialize; requests fail fast without it. */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("NoHttp.initialize(context) has not been called");
        }
        return context;
    }
}

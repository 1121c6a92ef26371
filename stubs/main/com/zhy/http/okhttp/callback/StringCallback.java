package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for com.zhy.http.okhttp's StringCallback (not served): what a request reports, on the
 * main thread.
 */
public abstract class StringCallback {

    /**
     * Only onError and onResponse exist; okhttputils' Callback also has onBefore, onAfter and
     * inProgress.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}

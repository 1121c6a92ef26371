package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

/**
 * Stand-in for com.zhy.http.okhttp's GetBuilder (not served): a GET through okhttp3.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        // There is no addParams here; okhttputils' GetBuilder appends such params to the url as a
        // query.
        return new RequestCall(request.get().build());
    }
}

package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for com.zhy.http.okhttp's OkHttpUtils (not served): the builders the app chains,
 * handing the requests on to the served okhttp3 client.
 */
public class OkHttpUtils {
    /** 所有请求共用的客户端 */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    /** 以字符串为请求体的 POST */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** 表单 POST，带文件时为 multipart */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}

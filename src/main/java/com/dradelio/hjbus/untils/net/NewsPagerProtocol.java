/*
 * Posts one JSON string to the server and passes the reply to a Callback. loadData joins
 * ConstNumbers.URL.IP with the path URIAPI, sends the token in an access_token header and posts
 * inputParameters as the body. The path is passed back with every callback, so one Callback can
 * serve several requests. A reply with resultCode "07" is handled here rather than passed on.
 */
package com.dradelio.hjbus.untils.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjbus.login.LoginPhoneActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPagerProtocol{
    public static void loadData(final Context context, final String URIAPI, String inputParameters, String token, final Callback callback) {
        // OkHttpUtils runs the call asynchronously, so loadData returns before either callback
        // method runs.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("access_token", token)
                .url(ConstNumbers.URL.IP + URIAPI)
                .content(inputParameters)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(call, e, id, URIAPI);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //服务器返回的数据
                        Log.e("SDSDSDS", "response: "+response);
                        // The response must be a JSON object with both resultCode and message. If
                        // parsing fails or either key is missing, the callback's onError runs,
                        // with no Call.
                        try {
                            JSONObject jo = new JSONObject(response);
                            String resultCode = jo.getString("resultCode");
                            String message = jo.getString("message");
                            //"07"时跳转到登录页面
                            if (resultCode.equals("07")) {
                                ToastUtils.showLong(message);
                                context.startActivity(new Intent(context, LoginPhoneActivity.class));
                            }else{
                                // Any other resultCode reaches onResponse with the raw text
                                // unchanged, so the caller must parse it again.
                                callback.onResponse(response, id, URIAPI);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError(null, e, id, URIAPI);
                        }

                    }
                });

    }

    /**
     * The url argument of each method is the URIAPI given to loadData, not the full address.
     */
    public interface Callback {
        /**
         * @param url 请求的接口地址（URIAPI）
         */
        void onError(Call call, Exception e, int id, String url);

        /**
         * @param response 请求数据返回的数据
         * @param url 请求的接口地址
         */
        void onResponse(String response, int id, String url);
    }

}

/*
 * Shows the shops returned by the authorization list endpoint and opens a web page for managing
 * authorization. Each onResume posts a signed request for the list, using the token saved in the
 * "user" preferences. onResponse hands the shop list to the adapter and stores the management
 * link. The goAuthorize button later passes that link to WebActivity, and the back image finishes
 * the screen.
 */
package com.dradelio.hjbus.order.order_interface.authoriz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.WebActivity;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;

import okhttp3.Call;

public class AuthorizListActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private RecyclerView recyclerView;
    private AuthorizListAdapter adapter;
    /**
     * Link to the authorization web page, taken from the last successful list response; until one
     * arrives the button sends the initial value.
     */
    private String authorizUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authoriz);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        // The activity is the listener for both the back image and the goAuthorize button, and
        // onClick tells them apart by view id.
        setLeftTextOrImageListener(this);
        setMiddleTitleText("接口授权");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.goAuthorize).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AuthorizListAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authoriz;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here rather than only in onCreate refreshes the list each time the screen
        // comes back to the front, for example after returning from the web page.
        getAuthorizList();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the guard's interval are dropped, so one quick double tap cannot
        // open two pages.
        if (OnclicUtils.isFastClick()) return;
        switch (v.getId()){
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.goAuthorize:
                Intent intent=new Intent(this,WebActivity.class);
                intent.putExtra("title","授权管理");
                intent.putExtra("url",authorizUrl);
                // The web page is started only when no WebActivity is already in the back stack.
                if (!ActivityUtils.isActivityExistsInStack(WebActivity.class)){
                    ActivityUtils.startActivity(intent);
                }

                break;
        }
    }


    private void getAuthorizList() {

        String token = SPUtils.getInstance("user").getString("token","");

        String inputToken = InputToJson.getToken(token);

        // The token is first turned into an input string. A secret is then computed from the API
        // key, that string and the date from ToJson.getDate, and the post body carries the token
        // and secret together; the order queries are signed the same way.
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputToken, ToJson.getDate());
        String postData = GetJson.getToken(token,secret);
        // The reply comes back to onResponse or onError with this path as url, and onResponse
        // picks its case by that path.
        NewsPagerProtocol.loadData(this, "/appIBuss/vwEleGrt.do", postData, token, this);

    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url) {
            case "/appIBuss/vwEleGrt.do":
            AuthorizBean authorizBean = new Gson().fromJson(response, AuthorizBean.class);
                // Only result code "01" updates the list and the link; any other code leaves both
                // as they were and shows the server's message.
                if (authorizBean.getResultCode().equals("01")){
                    adapter.setdata(authorizBean.getData().getEleGrtSpList());
                    authorizUrl=authorizBean.getData().getEleGrtUrl();
                }else{
                    ToastUtils.showShort(authorizBean.getMessage());
                }

                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {

    }
}

/*
 * Shows a paged list of notices fetched from the server, with pull-to-refresh and load-more. Each
 * fetch goes through getMessageData, which signs a request for the current pageIndex and posts it.
 * The shared callback onResponse tells replies apart by endpoint path, appends the page to
 * pageList and hands that list to MessageAdapter. pageIndex moves forward on load-more and is
 * rolled back whenever a page request fails, while totalPage, taken from the latest reply, caps
 * how far load-more may go. A successful page also triggers a read-state update call.
 */
package com.dradelio.hjbus.home.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.ToastUtil;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MessageActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private RecyclerView message_list;
    private MessageAdapter adapter;
    private HuodongAdapter huodong_adapter;
    private SmartRefreshLayout refreshLayout;
    private LoadingPopupView loadingPopupView;
    private HuoDongBean huoDongBean;
    private Banner banner;
    private String huodongURL = "";
    private LinearLayout message_huodongLay;
    /**
     * totalPage stays 0 until the first page comes back. A load-more before then turns pageIndex
     * into 2, fails the check against 0, and drops back to 1.
     */
    private int pageIndex = 1, totalPage;
    /**
     * Grows by one server page per successful load, and page one replaces its contents.
     */
    private List<MessageDataBean.DataBean.MessListBean> pageList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here and initView is called directly, so the views exist before the
        // first request goes out.
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        message_list = findViewById(R.id.message_list);
        refreshLayout = findViewById(R.id.message_refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts from page one. The response handler clears the list again when page one
                // comes back. The adapter shares the list, so it is told at once.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getMessageData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the check, and rolled back when no page comes of it. With
                // totalPage 3 and pageIndex 3, a pull makes it 4, finishes without a request and
                // goes back to 3.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    getMessageData();
                } else {
                    pageIndex--;
                    refreshlayout.finishLoadMore();

                }

            }
        });

        // The adapter is set up before the first fetch because onResponse and the refresh listener
        // both call into it.
        adapter = new MessageAdapter(this);
        message_list.setLayoutManager(new LinearLayoutManager(this));
        message_list.setAdapter(adapter);
        getMessageData();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        // Taps on the left header image come back to onClick below.
        setLeftTextOrImageListener(this);
        setMiddleTitleText("公告");
    }


    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are ignored.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.rl_left_imageview:
                finish();
                break;

        }
    }

    private void getHuodongData() {
        // The token is read from the "user" preferences and is empty when none is stored. The
        // signature is computed over the input JSON with the API key and the current date, and is
        // then passed with the token into the body builder. The reply is parsed under the
        // showActivity case in onResponse.
        String token = SPUtils.getInstance("user").getString("token", "");
        String getShowActivityData = InputToJson.getShowActivityData(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, getShowActivityData, ToJson.getDate());
        String json = GetJson.getShowActivityData(token, api_secret);
        NewsPagerProtocol.loadData(this, "/appIBuss/showActivity.do", json, token, this);
    }

    private void updateMeaageState() {
        String token = SPUtils.getInstance("user").getString("token", "");
        // Builds the same payload as getHuodongData but posts it to the read-state endpoint, whose
        // reply reaches an empty case in onResponse.
        String getShowActivityData = InputToJson.getShowActivityData(token);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, getShowActivityData, ToJson.getDate());
        String json = GetJson.getShowActivityData(token, api_secret);
        NewsPagerProtocol.loadData(this, "/appIBuss/updMessReaded.do", json, token, this);

    }

    /*
    获取消息信息
     */
    private void getMessageData() {
        String token = SPUtils.getInstance("user").getString("token", "");
        // Pages hold 20 notices. pageIndex is 1-based and names the page the request asks for.
        int pageSize = 20;
        String messageJson = InputToJson.getMessage(token, pageIndex, pageSize);
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, messageJson, ToJson.getDate());
        String json = GetJson.getMessage(token, pageIndex, pageSize, api_secret);
        NewsPagerProtocol.loadData(this, "/appIBuss/sendMessage.do", json, token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String url_type) {
        // The endpoint is not checked here, so any failure stops both refresh and load-more. A
        // failed load-more's page goes back, so the next pull asks for it again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only a message page request rolls pageIndex back, and never below 1.
        if (url_type.equals("/appIBuss/sendMessage.do") && pageIndex > 1) {
            pageIndex--;
        }
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
    }

    @Override
    public void onResponse(String response, int id, String url_type) {
        // The loading popup is dismissed for every endpoint before the reply is parsed.
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        switch (url_type) {
            case "/appIBuss/showActivity.do":
                Gson gson = new Gson();
                huoDongBean = gson.fromJson(response, HuoDongBean.class);
                // Any code other than "01" shows the server's message as a toast.
                if (huoDongBean.getResultCode().equals("01")) {
                    huoDongBean.getData().size();

                } else {
                    ToastUtil.showShortToast(huoDongBean.getMessage(), 3);
                }
                break;
            case "/appIBuss/updMessReaded.do":

                break;
            case "/appIBuss/sendMessage.do":
                Gson gson2 = new Gson();
                MessageDataBean dataBean = gson2.fromJson(response, MessageDataBean.class);
                // On "01" the read-state update is sent, both pull actions end, and totalPage is
                // refreshed from this reply.
                if (dataBean.getResultCode().equals("01")) {
                    updateMeaageState();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    totalPage = dataBean.getData().getPage().getTotalPage();
                    // Page one replaces the list, which covers both the first load and a refresh,
                    // while later pages are appended. For example, with 20 items loaded, page 2
                    // adds up to 20 more, for at most 40.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(dataBean.getData().getMessList());
                    // Passing the same list each time keeps the adapter pointed at pageList and
                    // redraws all rows.
                    adapter.setdata(pageList);

                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // This is the same rollback as in onError, so a rejected page is asked for
                    // again on the next pull.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ToastUtils.showLong(dataBean.getMessage());
                }
                break;

        }


    }


}

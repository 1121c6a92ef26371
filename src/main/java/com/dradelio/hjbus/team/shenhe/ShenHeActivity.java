/*
 * Shows the review-management screen: a pull-to-refresh list of pending applications, drawn by
 * ShenHeAdapter, and a sliding bottom panel of paged review messages that loads more on pull-up.
 * Both requests go through NewsPagerProtocol.loadData with this activity as callback, and
 * onResponse and onError tell them apart by the path string. Message paging shares pageIndex,
 * totalPage and pageList between the load-more listener, the request builder and the reply
 * handler. pageIndex must be set before getBoomMessageData runs, and a page-1 reply replaces the
 * list while later pages append to it.
 */
package com.dradelio.hjbus.team.shenhe;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShenHeActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {
    private RecyclerView recyclerView;
    /**
     * refreshLay wraps the application list and can only refresh; refreshLayout2 wraps the message
     * list and can only load more, as initView sets them.
     */
    private SmartRefreshLayout refreshLay, refreshLayout2;
    private ShenHeAdapter adapter;
    private LoadingPopupView loadingPopupView;

    private SlidingUpPanelLayout sliding_layout;
    private RecyclerView msg_List;
    private LinearLayout listLay;
    private ShenMessageAdapter shenAdapter;
    /**
     * pageIndex is the 1-based message page last requested. totalPage stays 0 until the first
     * successful message reply, so before then a load-more pull is undone at once: pageIndex goes
     * to 2, fails 2 <= 0, and returns to 1.
     */
    private int pageIndex = 1, totalPage;
    /**
     * Messages gathered across pages. It is cleared only when a page-1 reply succeeds, and is
     * passed to shenAdapter after each successful page.
     */
    private List<ShenMessageBean.DataBean.MessListBean> pageList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shen_he;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_he);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("审核管理");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLay = (SmartRefreshLayout) findViewById(R.id.refreshLay);
        refreshLayout2 = (SmartRefreshLayout) findViewById(R.id.refreshLayout2);

        sliding_layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        msg_List = (RecyclerView) findViewById(R.id.msg_List);
        listLay = (LinearLayout) findViewById(R.id.listLay);
        msg_List.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLay.setEnableRefresh(true);
        refreshLay.setEnableLoadMore(false);
        refreshLayout2.setEnableRefresh(false);
        refreshLayout2.setEnableLoadMore(true);
        refreshLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        refreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex goes up before the check. With totalPage 3, two pulls fetch pages 2
                // and 3, and a third pull only closes the footer without a request and puts
                // pageIndex back.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    getBoomMessageData();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }
            }
        });

        // Both adapters are set before their first requests are sent, so the reply handlers have
        // them in place.
        adapter = new ShenHeAdapter(this);
        recyclerView.setAdapter(adapter);
        getData();
        shenAdapter = new ShenMessageAdapter(this);
        msg_List.setAdapter(shenAdapter);
        getData();
        // Messages start at page 1, the field's initial value.
        getBoomMessageData();

        // The collapsed panel shows a quarter of the app screen height, and setScrollableView lets
        // msg_List scroll inside the panel instead of dragging it.
        sliding_layout.setPanelHeight(ScreenUtils.getAppScreenHeight() / 4);
        sliding_layout.setScrollableView(msg_List);
    }


    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped. Only the back image in the action bar is handled, and it
        // closes the screen.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    private void getData() {
        // The token is read from the "user" preferences file. The signature is built from the API
        // key, the token JSON and the current date string, and is sent with the params.
        SPUtils instance = SPUtils.getInstance("user");
        String token = instance.getString("token");

        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, InputToJson.getToken(token), ToJson.getDate());
        String params = GetJson.getToken(token, apiSecret);
        NewsPagerProtocol.loadData(this, "/appBuItm/vwCkTm.do", params, token, this);
    }

    private void getBoomMessageData() {
        SPUtils instance = SPUtils.getInstance("user");
        String token = instance.getString("token");

        // The same token, page size 20 and page number go into both the signed JSON and the
        // params, so the two must stay in step.
        String json = InputToJson.getShenHeMessager(token, "20", "" + pageIndex);
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        String params = GetJson.getShenHeMessager(token, "20", "" + pageIndex, apiSecret);


        NewsPagerProtocol.loadData(this, "/appBuItm/tmMess.do", params, token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // The top list's refresh is ended whichever request failed.
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        refreshLay.finishRefresh();
        // A failed message page past the first came from a load-more pull: its page is given back
        // and its footer closed.
        if (url.equals("/appBuItm/tmMess.do") && pageIndex > 1) {
            pageIndex--;
            refreshLayout2.finishLoadMore();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        refreshLay.finishRefresh();
        // The path given to loadData picks the handler. A reply for any other path only ends the
        // refresh.
        switch (url) {
            case "/appBuItm/vwCkTm.do":
                // The whole application list is replaced on each reply, with no paging.
                ShenHeDataBean shenHeDataBean = new Gson().fromJson(response, ShenHeDataBean.class);
                adapter.setdata(shenHeDataBean.getData().getList());
                adapter.notifyDataSetChanged();
                break;
            case "/appBuItm/tmMess.do":
                ShenMessageBean shenMessa = new Gson().fromJson(response, ShenMessageBean.class);
                // "01" is success. Any other code shows the server message, leaves the list as it
                // is, and gives a load-more pull's page back and closes its footer.
                if (shenMessa.getResultCode().equals("01")) {
                    refreshLayout2.finishLoadMore();
                    // totalPage is updated on every successful page, so the load-more check uses
                    // the latest count from the server.
                    totalPage = shenMessa.getData().getPage().getTotalPage();
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(shenMessa.getData().getMessList());
                    // When there are no messages, counting earlier pages, the panel collapses to
                    // height 0 and the list is hidden.
                    if (pageList.size() > 0) {

                        listLay.setVisibility(View.VISIBLE);
                        shenAdapter.setdata(pageList);
                        shenAdapter.notifyDataSetChanged();
                    } else {

                        sliding_layout.setPanelHeight(0);
                        listLay.setVisibility(View.GONE);
                    }
                } else {
                    if (pageIndex > 1) {
                        pageIndex--;
                        refreshLayout2.finishLoadMore();
                    }
                    ToastUtils.showShort(shenMessa.getMessage());
                }
                break;

        }
    }
}

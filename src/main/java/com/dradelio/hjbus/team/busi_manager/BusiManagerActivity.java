/*
 * Shows a paged, pull-to-refresh list of businesses fetched from the server, with a sort toggle
 * and a name search. Every load goes through getData, which signs the current page, sort flag and
 * search text and posts them through NewsPagerProtocol. The reply comes back to onResponse or
 * onError, with this activity as the callback. Refresh, sort and search reset pageIndex to 1, and
 * load-more advances it. onResponse clears pageList on page 1 before appending, so the list holds
 * pages 1 to pageIndex in order. That same pageList object is handed to BusiManagerAdapter, which
 * edits it too.
 */
package com.dradelio.hjbus.team.busi_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.EmojiUtil;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.LoadingView;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BusiManagerActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {


    /**
     * This is the 1-based page that was last requested. The error paths roll it back so that a
     * failed page is asked for again on the next pull.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    private BusiManagerAdapter adapter;
    private List<BusiManagerDataBean.DataBean.BuListBean> pageList = new ArrayList<>();
    private BasePopupView loadingPopupView;
    private SmartRefreshLayout refreshLay;
    /**
     * This is the page count from the latest successful reply. It stays 0 until one arrives, so a
     * load-more before then only rolls pageIndex back and sends nothing.
     */
    private int totalPage;

    private EditText bus_searchKey;

    private String ordersSort = "0";//排序标记 "0"/"1"
    private TextView bus_sorttext1, busi_searchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("商家管理");
    }

    @Override
    protected void initView() {
        super.initView();

        initActionBar();

        recyclerView = findViewById(R.id.recyclerView);
        refreshLay = findViewById(R.id.refreshLay);
        bus_searchKey = findViewById(R.id.bus_searchKey);

        bus_sorttext1 = findViewById(R.id.bus_sorttext1);
        busi_searchBtn = findViewById(R.id.busi_searchBtn);
        bus_sorttext1.setOnClickListener(this);
        busi_searchBtn.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        refreshLay.setEnableRefresh(true);
        refreshLay.setEnableLoadMore(true);
        refreshLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The rows are cleared at once so the stale list is not shown while page 1 loads.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();

            }
        });

        refreshLay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is advanced before the check. With totalPage 3, the fourth pull only
                // stops the spinner, sends no request and puts the index back.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    getData();
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                }


            }
        });
        adapter = new BusiManagerAdapter(this);
        recyclerView.setAdapter(adapter);

        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_busi_manager;
    }

    @Override
    public void onClick(View view) {
        // When OnclicUtils.isFastClick reports true, the tap is dropped, for every button handled
        // here.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.bus_sorttext1:
                // Each tap flips the flag. From "0" it becomes "1" with the label in blue, and
                // from "1" it goes back to "0" in the default colour. Page 1 is then reloaded and
                // onResponse replaces the rows, while any text in the search box still applies.
                pageIndex = 1;
                if (ordersSort.equals("1")) {
                    ordersSort = "0";
                    bus_sorttext1.setTextColor(getResources().getColor(R.color.text_333333));
                    getData();
                } else {
                    ordersSort = "1";
                    bus_sorttext1.setTextColor(getResources().getColor(R.color.blue));
                    getData();
                }
                break;
            case R.id.busi_searchBtn:
                // An empty key, or one containing emoji, is refused with a toast and no request is
                // sent.
                if (StringUtils.isEmpty(bus_searchKey.getText().toString())) {
                    ToastUtils.showShort("请先输入商家名称");
                    return;
                }
                if (EmojiUtil.isEmoji(bus_searchKey.getText().toString())) {

                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                    return;
                }

                // A search always starts from the default sort and page 1, and clears the rows
                // before it loads.
                ordersSort = "0";
                bus_sorttext1.setTextColor(getResources().getColor(R.color.text_333333));
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();

                break;
        }
    }

    private void getData() {

        //加载弹窗
        if (loadingPopupView == null) {
            // The popup is built on the first load only. Later loads show the same instance again,
            // and both callbacks dismiss it.
            loadingPopupView = LoadingView.loading(this);
        } else {
            loadingPopupView.show();
        }

        String key = SPUtils.getInstance("user").getString("token");
        String connectType = "/appBuItm/vwBuList.do";
        // The text box is read on every call, so refresh, sort and load-more send whatever is
        // typed now, even if Search was never pressed. The page size is fixed at 20.
        String inputToJson = InputToJson.busiManger(key, ordersSort,
                bus_searchKey.getText().toString(), "20", pageIndex + "");

        // The signature is derived from the API key, the request parameters and the current date.
        // GetJson then builds the posted body from the same values plus that signature, so both
        // calls must receive identical arguments.
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, inputToJson, ToJson.getDate());

        String json = GetJson.busiManger(key, ordersSort, bus_searchKey.getText().toString(), "20", pageIndex + "", api_secret);
        NewsPagerProtocol.loadData(this, connectType, json, key, this);

    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {

            if(loadingPopupView != null){
                loadingPopupView.dismiss();
            }
        // A failed load-more (the only request past page 1) gives its page back.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both spinners are stopped because this callback cannot tell whether a refresh or a
        // load-more started the request.
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();

    }

    @Override
    public void onResponse(String content, int id, String url) {
            if(loadingPopupView != null){
                loadingPopupView.dismiss();
            }
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();


        switch (url) {
            case "/appBuItm/vwBuList.do":
                // 解析
                Gson gson = new Gson();
                BusiManagerDataBean bean = gson.fromJson(content, BusiManagerDataBean.class);
                // Result code "01" counts as success; any other code toasts the server message.
                if (bean.getResultCode().equals("01")) {
                    // totalPage is refreshed on every success, so onLoadMore checks against the
                    // latest count.
                    totalPage = bean.getData().getPage().getTotalPage();

                    if (pageIndex == 1) {
                        //刷新时清空旧数据
                        pageList.clear();
                    }
                    pageList.addAll(bean.getData().getBuList());

                    // The image base URL arrives with each page and is passed to the adapter
                    // together with the rows.
                    adapter.setdata(pageList,bean.getData().getImgUrl());
                    adapter.notifyDataSetChanged();

                } else {
                    //异常处理
                    if (pageIndex > 1) {
                        // This is the same rollback as in onError, so the next pull asks for the
                        // same page again.
                        pageIndex--;
                    }
                    ToastUtils.showShort(bean.getMessage());
                }


                break;
        }
    }


}

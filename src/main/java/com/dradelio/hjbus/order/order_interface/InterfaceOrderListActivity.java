/*
 * Lists the orders sent through the interface and keeps the shop's default pickup address shown
 * above them. Every request signs a body built from the saved user token and sends it through
 * NewsPagerProtocol. Every result comes back to onResponse, which chooses a branch by the request
 * path. The list is paged 20 at a time into pageList, with pageIndex and totalPage shared by the
 * refresh listeners, the EventBus handler and the response branches. Payment results reach the
 * screen in two ways: from the adapter through mHandler, and from elsewhere as EventSelectAdr
 * codes.
 */
package com.dradelio.hjbus.order.order_interface;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.home.commonAdr.CommonAdrActivity;
import com.dradelio.hjbus.home.commonAdr.CommonAdrBean;
import com.dradelio.hjbus.order.order_interface.authoriz.InterfaceAuthorizActivity;
import com.dradelio.hjbus.order.pay.PayResult;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceOrderListActivity extends BaseActivity implements View.OnClickListener,
        NewsPagerProtocol.Callback, DialogUtil.DialogCallback {
    private OrderListInterfaceAdapter adapter;
    private RecyclerView orderlist;
    private TextView commonAdrText;
    private SmartRefreshLayout refreshLayout;
    private TextView text_tip;
    /**
     * Holds the page count from the last successful list response. Load-more stops once pageIndex
     * passes it.
     */
    private int totalPage;
    /**
     * Holds the page being requested. getOrderList and getCommonAdr read it when they build their
     * request.
     */
    private int pageIndex = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The message object is expected to be the result map, which PayResult wraps. A
                // success sets result code 1 and closes this screen.
                case 1888:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showLong("支付成功");
                        setResult(1);
                        finish();
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
            }
        }
    };
    /**
     * Collects every loaded page in order. The adapter is given this same list through setdata.
     */
    private List<InterfOrderListBean.DataBean.OdListBean> pageList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interface_order_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interface_order_list);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("接口发单");
        setRightText("清空列表");
        setRightTextColor("#FC1B40");
        setRightTextOrImageListener(this);
    }


    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // This is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);//在activity中注册此消息中心
        orderlist = findViewById(R.id.orderlist);
        commonAdrText = findViewById(R.id.commonAdrText);
        refreshLayout = findViewById(R.id.refreshLayout);
        text_tip = findViewById(R.id.text_tip);
        findViewById(R.id.interface_setting).setOnClickListener(this);
        findViewById(R.id.interface_authoriz).setOnClickListener(this);
        findViewById(R.id.goSetAdr).setOnClickListener(this);
        orderlist.setLayoutManager(new LinearLayoutManager(this));
        // Giving the adapter mHandler lets its payment flow report back as message 1888.
        adapter = new OrderListInterfaceAdapter(this, mHandler);
        orderlist.setAdapter(adapter);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 before the request makes the success branch replace the list
                // rather than append to it.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with totalPage 3 and page 3 already shown, pageIndex becomes 4,
                // which exceeds 3, so no request is sent and the spinner just stops.
                pageIndex = pageIndex + 1;
                if (pageIndex <= totalPage) {
                    getOrderList();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        getOrderList();
        // At this point pageIndex is still 1, so the address request asks for the first page.
        getCommonAdr();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventSelectAdr adr) {
        // Codes 1004, 1007 and 8888 reload from page 1. The list is not cleared here, because the
        // success branch clears pageList when pageIndex is 1. Code 1004 also refreshes the pickup
        // address line.
        switch (adr.getCode()) {
            case 1004:
                pageIndex = 1;
                getOrderList();
                getCommonAdr();
                break;
            case 1007:
                pageIndex = 1;
                getOrderList();
                break;
            case 7777:
                ToastUtils.showShort("支付失败");
                break;
            case 8888:
                pageIndex = 1;
                getOrderList();
                ToastUtils.showShort("支付成功");
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // A click judged too fast by OnclicUtils is dropped before any branch runs.
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.goSetAdr:
                if (!ActivityUtils.isActivityExistsInStack(CommonAdrActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, CommonAdrActivity.class));
                }
                break;
            case R.id.title_right_textview:
                // Clearing the list only asks for confirmation here. Request code 2001 leads
                // onConfirm to send the cancel-all request.
                DialogUtil.dialog1(this, "提示", "您确定要撤销所有订单", "取消", "确定", 2001, this);
                break;
            case R.id.interface_setting:
                getAuthorizset();
                break;
            case R.id.interface_authoriz:
                if (!ActivityUtils.isActivityExistsInStack(InterfaceAuthorizActivity.class)) {
                    ActivityUtils.startActivity(new Intent(this, InterfaceAuthorizActivity.class));
                }
                break;
        }
    }

 /**
     * 授权设置列表
     */
    private void getAuthorizset() {
        // Only asks the server whether settings may be opened. The screen itself is started by the
        // case 3 branch of onResponse.
        String token = SPUtils.getInstance("user").getString("token", "");
        String json = InputToJson.getToken(token);
        String jsonsign = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        json = GetJson.getToken(token, jsonsign);
        NewsPagerProtocol.loadData(this, "/appIBuss/vwInfeSet.do", json, token, this);
    }

    /**
     * 获取接口已发订单列表
     */
    private void getOrderList() {
        // Every request follows the same steps: build the body, sign it with the API key and the
        // current date, then wrap it together with the signature. The order list reuses the paged
        // helpers that getCommonAdr uses, with a page size of 20.
        String token = SPUtils.getInstance("user").getString("token", "");
        String jsontemp = InputToJson.getCommonAdr(token, pageIndex, 20);
        String jsonsign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsontemp, ToJson.getDate());
        String json = GetJson.getCommonAdr(token, pageIndex, 20, jsonsign);
        NewsPagerProtocol.loadData(this, "/appIBuss/infeOrd.do", json, token, this);
    }

    /**
     * 撤销所有已发订单列表
     */
    private void getCanleOrderList() {
        String token = SPUtils.getInstance("user").getString("token", "");
        String json = InputToJson.getToken(token);
        String jsonsign = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, ToJson.getDate());
        json = GetJson.getToken(token, jsonsign);
        NewsPagerProtocol.loadData(this, "/appIBuss/cxAllOd.do", json, token, this);
    }

    /**
     * 获取常用地址列表
     */
    private void getCommonAdr() {
        String token = SPUtils.getInstance("user").getString("token", "");
        // Reuses the order list's pageIndex. Both shown callers have pageIndex at 1 when they call
        // this.
        String jsontemp = InputToJson.getCommonAdr(token, pageIndex, 20);
        String jsonsign = ToJson.getApiSecret(ConstNumbers.URL.api_key, jsontemp, ToJson.getDate());
        String json = GetJson.getCommonAdr(token, pageIndex, 20, jsonsign);
        NewsPagerProtocol.loadData(this, "/appAddr/viewBsAddrList.do", json, token, this);
    }


    @Override
    public void onError(Call call, Exception e, int requesCode, String stringUrl) {
        // Stops both spinners whatever failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only a failed order-list page steps pageIndex back, so the next pull asks for the same
        // page again. Page 1 is never lowered.
        if (stringUrl.equals("/appIBuss/infeOrd.do") && pageIndex > 1) pageIndex--;
    }

    @Override
    public void onResponse(String response, int requesCode, String stringUrl) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Turns the request path into a branch number. A path not listed stays -1 and no branch
        // runs.
        int requestType = -1;
        switch (stringUrl) {
            case "/appIBuss/infeOrd.do":
                requestType = 0;
                break;
            case "/appIBuss/cxAllOd.do":
                requestType = 1;
                break;
            case "/appAddr/viewBsAddrList.do":
                requestType = 2;
                break;
            case "/appIBuss/vwInfeSet.do":
                requestType = 3;
                break;
        }


        switch (requestType) {
            case 0:
                InterfOrderListBean interfOrderListBean = new Gson().fromJson(response, InterfOrderListBean.class);
                // "01" means success. Any other code only shows the server message and leaves the
                // list unchanged; a failed load-more asks for the same page on the next pull.
                if (interfOrderListBean.getResultCode().equals("01")) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // totalPage is refreshed on every successful page, so later load-more checks
                    // use the server's latest count.
                    totalPage = interfOrderListBean.getData().getPage().getTotalPage();
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(interfOrderListBean.getData().getOdList());
                    // An empty result shows the tip view. It takes the server's jkfdDesc when that
                    // text is non-empty and otherwise keeps its current text.
                    if (pageList.size() > 0) {
                        text_tip.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(interfOrderListBean.getData().getJkfdDesc())) {
                            text_tip.setText(interfOrderListBean.getData().getJkfdDesc());
                        }
                        text_tip.setVisibility(View.VISIBLE);
                    }
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageIndex > 1) pageIndex--;
                    ToastUtils.showShort(interfOrderListBean.getMessage());
                }
                break;
            case 1:
                try {
                    // The cancel-all reply is read with optString, so missing fields come back as
                    // empty strings instead of throwing.
                    JSONObject objectall = new JSONObject(response);
                    String cancleStatus = objectall.optString("resultCode");
                    String cancleMessage = objectall.optString("message");
                    // With no resultCode, only the server message is shown and nothing else
                    // changes.
                    if (StringUtils.isEmpty(cancleStatus)) {
                        ToastUtils.showShort(cancleMessage);
                        return;
                    }
                    if (cancleStatus.equals("01")) {
                        ToastUtils.showShort("撤销成功");
                        // On success the local list is emptied without a reload. The tip view is
                        // left as it was.
                        pageList.clear();
                        adapter.setdata(pageList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShort(cancleMessage);
                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                break;
            case 2:
                CommonAdrBean commonAdrBean = new Gson().fromJson(response, CommonAdrBean.class);
                if (commonAdrBean.getResultCode().equals("01")) {
                    // Only the first address is checked. Its name is shown when it carries the
                    // default flag "Y"; otherwise, or when the list is empty, the prompt to set a
                    // pickup address appears.
                    if (commonAdrBean.getData().getAddrList().size() > 0) {
                        if (commonAdrBean.getData().getAddrList().get(0).getDefalutFlag().equals("Y")) {
                            commonAdrText.setText(commonAdrBean.getData().getAddrList().get(0).getAddrName());
                        } else {
                            commonAdrText.setText("点击设置取货地址");
                        }
                    } else {
                        commonAdrText.setText("点击设置取货地址");
                    }
                } else {
                    ToastUtils.showShort(commonAdrBean.getMessage());
                }
                break;
            case 3:
                String resultCodeset, messageset;
                JSONObject objectset = null;
                try {
                    objectset = new JSONObject(response);
                    resultCodeset = objectset.optString("resultCode");
                    messageset = objectset.optString("message");
                    if (StringUtils.isEmpty(resultCodeset)) {
                        ToastUtils.showShort(messageset);
                        return;
                    }
                    // Code "52" only shows the server's message. Code "01" opens the settings
                    // screen if it is not already in the stack. Other non-empty codes do nothing.
                    if (resultCodeset.equals("52")) {
                        ToastUtils.showShort(messageset);
                        return;
                    }
                    if (resultCodeset.equals("01")) {
                        if (!ActivityUtils.isActivityExistsInStack(InterfaceSettingActivity.class)) {
                            ActivityUtils.startActivity(new Intent(this, InterfaceSettingActivity.class));
                        }
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfirm(int requesCode) {
        // Only request code 2001, from the clear-list dialog, triggers the cancel-all request.
        if (requesCode == 2001) {
            getCanleOrderList();
        }
    }

    @Override
    public void onCancel(int requesCode) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView, so events stop arriving once the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);//解绑此消息中心
    }
}

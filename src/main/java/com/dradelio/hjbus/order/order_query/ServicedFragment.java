/*
 * Shows the served orders (query type "sd") as a paged list with pull-to-refresh, load-more and a
 * refresh button. Views and the adapter are bound when the view is created, and lazyLoad, once the
 * view exists and the inherited isVisible flag is set, wires the refresh listeners and requests
 * page 1. getData sends each request through NewsPagerProtocol with this fragment as the callback.
 * onResponse replaces or extends pageList, while onError and a failed result code roll pageIndex
 * back. pageIndex, totalPage and pageList are shared by the listeners and both callbacks.
 */
package com.dradelio.hjbus.order.order_query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.LazyFragment;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 已服务（订单查询）
 */

public class ServicedFragment extends LazyFragment implements NewsPagerProtocol.Callback {
    /**
     * Set once the views are bound; lazyLoad returns early before that, because it touches
     * refreshLayout and willTakeList.
     */
    private boolean isPrepared;
    private QueryDataAdapter adapter;
    private RecyclerView willTakeList;
    private SmartRefreshLayout refreshLayout;
    private ImageView willTake_refreshBtn;

    /**
     * pageIndex is the 1-based page last requested. totalPage comes from the last successful
     * response and is 0 until then, so a load-more before any reply moves pageIndex to 2, finds 2
     * > 0 and sends nothing.
     */
    private int pageIndex = 1;
    private int totalPage;

    /**
     * Rows of every page loaded so far, handed whole to the adapter after each successful
     * response.
     */
    private List<OrderQueryDataBean.DataBean.OrderListBean> pageList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_will_take, container, false);
        init(view);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(View view) {
        willTakeList = view.findViewById(R.id.willTakeList);
        refreshLayout = view.findViewById(R.id.willTake_refreshLayout);
        willTake_refreshBtn = view.findViewById(R.id.willTake_refreshBtn);
        willTake_refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside the fast-click window are ignored, so a burst of taps sends one
                // request.
                if (OnclicUtils.isFastClick()) return;
                pageIndex = 1;
                // Clearing before the request empties the list on screen at once; the page 1
                // response clears it again in onResponse.
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        // Created in init, before any call to getData, so the refresh button and the responses
        // always find an adapter.
        adapter = new QueryDataAdapter(getActivity(), 2003);
        willTakeList.setAdapter(adapter);
    }

    //获取已服务订单
    private void getData() {
        // An empty token is sent when nothing is stored under "token" in the "user" preferences.
        String token = SPUtils.getInstance("user").getString("token", "");
        String str = InputToJson.queryOrder(token, "sd", "", "20", pageIndex + "");
        // getApiSecret derives a value from the API key, the body string and ToJson.getDate(), and
        // GetJson.queryOrder builds the data actually sent from the same arguments plus that
        // value.
        String data = ToJson.getApiSecret(ConstNumbers.URL.api_key, str, ToJson.getDate());
        data = GetJson.queryOrder(token, "sd", "", "20", pageIndex + "", data);
        NewsPagerProtocol.loadData(getActivity(), "/appIOrder/queryOrder.do", data, token, this);
    }

    @Override
    public void onError(Call call, Exception e, int who, String flag) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Undoes the load-more increment: if loading page 3 fails, pageIndex goes back to 2 and
        // the next load-more asks for page 3 again. Page 1 is never lowered.
        if (pageIndex > 1) pageIndex--;
    }

    @Override
    public void onResponse(String response, int who, String flag) {
        // Only the queryOrder path is handled; a response carrying any other flag is ignored.
        switch (flag) {
            case "/appIOrder/queryOrder.do":
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                OrderQueryDataBean queryDataBean = new Gson().fromJson(response, OrderQueryDataBean.class);
                if (queryDataBean.getResultCode().equals("01")) {
                    totalPage = queryDataBean.getData().getPage().getTotalPage();
                    // Page 1 replaces the list and later pages append to it, so a refresh never
                    // leaves old rows behind.
                    if (pageIndex == 1) {
                        pageList.clear();
                    }
                    pageList.addAll(queryDataBean.getData().getOrderList());
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed result keeps the rows already shown and lowers pageIndex, so the
                    // next load-more retries the same page.
                    if (pageIndex > 1) pageIndex--;
                    ToastUtils.showShort(queryDataBean.getMessage());
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        willTakeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });

        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageIndex is raised before the check. With totalPage 3 and page 3 shown it
                // becomes 4, no request is sent and only the footer is closed.
                pageIndex++;
                if (pageIndex <= totalPage) {
                    getData();
                } else {
                    refreshlayout.finishLoadMore();
                }
            }
        });
        // Each pass through lazyLoad replaces both listeners and restarts at page 1.
        pageIndex = 1;
        getData();
    }
}

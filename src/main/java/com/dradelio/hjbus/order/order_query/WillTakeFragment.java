/*
 * Shows orders of query type "dq" as a paged list with pull-to-refresh, load-more, a refresh
 * button and reloads on EventBus code 3001. init binds the views and registers with EventBus.
 * lazyLoad, once the view exists and the inherited isVisible flag is set, wires the refresh
 * listeners, requests page 1 and creates the adapter. getData sends each request through
 * NewsPagerProtocol with this fragment as the callback; onResponse fills pageList and onError
 * rolls pageIndex back. A Handler message with what 1, which the TimerTask posts, also reloads
 * page 1, and all these paths share pageIndex, totalPage and pageList.
 */
package com.dradelio.hjbus.order.order_query;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjbus.MessageEvent;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单查询列表（查询类型 "dq"）
 */

public class WillTakeFragment extends LazyFragment implements NewsPagerProtocol.Callback {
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
    private LoadingPopupView loadingPopupView;
    /**
     * Rows of every page loaded so far, handed whole to the adapter after each successful
     * response.
     */
    private List<OrderQueryDataBean.DataBean.OrderListBean> pageList = new ArrayList<>();
    /**
     * Built without a Looper argument, so it handles messages on the thread that constructed the
     * fragment. what 1 restarts from page 1 but, unlike the other reload paths, does not notify
     * the adapter before sending the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                pageIndex = 1;
                pageList.clear();
                getData();
            }
        }
    };
    /**
     * Timer(true) runs its tasks on a daemon thread, which does not keep the process alive.
     */
    private Timer timer = new Timer(true);
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The task only posts a message, so the reload runs on the handler's thread rather
            // than on the timer thread.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_will_take, container, false);
        init(view);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void init(View view) {
        // Paired with the unregister in onDestroy; onGetMessageEvent receives events only between
        // the two. A view made again for the same fragment finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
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
    }

    //获取订单列表
    private void getData() {
        // An empty token is sent when nothing is stored under "token" in the "user" preferences.
        String token = SPUtils.getInstance("user").getString("token", "");
        String str = InputToJson.queryOrder(token, "dq", "", "20", pageIndex + "");
        // getApiSecret derives a value from the API key, the body string and ToJson.getDate(), and
        // GetJson.queryOrder builds the data actually sent from the same arguments plus that
        // value.
        String data = ToJson.getApiSecret(ConstNumbers.URL.api_key, str, ToJson.getDate());
        data = GetJson.queryOrder(token, "dq", "", "20", pageIndex + "", data);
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
                // Only result code "01" counts as success; otherwise the server message is shown
                // and the list is kept, and a failed load-more asks for the same page next time.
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
        // A new layout manager is set on each lazyLoad pass, before the adapter is attached
        // further down.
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
        // The adapter is made only here, after the first request is sent, and again on every pass.
        // It stays null until lazyLoad first runs, which is why the event handler checks for it.
        adapter = new QueryDataAdapter(getActivity(), 2001);
        willTakeList.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(MessageEvent event) {
        // Event code 3001 reloads the list from page 1. It is delivered on the main thread, so
        // views can be touched directly. A tab not loaded yet has no adapter: lazyLoad loads it.
        if (event.getCode() == 3001 && adapter != null) {
            pageIndex = 1;
            pageList.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The default EventBus holds its subscribers, so without this the destroyed fragment would
        // stay registered and keep receiving 3001 events.
        EventBus.getDefault().unregister(this);
    }

    public static void setOrderId(String id) {
    }

}

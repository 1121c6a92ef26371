/*
 * Paged list of orders queried with status "ps", shown in the delivering tab. onCreateView builds
 * the view, registers with EventBus, marks the fragment prepared and calls lazyLoad, which
 * proceeds only when the fragment is also visible. It then wires pull-to-refresh and load-more and
 * fetches page 1. Each reply appends one page of 20 to pageList for QueryDataAdapter. Refresh, the
 * refresh button, lazyLoad and an EventBus event with code 3001 all restart at page 1, while
 * load-more moves forward until totalPage.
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配送中的fragment
 */
public class DeliveringFragment extends LazyFragment implements NewsPagerProtocol.Callback {

    private RecyclerView willTakeList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page count from the last successful reply; until one arrives it is 0, and load-more sends no
     * request.
     */
    private int totalPage;
    /**
     * One-based page number shared by every loader; it is stepped back when a later page fails, so
     * that page can be asked for again.
     */
    private int pageIndex=1;
    private QueryDataAdapter adapter;
    /**
     * Collects every page loaded since the last restart at page 1.
     */
    private List<OrderQueryDataBean.DataBean.OrderListBean> pageList=new ArrayList<>();

    private boolean isPrepared;
    private ImageView willTake_refreshBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_will_take,container,false);
        init(view);
        // Set only after init has looked up the views and created the adapter, which lazyLoad and
        // getData rely on.
        isPrepared = true;
        lazyLoad();
        return view;
    }


    private void init(View view) {

        // Registered from the view setup, paired with the unregister in onDestroy; a view made
        // again for the same fragment finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        willTakeList= view.findViewById(R.id.willTakeList);
        refreshLayout=view.findViewById(R.id.willTake_refreshLayout);
        willTake_refreshBtn=view.findViewById(R.id.willTake_refreshBtn);

        willTake_refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OnclicUtils.isFastClick()) return;
                // The rows are cleared at once, so stale orders disappear before the new first
                // page arrives.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        // The adapter must exist before any restart path runs, since each of them calls
        // notifyDataSetChanged on it.
        adapter=new QueryDataAdapter(getActivity(), 2002);
        willTakeList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
        String token = SPUtils.getInstance("user").getString("token", "");
        // Status "ps", an empty field, page size "20" and the page number as text, for example
        // "2", go both into the signed string and into the post body.
        String inputToken = InputToJson.queryOrder(token, "ps", "", "20", pageIndex + "");
        String encrypToken = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputToken, ToJson.getDate());
        String postData = GetJson.queryOrder(token,"ps","","20",pageIndex+"",encrypToken);
        NewsPagerProtocol.loadData(getActivity(), "/appIOrder/queryOrder.do",postData,token,this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed page 2 returns pageIndex to 1, so the next load-more requests page 2 again;
        // page 1 is never stepped below 1.
        if (pageIndex > 1) pageIndex--;
    }

    @Override
    public void onResponse(String response, int id, String url) {

        // Here the indicators stop for every reply, before the path is checked and before parsing.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        switch (url){
            case "/appIOrder/queryOrder.do":

                OrderQueryDataBean orderQueryBean = new Gson().fromJson(response, OrderQueryDataBean.class);

                if (orderQueryBean.getResultCode().equals("01")){
                    totalPage=orderQueryBean.getData().getPage().getTotalPage();
                    // Page 1 replaces the collected rows and later pages are appended; for
                    // example, two pages of 20 orders give 40 rows.
                    if (pageIndex==1){
                        pageList.clear();
                    }
                    pageList.addAll(orderQueryBean.getData().getOrderList());
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();

                }else{
                    // A non-"01" code undoes the page step, as an error does, and shows the
                    // server's message.
                    if (pageIndex>1) pageIndex--;
                    ToastUtils.showShort(orderQueryBean.getMessage());
                }
            break;
        }
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment. Without both flags the call returns, for example when
        // it runs before onCreateView or while the tab is hidden.
        if (!isPrepared || !isVisible) {
            return;
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        willTakeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                pageIndex=1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The counter is raised before the check: with totalPage 2, pageIndex 2 becomes 3,
                // no request is sent and the footer is closed.
                pageIndex++;
                if (pageIndex<=totalPage){
                    getData();
                }else{
                    refreshlayout.finishLoadMore();
                }

            }
        });
        // Every call that passes the guard reloads from the first page.
        pageIndex=1;
        getData();
    }

    /**
     * Delivered on the main thread, so the handler can touch the adapter directly. Only code 3001
     * starts a reload from page 1, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(MessageEvent even){
        if (even.getCode()==3001){
            pageIndex=1;
            pageList.clear();
            adapter.notifyDataSetChanged();
            getData();

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the fragment gets no more events; a new instance registers itself again in
        // init.
        EventBus.getDefault().unregister(this);
    }

}

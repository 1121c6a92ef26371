/*
 * Paged list of orders queried with status "ch", one tab of the order query screen. onCreateView
 * builds the view, marks the fragment prepared and calls lazyLoad, which proceeds only when the
 * fragment is also visible. It then wires pull-to-refresh and load-more and fetches page 1.
 * getData posts a signed query for the current pageIndex with page size 20, and onResponse appends
 * that page to pageList and hands it to QueryDataAdapter. Refresh, the refresh button and lazyLoad
 * restart at page 1, while load-more moves one page at a time up to totalPage.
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

public class CancelFragment extends LazyFragment implements NewsPagerProtocol.Callback {

    private RecyclerView willTakeList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page count from the last successful reply; it is 0 until then, so a load-more before any
     * reply sends nothing.
     */
    private int totalPage;
    /**
     * One-based number of the page requested or last loaded; all loaders share it, and it is
     * stepped back when a later page fails.
     */
    private int pageIndex=1;
    private QueryDataAdapter adapter;
    /**
     * Collects every loaded page in order; it is cleared whenever loading restarts from page 1.
     */
    private List<OrderQueryDataBean.DataBean.OrderListBean> pageList=new ArrayList<>();
    private boolean isPrepared;
    private boolean isFirst=true;
    private ImageView willTake_refreshBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_will_take,container,false);

        init(view);
        // This flag is set only after init, so lazyLoad never reaches views that have not been
        // looked up yet.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void init(View view) {
        willTakeList= view.findViewById(R.id.willTakeList);
        refreshLayout=view.findViewById(R.id.willTake_refreshLayout);
        willTake_refreshBtn=view.findViewById(R.id.willTake_refreshBtn);
        willTake_refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (OnclicUtils.isFastClick()) return;
                // Restarting clears the shown rows at once, before the new first page arrives.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                getData();
            }
        });
        // The adapter is created here, before lazyLoad can call getData, because every restart
        // path calls notifyDataSetChanged on it.
        adapter=new QueryDataAdapter(getActivity(), 2004);
        willTakeList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
        String token = SPUtils.getInstance("user").getString("token", "");
        // The same fields feed both the signed string and the post body: status "ch", an empty
        // field, page size "20" and the page number as text, for example "3" for the third page.
        String inputToken = InputToJson.queryOrder(token, "ch", "", "20", pageIndex + "");
        String encrypToken = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputToken, ToJson.getDate());
        String postData = GetJson.queryOrder(token,"ch","","20",pageIndex+"",encrypToken);
        NewsPagerProtocol.loadData(getActivity(), "/appIOrder/queryOrder.do",postData,token,this);
    }

    @Override
    public void onError(Call call, Exception e, int id, String url) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed later page steps pageIndex back, so the next load-more asks for the same page
        // again. Page 1 stays at 1.
        if (pageIndex > 1) pageIndex--;
    }

    @Override
    public void onResponse(String response, int id, String url) {
        switch (url){
            case "/appIOrder/queryOrder.do":

                OrderQueryDataBean orderQueryBean = new Gson().fromJson(response, OrderQueryDataBean.class);
                // Here the refresh and load-more indicators stop only for this path, after the
                // reply is parsed.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (orderQueryBean.getResultCode().equals("01")){
                    totalPage=orderQueryBean.getData().getPage().getTotalPage();
                    // Page 1 replaces the collected list and later pages are appended; for
                    // example, pages 1 and 2 of 20 orders each give 40 rows.
                    if (pageIndex==1){
                        pageList.clear();

                    }
                    pageList.addAll(orderQueryBean.getData().getOrderList());
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                }else{
                    // A non-"01" code rolls the page back, as a network error does, and shows the
                    // server's message.
                    if (pageIndex>1) pageIndex--;
                    ToastUtils.showShort(orderQueryBean.getMessage());
                }

            break;
        }
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment. Both flags must be true, so a call before
        // onCreateView or while hidden does nothing.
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

                // The counter moves first. When it passes totalPage, no request is sent and the
                // footer is closed: with totalPage 3, pageIndex 3 becomes 4 and nothing is
                // fetched.
                pageIndex++;
                if (pageIndex<=totalPage){
                    getData();
                }else{
                    refreshlayout.finishLoadMore();
                }

            }
        });
        // Each call that passes the guard starts again from page 1.
        pageIndex=1;
        getData();
    }

}

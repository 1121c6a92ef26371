/*
 * Lists the user's saved addresses in pages of 20, fetched by a signed request and appended to one
 * list that the adapter shows. First start, pull-to-refresh and a reload event all reset to page 1
 * with an empty list before fetching. Load-more steps the page forward only while it is within the
 * server's totalPage. Each reply finishes both refresh indicators, and on failure a load-more's
 * page is stepped back. The adapter posts a 1004 event after it sets a default address, which this
 * screen answers with a full reload, and leaving sets result 1002.
 */
package com.dradelio.hjbus.home.commonAdr;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.eventbus_databean.EventSelectAdr;
import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.untils.CacheActivity;
import com.dradelio.hjbus.untils.RecycleViewDivider;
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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonAdrActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback {

    private SwipeRecyclerView commonAdr_list;
    private CommonAdrAdapter adrAdapter;
    /**
     * Page to request next; it starts at 1 and is moved by refresh, load-more and the step back on
     * failure.
     */
    private int pageIndex = 1;
    /**
     * Address count from the last successful reply; the add button refuses once it is 10 or more.
     */
    private int totalResult = 0;
    /**
     * Holds the rows of every page loaded since the last reset; after the first success the
     * adapter holds this same list, so it is cleared and appended in place rather than replaced.
     */
    private List<CommonAdrBean.DataBean.AddrListBean> pageList = new ArrayList<>();
    private CommonAdrBean adrBean;
    private LoadingPopupView loadingPopupView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page count from the last successful reply and zero until then, so a load-more before the
     * first reply advances to 2, finds it above 0 and steps back to 1.
     */
    private int totalPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_adr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_adr);
        // Pairs with the unregister in onDestroy; without it the reload event posted by the
        // adapter would never reach this screen.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setRightText("新增地址");
        setMiddleTitleText("常用地址");
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setRightTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        CacheActivity.addActivity(this);
        //获取控件
        commonAdr_list = (SwipeRecyclerView) findViewById(R.id.commonAdr_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.commonAdr_refreshLayout);
        //设置属性
        commonAdr_list.setAutoLoadMore(false);
        commonAdr_list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                1, getResources().getColor(R.color.line)));

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator is also finished in onResponse and onError, so the reply can close
                // it before the delay runs out.
                refreshLayout.finishRefresh(1000);
                // Reset page and list before fetching; otherwise page 1 would be appended after
                // the rows already shown. The adapter shares the list, so it is told at once.
                pageIndex = 1;
                pageList.clear();
                adrAdapter.notifyDataSetChanged();
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced first and only fetched while within range. For example,
                // with totalPage 3 a pull from page 3 makes it 4, no request is sent, and it goes
                // back to 3.
                pageIndex = pageIndex + 1;
                if (pageIndex <= totalPage) {
                    getData();
                    refreshLayout.finishLoadMore(1000);
                } else {
                    pageIndex = pageIndex - 1;
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // The adapter starts with its own empty list and is handed pageList only in onResponse.
        adrAdapter = new CommonAdrAdapter(this);
        commonAdr_list.setLayoutManager(new LinearLayoutManager(this));
        commonAdr_list.setAdapter(adrAdapter);
        pageList.clear();
        pageIndex = 1;
        getData();

    }

    //获取EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageEvent(EventSelectAdr eventbusBean) {
        // 1004 is the code the adapter posts after a successful default-address change; the list
        // is rebuilt from page 1 so the default marker moves to the right row.
        if(eventbusBean.getCode()==1004){
            HomeActivity.isQuAdrIsFirst = false;
            pageList.clear();
            adrAdapter.notifyDataSetChanged();
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are ignored, so finish or the add screen runs
        // once.
        if (OnclicUtils.isFastClick()){ return; }
        switch (v.getId()) {
            case R.id.rl_left_imageview:

                // Same result code as the back key in onKeyDown, so the caller sees one outcome
                // for either way out.
                setResult(1002, new Intent());
                finish();
                break;

            case R.id.title_right_textview:
                // Ten or more saved addresses block adding; for example, totalResult 9 opens the
                // add screen and 10 shows the toast.
                if (totalResult  > 9) {
                    ToastUtils.showShort("常用地址数量过多,请删除后重试");
                }else{
                    Intent intent = new Intent(this, CommonAdrAddActivity.class);
                    // type 0 opens the add screen for a new address; the adapter's edit button
                    // uses type 1 with the row attached.
                    intent.putExtra("type", 0);
                    // Skips the launch when an add screen is already on the stack.
                    if (!ActivityUtils.isActivityExistsInStack(CommonAdrAddActivity.class)) {
                        startActivity(intent);
                    }
                }

                break;
        }
    }

    /**
     * Signs the query JSON for the current page with the current date, then sends the query with
     * that signature; the reply arrives in onResponse or onError. The token comes from the "user"
     * preferences and is empty if none is stored.
     */
    private void getData() {
        String token = SPUtils.getInstance("user").getString("token", "");
        String json = InputToJson.getCommonAdr(token, pageIndex, 20);
        String date = ToJson.getDate();
        String sign = ToJson.getApiSecret(ConstNumbers.URL.api_key, json, date);
        String jsonGet = GetJson.getCommonAdr(token, pageIndex, 20, sign);
        NewsPagerProtocol.loadData(this, "/appAddr/viewBsAddrList.do", jsonGet, token, this);
    }

    @Override
    public void onError(final Call call, final Exception e, int id, String url) {
        // Both indicators are finished on every outcome, since either a refresh or a load-more may
        // have started this request. A load-more's page goes back, so the next pull asks for it
        // again.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        ToastUtils.showShort("获取信息失败，请检查网络后重试");
        if (null != loadingPopupView) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (null != loadingPopupView) {
            loadingPopupView.dismiss();
        }
        Gson gson = new Gson();
        adrBean = gson.fromJson(response, CommonAdrBean.class);
        // Success is resultCode "01"; the page and total counts change only on success, so a
        // failed reply keeps the previous totalPage.
        if (adrBean.getResultCode().equals("01")) {
            totalPage = adrBean.getData().getPage().getTotalPage();
            totalResult = adrBean.getData().getPage().getTotalResult();
            // Rows are appended, so page 2 follows page 1; any reset must clear pageList first or
            // rows would repeat.
            pageList.addAll(adrBean.getData().getAddrList());
            adrAdapter.setdata(pageList, totalResult);
            adrAdapter.notifyDataSetChanged();
        } else {
            // As in onError, a failed load-more page is stepped back so the next pull asks for it
            // again; page 1 stays at 1.
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
            ToastUtils.showShort(adrBean.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering reload events to a destroyed screen.
        EventBus.getDefault().unregister(this);//反注册EventBus
        CacheActivity.finishSingleActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回回退
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key leaves with result 1002, the same as the title bar's back
            // image.
            setResult(1002, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Lists the team's riders page by page, with three filter dropdowns and a name search. The shared
 * state is pageIndex, totalPage, pageList and four filter strings that all start at "0". A filter
 * choice, a search or a pull-to-refresh resets to page 1, clears the list and calls subData.
 * subData shows a loading popup, signs the query and requests 20 riders for the current page.
 * onResponse parses the reply with Gson, stores totalPage, appends the page to pageList and hands
 * the list to the adapter. Load-more advances pageIndex only within totalPage, and a failed
 * request moves it back.
 */
package com.dradelio.hjbus.team.rider_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.team.CustomPartShadowPopupView;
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

/**
 * 骑手列表
 */
public class RidersManagerActivity extends BaseActivity implements View.OnClickListener, CustomPartShadowPopupView.SortCallBack, NewsPagerProtocol.Callback {
    private LinearLayout rm_sort1;
    private LinearLayout rm_sort2;
    private LinearLayout rm_sort3;
    private TextView rm_sorttext1;
    private TextView rm_sorttext2;
    private TextView rm_sorttext3;
    private EditText rm_searchKey;
    private TextView rm_searchBtn;
    private TextView rm_ridersMap;
    private RecyclerView recyclerView;

    private CustomPartShadowPopupView popupView;
    private RidersManagerAdapter adapter;

    private SmartRefreshLayout refreshLay;
    /**
     * pageIndex is 1-based. totalPage comes from the last successful response and stays 0 until
     * one arrives.
     */
    private int pageIndex = 1;
    private int totalPage;
    /**
     * The loading popup is created on the first subData call and reused afterwards.
     */
    private BasePopupView loadingPopupView;

    /**
     * pageList holds every page loaded so far; the adapter is given this same list on each
     * response.
     */
    private List<RidersManagerDataBean.DataBean.RiListBean> pageList;
    /**
     * stDayOd and stWkTime are both set by the first dropdown, stWork by the second and stFull by
     * the third. Each value is sent as-is in every list request.
     */
    private String stDayOd;
    private String stWkTime;
    private String stWork;
    private String stFull;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_riders_manager;
    }
    public RidersManagerActivity() {
        pageList = new ArrayList<>();
        stDayOd = "0";
        stWkTime = "0";
        stWork = "0";
        stFull = "0";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riders_manager);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        rm_sort1 = (LinearLayout)findViewById(R.id.rm_sort1);
        rm_sort2 = (LinearLayout)findViewById(R.id.rm_sort2);
        rm_sort3 = (LinearLayout)findViewById(R.id.rm_sort3);
        rm_sorttext1 = (TextView)findViewById(R.id.rm_sorttext1);
        rm_sorttext2 = (TextView)findViewById(R.id.rm_sorttext2);
        rm_sorttext3 = (TextView)findViewById(R.id.rm_sorttext3);
        rm_searchKey = (EditText)findViewById(R.id.rm_searchKey);
        rm_searchBtn = (TextView)findViewById(R.id.rm_searchBtn);
        rm_ridersMap = (TextView)findViewById(R.id.rm_ridersMap);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        refreshLay = (SmartRefreshLayout)findViewById(R.id.refreshLay);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rm_sort1.setOnClickListener(this);
        rm_sort2.setOnClickListener(this);
        rm_sort3.setOnClickListener(this);
        rm_searchBtn.setOnClickListener(this);
        rm_ridersMap.setOnClickListener(this);
        refreshLay.setEnableRefresh(true);
        refreshLay.setEnableLoadMore(true);
        refreshLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared before the request, so it stays empty while page 1 reloads.
                pageIndex = 1;
                pageList.clear();
                adapter.notifyDataSetChanged();
                subData();
            }
        });
        refreshLay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageIndex is advanced before the bound check. Past the last page it goes back,
                // and only the load-more spinner is stopped.
                pageIndex ++;
                // Example: with totalPage 3 on page 3, pageIndex becomes 4, which is over 3, so no
                // request is made. Before any successful response totalPage is 0, so load-more
                // never sends a request.
                if(pageIndex<=totalPage){
                    subData();
                }else{
                    pageIndex --;
                    refreshlayout.finishLoadMore();
                }
            }
        });
        // The adapter must exist before subData runs, because the refresh, filter and response
        // paths all call notifyDataSetChanged on it.
        adapter = new RidersManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        subData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("骑手管理");
    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.rl_left_imageview:
                finish();
                break;
            // 搜索按钮
            case R.id.rm_searchBtn:
                // Search needs a non-empty name without emoji. It then resets every filter through
                // initSort, so the name is searched with the default ordering.
                if(StringUtils.isEmpty(rm_searchKey.getText().toString())){
                    ToastUtils.showShort("请先输入骑手姓名");
                }else if(EmojiUtil.isEmoji(rm_searchKey.getText().toString())){
                    ToastUtils.showLong("输入内容含有非法字符,请重新输入");
                }else {
                    initSort();
                    pageIndex = 1;
                    pageList.clear();
                    adapter.notifyDataSetChanged();
                    subData();
                }
                break;
            case R.id.rm_sort1:
                // 1001, 1002 and 1003 identify the dropdown. sortOnClick matches them against
                // popupId and takes the chosen option (1 to 3) from option.
                showPartShadow(v, 1001);
                break;
            case R.id.rm_sort2:
                showPartShadow(v, 1002);
                break;
            case R.id.rm_sort3:
                showPartShadow(v, 1003);
                break;
        }
    }
    //清空排序
    private void initSort() {
        stDayOd = "0";
        stWkTime = "0";
        stWork = "0";
        stFull = "0";
        rm_sorttext1.setText("默认排序");
        rm_sorttext2.setText("工作状态");
        rm_sorttext3.setText("全职/兼职");
    }

    /**
     * Tapping a header while a dropdown is open only closes that dropdown, even if a different
     * header was tapped; a second tap opens the new one. Each opening builds a fresh popup that
     * carries popupId and reports back to sortOnClick.
     */
    private void showPartShadow(View v, int popupId) {
        if (popupView != null && popupView.isShow()) {  //弹窗已显示时关闭
            popupView.dismiss();//隐藏窗体
            popupView = null;  //重置弹窗对象
            return;
        } else {
            if (popupView != null) {
                popupView = null;  //如果弹窗对象不为空，重置弹窗对象
            }
        }
        //判断弹窗对象为空时，创建一个新的
        if (popupView == null) {
            // atView anchors the dropdown under the tapped header view.
            popupView = (CustomPartShadowPopupView) new XPopup.Builder(RidersManagerActivity.this)
                    .atView(v)
                    .autoOpenSoftInput(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onShow() {
                        }
                    })
                    .asCustom(new CustomPartShadowPopupView(this, popupId, this));
        }
        popupView.show();     //显示弹窗

    }

    @Override
    public void sortOnClick(int option, int popupId, String sortText) {
        // Mapping for the first dropdown: option 1 sends stDayOd "0" and stWkTime "0", option 2
        // sends stDayOd "1", and option 3 sends stWkTime "1". For the second and third dropdowns,
        // options 1, 2 and 3 send "0", "1" and "2" to stWork or stFull. For the second dropdown's
        // default option, the header is reset to its plain title.
        switch (option){
            case 1:
                if(popupId==1001){
                    stDayOd = "0";
                    stWkTime = "0";
                    rm_sorttext1.setText(sortText);
                }else if(popupId==1002){
                    stWork = "0";
                    if(sortText.equals("工作状态(默认)")){
                        rm_sorttext2.setText("工作状态");
                    }else{
                        rm_sorttext2.setText(sortText);
                    }
                }else if(popupId==1003){
                    stFull = "0";
                    rm_sorttext3.setText(sortText);
                }
                break;
            case 2:
                if(popupId==1001){
                    stDayOd = "1";
                    stWkTime = "0";
                    rm_sorttext1.setText(sortText);
                }else if(popupId==1002){
                    stWork = "1";
                    rm_sorttext2.setText(sortText);
                }else if(popupId==1003){
                    stFull = "1";
                    rm_sorttext3.setText(sortText);
                }
                break;
            case 3:
                if(popupId==1001){
                    stDayOd = "0";
                    stWkTime = "1";
                    rm_sorttext1.setText(sortText);
                }else if(popupId==1002){
                    stWork = "2";
                    rm_sorttext2.setText(sortText);
                }else if(popupId==1003){
                    stFull = "2";
                    rm_sorttext3.setText(sortText);
                }
                break;
        }
        // Every choice reloads from page 1, even when the same option is picked again.
        pageIndex = 1;
        pageList.clear();
        adapter.notifyDataSetChanged();
        subData();
    }

    private void subData(){
        if(loadingPopupView==null){
            loadingPopupView = LoadingView.loading(this);
        }else{
            loadingPopupView.show();
        }
        String token = SPUtils.getInstance("user").getString("token");
        // The search box text is read on every request, so a name typed but not yet submitted is
        // still sent with filter changes and page loads. The page size "20" and pageIndex go as
        // strings into both the signed input and the body.
        String input = InputToJson.riderManger(token,stDayOd,stWkTime,stWork,stFull,rm_searchKey.getText().toString(),"20",""+pageIndex);
        String date = ToJson.getDate();
        String apiSecret = ToJson.getApiSecret(ConstNumbers.URL.api_key, input, date);
        NewsPagerProtocol.loadData(this, "/appBuItm/vwRiList.do",
                GetJson.riderManger(token,stDayOd,stWkTime,stWork,stFull,rm_searchKey.getText().toString(),"20",""+pageIndex,apiSecret),
                token, this);
    }


    @Override
    public void onError(Call call, Exception e, int id, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        // A failed load-more (the only request past page 1) gives its page back, so the next pull
        // asks for it again.
        if (pageIndex > 1)
            pageIndex--;
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();
    }

    @Override
    public void onResponse(String response, int id, String url) {
        if (loadingPopupView != null)
            loadingPopupView.dismiss();
        // Both spinners are stopped whichever one was running, because this handler cannot tell a
        // refresh from a load-more.
        refreshLay.finishRefresh();
        refreshLay.finishLoadMore();
        // Only the rider-list path is mapped to a case; any other path leaves state at -1, and the
        // response is not parsed.
        int state = -1;
        switch (url) {
            case "/appBuItm/vwRiList.do":
                state = 0;
                break;
        }
        switch (state) {
            case 0: {
                RidersManagerDataBean ridersManagerDataBean = new Gson().fromJson(response,RidersManagerDataBean.class);
                if(ridersManagerDataBean.getResultCode().equals("01")){
                    totalPage = ridersManagerDataBean.getData().getPage().getTotalPage();
                    // A page-1 reply clears the list again, so any rows added since the reset are
                    // not duplicated.
                    if(pageIndex==1)
                        pageList.clear();
                    pageList.addAll(ridersManagerDataBean.getData().getRiList());
                    adapter.setdata(pageList,ridersManagerDataBean.getData().getImgUrl());
                    adapter.notifyDataSetChanged();
                }else{
                    // On a failed result, pageIndex is moved back the same way onError does, so
                    // the next pull asks for the same page again.
                    if(pageIndex>1)
                        pageIndex--;
                    ToastUtils.showShort(ridersManagerDataBean.getMessage());
                }

                break;
            }
        }
    }
}

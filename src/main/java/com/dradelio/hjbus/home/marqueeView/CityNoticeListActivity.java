/*
 * Shows a paged list of notices for one area code, taken from the launching intent or, when that
 * is empty, from the first usable location fix after a location-permission check. getData sends a
 * request for the current pageIndex, and onResponse or onError handles the result: it updates
 * pageIndex and totalPage, fills pageList and hands it to the adapter. Pull-to-refresh starts
 * again at page 1, and load-more moves one page forward. The handler stops both indicators 3
 * seconds after a request, and the responses also stop them, so whichever comes first ends the
 * spinner.
 */
package com.dradelio.hjbus.home.marqueeView;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dradelio.hjbus.BaseActivity;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.untils.PermissionUtils;
import com.dradelio.hjbus.untils.ToJson;
import com.dradelio.hjbus.untils.map.LocationUtil;
import com.dradelio.hjbus.untils.net.ConstNumbers;
import com.dradelio.hjbus.untils.net.GetJson;
import com.dradelio.hjbus.untils.net.InputToJson;
import com.dradelio.hjbus.untils.net.NewsPagerProtocol;
import com.dradelio.hjbus.untils.view.DialogUtil;
import com.dradelio.hjbus.untils.view.OnclicUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CityNoticeListActivity extends BaseActivity implements View.OnClickListener, LocationUtil.LocationCallback, DialogUtil.DialogCallback, NewsPagerProtocol.Callback {

    private RecyclerView recyclerview;
    private SmartRefreshLayout refresh;

    private CityNoticeListAdapter adapter;
    private Dialog permDialog;
    private String areaCode;//地区编码

    private int pageIndex = 1; //页码
    private int totalPage = 0; //总页数

    /**
     * Holds every loaded page in order. setdata gives the adapter this same list, so clearing it
     * also empties the rows on screen once notifyDataSetChanged runs.
     */
    private List<MarqueeViewData.DataBean.TmListBean> pageList = new ArrayList<>();
    /**
     * True only while a location fix may still set areaCode; GPSSuccess clears it after the first
     * fix that has an ad code.
     */
    private boolean isFirstLoc;

    /**
     * Message 2005 ends load-more and 2006 ends refresh; each is posted 3000 ms after its request
     * is sent.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case 2005:
                    refresh.finishLoadMore();
                    break;
                case 2006:
                    refresh.finishRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_notice_list);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("全市公告");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // May be null or empty; the check below then picks the location path instead of loading at
        // once.
        areaCode = getIntent().getStringExtra("areaCode");//跳转进来的地区编码

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CityNoticeListAdapter(this);
        recyclerview.setAdapter(adapter);

        //设置刷新
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);

        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index advances before the check. With totalPage 3 and pageIndex 3 it becomes
                // 4, no request is sent, and it goes back to 3.
                pageIndex=pageIndex+1;

                // totalPage stays 0 until a successful response arrives, so load-more never sends
                // a request before the first page has loaded.
                if (pageIndex<=totalPage){
                    getData();
                    handler.sendEmptyMessageDelayed(2005,3000);
                }else {
                    pageIndex=pageIndex-1;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex=1;
                // Clearing here empties the screen at once instead of waiting for the page-1
                // response, which clears the list again anyway.
                pageList.clear();
                adapter.notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(2006,3000);
                getData();
            }
        });

        // With no area code, GPSSuccess later sets areaCode and calls getData.
        if (StringUtils.isEmpty(areaCode)){
            //跳转进来没有地区编码
            checkGPSPermison(true);
        }else {
            //跳转进来就有地区编码
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a click that OnclicUtils reports as too soon after the last one.
        if (OnclicUtils.isFastClick()) return;

        switch (v.getId()){

            case R.id.rl_left_imageview:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData(){
        // The token comes from the "user" preferences and is an empty string when it is absent.
        String token = SPUtils.getInstance("user").getString("token", "");
        // Page size is fixed at 20 and the page is the current pageIndex, so this must be set
        // before the call.
        String noPostJson = InputToJson.getCityNotice(token,20,pageIndex,areaCode);
        // The secret is derived from the API key, the request JSON without the secret, and the
        // current date; the request actually sent then carries it.
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,noPostJson,ToJson.getDate());
        String getJson = GetJson.getCityNotice(token,20,pageIndex,areaCode,api_secret);
        // The response is routed by this path string, so it must match the case label in
        // onResponse.
        NewsPagerProtocol.loadData(this,"/appIBuss/vwCyNotice.do",getJson,token,this);

    }

    /**
     * On failure both indicators stop, and a load-more's page goes back, so the next pull asks for
     * it again.
     */
    @Override
    public void onError(Call call, Exception e, int id, String url) {
        refresh.finishRefresh();
        refresh.finishLoadMore();
        if (pageIndex>1){
            pageIndex=pageIndex-1;
        }
    }

    @Override
    public void onResponse(String response, int id, String url) {

        switch (url) {
            case "/appIBuss/vwCyNotice.do":
                refresh.finishRefresh();
                refresh.finishLoadMore();
                MarqueeViewData marqueeViewData = new Gson().fromJson(response,MarqueeViewData.class);
                // On result code "01" totalPage is refreshed every time, page 1 replaces the list
                // and later pages append, e.g. two pages of 20 give 40 rows.
                if (marqueeViewData.getResultCode().equals("01")){
                    totalPage = marqueeViewData.getData().getPage().getTotalPage();
                    if (pageIndex==1){
                        pageList.clear();
                    }
                    pageList.addAll(marqueeViewData.getData().getTmList());
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();

                }else {
                    // Any other result code undoes a load-more's page step just as onError does,
                    // and shows the server's message.
                    if (pageIndex>1){
                        pageIndex=pageIndex-1;
                    }
                    ToastUtils.showShort(marqueeViewData.getMessage());
                }
                break;
            default:
                break;
        }
    }

    //无位置权限时的交互，
    public void noLocation() {
        if (permDialog == null || !permDialog.isShowing()) {//因为要手动开启权限，所以这个dialog会一直弹出来，所以需要控制一下，
            permDialog = DialogUtil.dialog1(this, "提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
        }
    }

    //有了权限才需要进行定位操作，
    public void getLoacation() {
        // The fix arrives later in GPSSuccess or GPSFail.
        LocationUtil.getLocation(this, 5000).start();
    }


    private void checkGPSPermison(boolean isfirst) {
        // Set before the dispatcher runs, so the fix that follows the check is allowed to set
        // areaCode and load data.
        isFirstLoc = isfirst;
        CityNoticeListActivityPermissionsDispatcher.getLoacationWithPermissionCheck(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CityNoticeListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void GPSFail(BDLocation location) {
        // Each failure starts a new permission check, which starts another location request once
        // permission is held.
        isFirstLoc = true;
        checkGPSPermison(true);
    }

    @Override
    public void GPSSuccess(BDLocation location) {//获取定位信息
        // A null location or a latitude of 0 counts as a failed fix and is retried the same way.
        if (location == null || location.getLatitude() == 0) {
            isFirstLoc = true;
            checkGPSPermison(true);
            return;
        }

        // Later fixes, and fixes with no ad code, leave areaCode and the list as they are.
        if (isFirstLoc && !StringUtils.isEmpty(location.getAdCode())) {
            isFirstLoc = false;

            areaCode = location.getAdCode().toString();

            getData();
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    @Override
    public void onConfirm(int requestCode) {
        // Confirming the permission dialog opens this app's system settings so location can be
        // turned on by hand.
        PermissionUtils.toAppSetting(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_notice_list;
    }
}

/*
 * Shows a ranked list of teams for an area code, taken from the launching intent or, when that is
 * empty, from the device location. initView sets up the list and pull-to-refresh, then either
 * fetches at once or starts the permission check in TeamSortActivityPermissionsDispatcher, whose
 * grant leads to getLoacation and then the GPSSuccess or GPSFail callbacks. getData sends the rank
 * request with this activity as callback, and onResponse fills pageList, which the adapter then
 * holds as its own list. A refresh always restarts from page one; loading more is turned off.
 */
package com.dradelio.hjbus.team.team_sort;

import android.app.Dialog;
import android.os.Bundle;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamSortActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, LocationUtil.LocationCallback, DialogUtil.DialogCallback{

    private RecyclerView recyclerview;
    private SmartRefreshLayout refresh;
    private TeamSortListAdapter adapter;
    private int totalPage;
    /**
     * Only ever 1 here: refresh resets it and nothing increments it, so every successful response
     * replaces the list rather than appending a page.
     */
    private int pageIndex = 1;
    /**
     * Passed to the adapter by reference in onResponse, so clearing it here also empties the
     * adapter's data until the next notify.
     */
    private List<TeamSortBean.DataBean.ListBean> pageList = new ArrayList<>();
    private String areaCode;
    /**
     * True while the next usable location fix should set areaCode and trigger a fetch; GPSSuccess
     * clears it after the first such fix.
     */
    private boolean isFirstLoc;
    private Dialog permDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_sort;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_team_sort);

        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        // May be null or empty, and either case falls back to locating the device below.
        areaCode = getIntent().getStringExtra("areaCode");
        recyclerview = findViewById(R.id.recyclerview);
        refresh = findViewById(R.id.refresh);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(false);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                pageList.clear();
                getData();
            }
        });
        adapter = new TeamSortListAdapter(this);
        recyclerview.setAdapter(adapter);
        if(StringUtils.isEmpty(areaCode)){
            checkGPSPermison(true);
        }else {
            getData();
        }

    }

    @Override
    public void onClick(View v) {
        if (OnclicUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int code, String url) {
        refresh.finishRefresh();
    }

    @Override
    public void onResponse(String data, int code, String mUrl) {
        refresh.finishRefresh();
        switch (mUrl) {
            // Matches the path passed to loadData in getData; any other path only stops the
            // refresh indicator.
            case "/appBuItm/vwTmRank.do":
                TeamSortBean bean =  new Gson().fromJson(data, TeamSortBean.class);
                // Only a result code of "01" counts as success; any other code shows the server
                // message as a toast and leaves the current rows as they were.
                if(bean.getResultCode().equals("01")){
                    // With page one the old rows are dropped first, so a repeated response does
                    // not duplicate them.
                    if (pageIndex == 1){
                        pageList.clear();
                    }
                    pageList.addAll(bean.getData().getList());
                    adapter.setdata(pageList);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtils.showShort(bean.getMessage());
                }
                break;
        }
    }
    
    private void getData(){
        // An empty token is sent when none has been saved in the "user" preferences.
        SPUtils spUtils = SPUtils.getInstance("user");
        String token = spUtils.getString("token","");
        String mJson = InputToJson.getTeamSort(token, areaCode);
        // The same token and areaCode go into both the JSON used for the secret and the final
        // request body.
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, mJson, ToJson.getDate());
        String vwTmRank = GetJson.getTeamSort(token, areaCode, secret);
        // The reply comes back through onResponse or onError on this activity, keyed by this path.
        NewsPagerProtocol.loadData(context, "/appBuItm/vwTmRank.do", vwTmRank, token, this);
    }

    @Override
    public void onConfirm(int requestCode) {
        // Opens the app settings for any request code; the permission dialog with code 2001 is the
        // only dialog this activity shows.
        PermissionUtils.toAppSetting(this);
    }

    @Override
    public void onCancel(int requestCode) {

    }

    public void noLocation() {
        // Skips creating a new dialog while one is already on screen, so repeated denials do not
        // stack dialogs.
        if (permDialog == null || !permDialog.isShowing()){
            permDialog = DialogUtil.dialog1(this,"提示", "您已拒绝获取位置权限,部分功能受到限制,请前往手机设置手动开启!", "取消", "设置", 2001, this);
        }
    }

    public void getLoacation() {
        LocationUtil.getLocation(this, 5000).start();
    }

    private void checkGPSPermison(boolean isFirst) {
        // Set before the check so that the first good fix after it triggers a fetch.
        isFirstLoc = isFirst;
        TeamSortActivityPermissionsDispatcher.getLoacationWithPermissionCheck(this);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher acts only on its own request code and ignores any other.
        TeamSortActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void GPSFail(BDLocation location) {
        // A failure restarts the whole permission and location sequence with the flag re-armed.
        isFirstLoc = true;
        checkGPSPermison(true);
    }

    @Override
    public void GPSSuccess(BDLocation location) {
        // A latitude of exactly 0 is treated as no fix and restarts the sequence.
        if (location != null && location.getLatitude() != 0){
            // Fixes after the first one that has an adcode are ignored; a fix without an adcode
            // leaves the flag set and waits for another.
            if(isFirstLoc && !StringUtils.isEmpty(location.getAdCode())){
                isFirstLoc = false;
                areaCode = location.getAdCode();
                getData();
            }
        }else {
            isFirstLoc = true;
            checkGPSPermison(true);
        }
    }
}
